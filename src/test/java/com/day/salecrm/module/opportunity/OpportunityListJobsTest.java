package com.day.salecrm.module.opportunity;

import static com.day.salecrm.module.opportunity.Opps.click;
import static com.day.salecrm.module.opportunity.Opps.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.activity.OppListInConditionAc;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityListActivity;
import com.day.salecrm.module.opportunity.activity.SearchOpportunityActivity;
import com.day.salecrm.module.opportunity.activity.SelectOpportunityActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D1 list, D2 lists needing action, D3 stage change from a list, D9 pick one, and search. */
@RunWith(RobolectricTestRunner.class)
public class OpportunityListJobsTest {

	@Before
	public void setUp() {
		Opps.twoChances();
	}

	@Test
	public void myOpportunitiesSortFilterAndOpen() throws Exception {
		OpportunityListActivity a = Robolectric.buildActivity(OpportunityListActivity.class).setup().get();
		assertEquals("我的机会", Opps.text(a, R.id.top_title));
		ListView list = (ListView) a.findViewById(R.id.opportunity_listView);
		assertEquals("软件,机床", names(list, 2));

		click(a, R.id.client_main_time);
		assertEquals("机床,软件", names(list, 2));
		click(a, R.id.client_main_fj);
		assertEquals("软件,机床", names(list, 2));

		// Status filter: 赢单 is the fifth entry of the menu.
		click(a, R.id.client_main_z);
		Opps.pickInPopup(5);
		assertEquals("软件", names(list, 1));
		click(a, R.id.client_main_z);
		Opps.pickInPopup(6);
		names(list, 0);
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.rela_empty).getVisibility());
		assertEquals("您还没有添加机会哦！", Opps.text(a, R.id.tv_no_data));
		click(a, R.id.client_main_z);
		Opps.pickInPopup(0);
		names(list, 2);

		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("机床", ((SaleChance) detail.getSerializableExtra("SaleChance")).getChanceName());

		click(a, R.id.infor_scimage);
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddOpportunityActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("0", add.getStringExtra("modeId"));

		click(a, R.id.infor_bjimage);
		assertEquals(SearchOpportunityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stageChangedFromTheListIsSavedAndRecorded() throws Exception {
		OpportunityListActivity a = Robolectric.buildActivity(OpportunityListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.opportunity_listView);
		names(list, 2);
		Opps.row(list, 1).findViewById(R.id.opportunity_item_stateBtn).performClick();
		Opps.popup().getContentView().findViewById(R.id.radio4).performClick();

		assertEquals(5, new ChanceOperation().getChanceById(101).getChanceState());
		List<ChanceLocus> records = new ChanceLocusOperation().getChanceLocusList(101);
		assertEquals("机床销售阶段立项跟踪修改为呈报方案", records.get(records.size() - 1).getContent());
	}

	@Test
	public void opportunitiesToDealAndToCollect() throws Exception {
		Intent toDeal = new Intent().putExtra("flag", OppListInConditionAc.CONDITION_TO_DEAL_OPP);
		OppListInConditionAc a = Robolectric.buildActivity(OppListInConditionAc.class, toDeal).setup().get();
		assertEquals("待成交机会", Opps.text(a, R.id.top_title));
		// 软件 is won, so only 机床 still waits for a deal.
		assertEquals("机床", names((ListView) a.findViewById(R.id.opportunity_listView), 1));

		Intent toCollect = new Intent().putExtra("flag", OppListInConditionAc.CONDITION_RETURN_MONEY);
		OppListInConditionAc b = Robolectric.buildActivity(OppListInConditionAc.class, toCollect).setup().get();
		assertEquals("待回款机会", Opps.text(b, R.id.top_title));
		names((ListView) b.findViewById(R.id.opportunity_listView), 0);
		click(b, R.id.top_img);
		assertEquals(AddOpportunityActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickAnOpportunityAndSearchByName() throws Exception {
		SelectOpportunityActivity s = Robolectric.buildActivity(SelectOpportunityActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(R.id.opportunity_listView);
		assertEquals("软件,机床", names(list, 2));
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(102, ((SaleChance) shadowOf(s).getResultIntent().getSerializableExtra("SaleChance")).getChanceId());

		SearchOpportunityActivity search = Robolectric.buildActivity(SearchOpportunityActivity.class).setup().get();
		ListView found = (ListView) search.findViewById(R.id.client_main_list);
		Opps.type(search, R.id.contacts_ss, "机");
		assertEquals("机床", names(found, 1));
		found.performItemClick(null, 0, 0);
		assertEquals(OpportunityDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		Opps.type(search, R.id.contacts_ss, "");
		names(found, 0);
	}
}
