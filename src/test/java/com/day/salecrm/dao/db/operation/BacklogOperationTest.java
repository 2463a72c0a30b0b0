package com.day.salecrm.dao.db.operation;

import static org.junit.Assert.assertEquals;

import com.day.salecrm.common.entity.SaleBackLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** To-dos by day, as the home to-do card and the memo calendar ask for them (user 888888). */
@RunWith(RobolectricTestRunner.class)
public class BacklogOperationTest {

	private SaleBackLog todo(long userId, long id, String name, String start, long allDayId) {
		SaleBackLog b = new SaleBackLog();
		b.setUserId(userId);
		b.setBackLogId(id);
		b.setBacklogName(name);
		b.setStartTime(start);
		b.setEndTime(start);
		b.setAllDayId(allDayId);
		new BacklogOperation().addSaleBackLog(b);
		return b;
	}

	@Test
	public void todosOfOneDayInTimeOrderWithoutDeletedOrOthers() {
		BacklogOperation op = new BacklogOperation();
		todo(888888, 1, "下午拜访", "2026-03-10 15:00:00", 0);
		todo(888888, 2, "上午电话", "2026-03-10 09:00:00", 0);
		todo(888888, 3, "次日会议", "2026-03-11 09:00:00", 0);
		todo(7, 4, "别人的", "2026-03-10 10:00:00", 0);
		SaleBackLog gone = todo(888888, 5, "已删除", "2026-03-10 11:00:00", 0);
		gone.setIsDel(1);
		op.updateSaleBackLog(gone);

		List<SaleBackLog> day = op.getSaleBacklogByDate("2026-03-10");
		assertEquals(2, day.size());
		assertEquals("上午电话", day.get(0).getBacklogName());
		assertEquals("下午拜访", day.get(1).getBacklogName());
	}

	@Test
	public void deletingAnAllDayTodoClearsEveryDayOfIt() {
		BacklogOperation op = new BacklogOperation();
		todo(888888, 1, "展会", "2026-03-10 09:00:00", 99);
		todo(888888, 2, "展会", "2026-03-11 00:00:00", 99);
		todo(888888, 3, "会议", "2026-03-11 10:00:00", 0);

		op.updateAllDaySaleBackLog(99);
		assertEquals(0, op.getSaleBacklogByDate("2026-03-10").size());
		assertEquals(1, op.getSaleBacklogByDate("2026-03-11").size());
	}
}
