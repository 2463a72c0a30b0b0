/*
 * Builds one sale opportunity with a contract, one return and three expenses on its track, plus a
 * separate payment. It then checks that every money figure the home cards and statistics read adds
 * up from those rows. The setup saves the contact, the chance and its contact link, then the
 * contract, and finally the chance again carrying the contract id. The second test moves the
 * chance through its stages and checks which totals follow it.
 */
package com.day.salecrm.dao.db.operation;

import static org.junit.Assert.assertEquals;

import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.SalePanelDB;
import com.day.salecrm.module.homepage.entity.CostItemEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An opportunity with a contract, payments and expenses, read back through the calls the home
 * cards (plan, still-to-collect, funnel, cost) and the income statistics make. User 888888.
 */
@RunWith(RobolectricTestRunner.class)
public class OpportunityMoneyTest {

	private static final String USER = "888888";
	private static final String MONTH_START = "2026-03-01 00:00:00";
	private static final String MONTH_END = "2026-03-31 23:59:59";

	private ChanceOperation chances;
	private SaleChance chance;
	private AgreementDB agreements;

	/**
	 * Adds a track entry on chance 10 for user 888888; the assertions below count record type 2 as
	 * a returned payment and type 3 as an expense.
	 */
	private void locus(long id, int type, double money, String time) {
		ChanceLocus l = new ChanceLocus();
		l.setId(id);
		l.setUserId(888888);
		l.setChance_id(10);
		l.setRecord_type_id(type);
		l.setMoney(money);
		l.setRecordTime(time);
		new ChanceLocusOperation().addChanceLocus(l);
	}

	@Before
	public void opportunityWithContractAndPayments() {
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(5L);
		p.setContactsName("张三");
		p.setAddress("");
		new ContactOperation().addContact(p);

		chances = new ChanceOperation();
		chance = new SaleChance();
		chance.setUserId(888888);
		chance.setChanceId(10);
		chance.setChanceName("机床");
		chance.setChanceState(2);
		chance.setSalesAmount(12000);
		chance.setContactsId(5);
		chance.setReachTime("2026-03-05 10:00:00");
		chances.addChance(chance);
		new ChanceContactDB(RuntimeEnvironment.getApplication()).addChanceContact(10, 5);

		// As the contract screen saves it: the contract, then the chance pointing at it.
		agreements = new AgreementDB(RuntimeEnvironment.getApplication());
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(20);
		c.setName("机床合同");
		c.setMoney(10000);
		c.setSignDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		agreements.addContractInfo(c);
		chance.setAgreementId(20);
		chances.updateChance(chance);

		// One return of 3000, expenses of 200 and 100 on one day, and 50 on a later day: returns
		// total 3000 and expenses 350.
		locus(30, 2, 3000, "2026-03-10 09:00:00");
		locus(31, 3, 200, "2026-03-10 12:00:00");
		locus(32, 3, 100, "2026-03-10 18:00:00");
		locus(33, 3, 50, "2026-03-12 08:00:00");
		// The payment of 500 is kept in its own table, so it counts as received money but is not
		// subtracted in stillToCollect.
		SaleMoney m = new SaleMoney();
		m.setMoneyId(40);
		m.setUserId(888888);
		m.setChanceId(10);
		m.setMoney(500);
		m.setMoneyTime("2026-03-12 09:00:00");
		new SaleMoneyOperation().addSaleMoney(m);
	}

	/** The still-to-collect card: contract money less the returns recorded on the chance's track. */
	private double stillToCollect() {
		// Sums per chance, clamped at zero so an overpaid chance cannot subtract from the others;
		// here 10000 - 3000 = 7000.
		double owed = 0;
		for (SaleChance s : chances.getHaveAgreementChance("", "")) {
			owed += Math.max(s.getAgreementMoney() - new ChanceLocusOperation().getChanceLocusSum(s.getChanceId()), 0);
		}
		return owed;
	}

	@Test
	public void contractAndPaymentsAddUpOnCardsAndStatistics() {
		assertEquals(7000, stillToCollect(), 0.001);

		// Plan card: contract money, and received money from payments plus returns on the track.
		assertEquals(10000, agreements.getContractMoneys(MONTH_START, MONTH_END, USER), 0.001);
		// Payment 500 plus track return 3000 gives 3500; the expense entries are not returns and
		// stay out.
		double received = 0;
		for (SaleMoney m : new SaleMoneyOperation().getSaleMoneys(MONTH_START, MONTH_END)) {
			received += m.getMoney();
		}
		for (ChanceLocus l : new ChanceLocusOperation().getChanceLocusReturnMoneys(MONTH_START, MONTH_END)) {
			received += l.getMoney();
		}
		assertEquals(3500, received, 0.001);

		// Income statistics read the same through SalePanelDB.
		SalePanelDB panel = new SalePanelDB(RuntimeEnvironment.getApplication());
		assertEquals(3500, panel.getSaleMoney(MONTH_START, MONTH_END, USER)
				+ panel.getChanceLocusReturnMoney(MONTH_START, MONTH_END, USER), 0.001);
		// 200 + 100 + 50 = 350 across both days.
		assertEquals(350, new ChanceLocusOperation().getChanceLocusSpendMoneys(MONTH_START, MONTH_END), 0.001);

		// Cost card: expenses summed per day.
		List<CostItemEntity> days = new ChanceLocusOperation().getChanceLocusByDay(MONTH_START, MONTH_END, USER);
		// Only two days carry expenses. The first day sums 200 + 100 = 300 because two entries at
		// different hours share that day.
		assertEquals(2, days.size());
		double tenth = 0;
		for (CostItemEntity d : days) {
			if (StringUtil.dateStrShortFormat(d.getDay()).equals("2026-03-10")) {
				tenth = d.getMoney();
			}
		}
		assertEquals(300, tenth, 0.001);

		// Funnel card and funnel statistics see the chance in its stage.
		List<SaleChance> byState = chances.getChanceListByState();
		assertEquals(1, byState.size());
		assertEquals(12000, byState.get(0).getSalesAmount(), 0.001);
		// With stage 2 and these date-only bounds, the query must find the chance, since its reach
		// time falls inside them.
		assertEquals(1, chances.getSaleChanceBySale("2026-03-01", "2026-03-31", 2).size());
	}

	@Test
	public void stageChangeMovesTheMoney() {
		// Won: nothing is left to collect, the contract still counts.
		chance.setChanceState(3);
		// In stage 3 the chance is expected to leave the still-to-collect total and the stage-2
		// funnel, yet keep its contract money.
		chances.updateChance(chance);
		assertEquals(0, stillToCollect(), 0.001);
		assertEquals(10000, agreements.getContractMoneys(MONTH_START, MONTH_END, USER), 0.001);
		assertEquals(0, chances.getSaleChanceBySale("2026-03-01", "2026-03-31", 2).size());
		assertEquals(1, chances.getSaleChanceBySale("2026-03-01", "2026-03-31", 3).size());

		// Lost: the contract drops out of the contract money too.
		chance.setChanceState(4);
		chances.updateChance(chance);
		assertEquals(0, stillToCollect(), 0.001);
		assertEquals(0, agreements.getContractMoneys(MONTH_START, MONTH_END, USER), 0.001);
	}
}
