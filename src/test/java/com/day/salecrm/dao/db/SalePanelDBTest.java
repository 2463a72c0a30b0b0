package com.day.salecrm.dao.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SalePanelDBTest {

	private void money(long id, String userId, double money, String time, int isDel) {
		Dao dao = Dao.getInstance(RuntimeEnvironment.getApplication());
		dao.write_database.execSQL("insert into t_sale_money(money_id, chance_id, user_id, money, money_time, is_del) values (?,0,?,?,?,?)",
				new Object[] { id, userId, money, time, isDel });
		dao.closeDataBase();
	}

	@Test
	public void paymentsAddUpPerUserAndPeriod() {
		money(1, "42", 100.5, "2026-03-01 10:00:00", 0);
		money(2, "42", 50, "2026-03-31 23:00:00", 0);
		money(3, "42", 70, "2026-04-01 09:00:00", 0);
		money(4, "42", 900, "2026-03-10 09:00:00", 1);
		money(5, "7", 300, "2026-03-10 09:00:00", 0);
		SalePanelDB db = new SalePanelDB(RuntimeEnvironment.getApplication());
		assertEquals(150.5, db.getSaleMoney("2026-03-01 00:00:00", "2026-03-31 23:59:59", "42"), 0.001);
		assertEquals(0, db.getSaleMoney("2025-01-01 00:00:00", "2025-12-31 23:59:59", "42"), 0.001);
	}
}
