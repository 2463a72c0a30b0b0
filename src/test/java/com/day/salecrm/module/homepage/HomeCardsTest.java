/*
 * Drives the main activity under Robolectric and checks the home page's card column. Tests seed
 * to-dos, opportunities and a contract through the DAO operation classes, then call cards() so a
 * freshly built MainActivity loads that data, and read each card by its position. tapTitle and row
 * turn a card's title tap and a list row into plain strings the assertions compare. Seeding must
 * come before cards(), because the cards read the database when the activity is set up. main is
 * shared by cards() and tapTitle, so a card is tapped only after the cards() call that built it.
 */
package com.day.salecrm.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.main.MainActivity;
import com.day.salecrm.module.opportunity.activity.OppListInConditionAc;
import com.day.salecrm.module.salesplan.IncomeAndSpendingActivity;
import com.day.salecrm.module.salesplan.ProductStatisticsActivity;
import com.day.salecrm.module.salesplan.SalesPlanActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A7 the home page and its cards: B1 to-dos, B2 plan, B3 product sales, B4 spending, B5 money to collect, B6 open opportunities. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

	/**
	 * Set by cards(). tapTitle reads started activities from this instance, so each call to
	 * cards() replaces it.
	 */
	private MainActivity main;

	/** The home page's cards in their order: to-dos, plan, products, spending, to collect, opportunities, footer. */
	private ViewGroup cards() {
		// The activity is rebuilt on every call. contractMoneyNotYetReturnedIsListed relies on
		// this: it seeds more data, calls cards() again and sees the reloaded card.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (ViewGroup) main.findViewById(R.id.ll_content_layout);
	}

	private String tapTitle(View card) {
		card.findViewById(R.id.ll_title).performClick();
		// ButterKnife takes one tap per frame: let the frame end.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns only the latest start that has not been consumed. It is null when the tap
		// started nothing, which the empty collect card relies on.
		Intent next = shadowOf(main).getNextStartedActivity();
		// Joins the class name and the int extra "flag" (0 when absent) with a space. For example,
		// the opportunities card gives the OppListInConditionAc name followed by 1002.
		return next == null ? null : next.getComponent().getClassName() + " " + next.getIntExtra("flag", 0);
	}

	private static String row(ListView list, int i) {
		// Asks the adapter for a new row view without a layout pass, so values can be read even
		// when the list was never laid out.
		View v = list.getAdapter().getView(i, null, list);
		StringBuilder sb = new StringBuilder();
		// Row layouts differ between cards, so ids a row lacks are skipped. A stage row joins
		// name, count and sum, for example "立项跟踪 2个 300元".
		for (int id : new int[] { R.id.tv_name, R.id.tv_count, R.id.tv_sum, R.id.tv_money }) {
			TextView t = (TextView) v.findViewById(id);
			if (t != null) {
				sb.append(sb.length() > 0 ? " " : "").append(t.getText());
			}
		}
		return sb.toString();
	}

	/** A chance of contact 5, who is made on first use. */
	private static void chance(long id, String name, int state, double amount) {
		// Several chances share contact 5, so the contact is added only when absent.
		if (new ContactOperation().getContactById(5) == null) {
			Person p = new Person();
			p.setUserId(888888L);
			p.setContactsId(5L);
			p.setContactsName("张三");
			p.setAddress("");
			new ContactOperation().addContact(p);
		}
		SaleChance c = new SaleChance();
		c.setUserId(888888);
		c.setChanceId(id);
		c.setChanceName(name);
		c.setChanceState(state);
		c.setSalesAmount(amount);
		c.setContactsId(5);
		c.setDisTime("2026-03-01 00:00:00");
		c.setReachTime("2026-03-05 00:00:00");
		new ChanceOperation().addChance(c);
		// Links the chance to the contact in the join table as well as on the chance record
		// itself.
		new ChanceContactDB(RuntimeEnvironment.getApplication()).addChanceContact(id, 5);
	}

	@Test
	public void todaysTodosShowAndOneCanBeTickedDone() {
		// The leading ten characters serve two uses: they prefix the to-do's start and end times,
		// and the card's date field must equal them.
		String today = StringUtil.dateStr(new Date()).substring(0, 10);
		SaleBackLog b = new SaleBackLog();
		b.setUserId(888888);
		b.setBackLogId(7);
		b.setBacklogName("拜访客户");
		b.setStartTime(today + " 09:30:00");
		b.setEndTime(today + " 10:00:00");
		new BacklogOperation().addSaleBackLog(b);

		View card = cards().getChildAt(0);
		assertEquals(today, ((TextView) card.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(View.GONE, card.findViewById(R.id.tv_no_data).getVisibility());
		RecyclerView list = (RecyclerView) card.findViewById(R.id.recycler_view);
		// A RecyclerView creates no item views until it is measured and laid out; without these
		// two calls getChildAt(0) would return null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View item = list.getChildAt(0);
		assertEquals("拜访客户", ((TextView) item.findViewById(R.id.text)).getText().toString());
		assertEquals("09:30", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());

		((CheckBox) item.findViewById(R.id.cb_box)).setChecked(true);
		// Ticking the box opens a confirmation dialog. The test presses the negative button, and
		// the stored finish flag becoming 1 shows that this button marks the to-do done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new BacklogOperation().getSaleBacklogByDate(today).get(0).getIsFinish());
	}

	@Test
	public void openOpportunitiesAreCountedAndSummedByStage() {
		// Three chances are in states 2, 2 and 5, and one is in state 3. The card leaves state 3
		// out, so it shows two stage rows: state 2 with 100 + 200 = 300, and state 5 with 300.
		chance(101, "机床", 2, 100);
		chance(102, "软件", 2, 200);
		chance(103, "系统", 5, 300);
		chance(104, "已赢", 3, 900);
		// Index 5 is the opportunities card, in the order given on cards().
		View card = cards().getChildAt(5);
		ListView list = (ListView) card.findViewById(R.id.lv_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("立项跟踪 2个 300元", row(list, 0));
		assertEquals("呈报方案 1个 300元", row(list, 1));
		assertEquals(OppListInConditionAc.class.getName() + " 1002", tapTitle(card));
	}

	@Test
	public void contractMoneyNotYetReturnedIsListed() {
		// With no contract stored, the collect card hides its content and its title starts
		// nothing.
		View empty = cards().getChildAt(4);
		assertEquals(View.GONE, empty.findViewById(R.id.layout_content).getVisibility());
		assertEquals(null, tapTitle(empty));

		chance(101, "机床", 2, 100);
		ContractInfo c = new ContractInfo();
		c.setUserId(888888);
		c.setAgreementId(20);
		c.setName("机床合同");
		c.setMoney(15000);
		c.setSignDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		c.setStartDate(StringUtil.strToDate("2026-03-06 00:00:00"));
		new AgreementDB(RuntimeEnvironment.getApplication()).addContractInfo(c);
		// The contract counts for the card only once a chance points at it through its agreement
		// id.
		SaleChance chance = new ChanceOperation().getChanceById(101);
		chance.setAgreementId(20);
		new ChanceOperation().updateChance(chance);

		View card = cards().getChildAt(4);
		// The total is shown in units of ten thousand: 15000 / 10000 = 1.5, followed by 万.
		assertEquals("1.5万", ((TextView) card.findViewById(R.id.tv_total_money)).getText().toString());
		ListView list = (ListView) card.findViewById(R.id.lv_back_list);
		assertEquals("机床 1.5万", row(list, 0));
		assertEquals(OppListInConditionAc.class.getName() + " 1001", tapTitle(card));
	}

	@Test
	public void planProductAndSpendingCardsOpenTheirStatistics() {
		ViewGroup cards = cards();
		// Seven children: the six cards plus the footer.
		assertEquals(7, cards.getChildCount());
		assertEquals(SalesPlanActivity.class.getName() + " 0", tapTitle(cards.getChildAt(1)));
		// No product sales are seeded, so the product card shows its no-data layout.
		assertEquals(View.VISIBLE, cards.getChildAt(2).findViewById(R.id.layout_no_data).getVisibility());
		assertEquals(ProductStatisticsActivity.class.getName() + " 0", tapTitle(cards.getChildAt(2)));
		assertEquals(IncomeAndSpendingActivity.class.getName() + " 0", tapTitle(cards.getChildAt(3)));
		// With no plan stored, the plan card's total begins with 0.
		assertTrue(((TextView) cards.getChildAt(1).findViewById(R.id.tv_total_money)).getText().toString().startsWith("0"));
	}
}
