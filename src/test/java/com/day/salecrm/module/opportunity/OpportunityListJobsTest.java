/*
 * Checks the opportunity list screens on the two chances stored in setUp: the main list with its
 * sort and status filter, the two condition lists, the picker, the search screen, and the map
 * place picker. List contents are compared with Opps.shows, which waits until the adapter's names
 * match, so loads that finish after setup are still seen. A tap either starts another screen,
 * checked through the intent it started, or returns a result read back from the shadow activity.
 */
package com.day.salecrm.module.opportunity;

import static com.day.salecrm.module.opportunity.Opps.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.day.salecrm.R;
import com.day.salecrm.common.entity.AddressEntity;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.activity.OppListInConditionAc;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityListActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityMapActivity;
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
		// The default order puts 软件, the chance with the later reach time, first.
		Opps.shows(list, "软件,机床");

		// client_main_time reverses the order and client_main_fj restores it.
		click(a, R.id.client_main_time);
		Opps.shows(list, "机床,软件");
		click(a, R.id.client_main_fj);
		Opps.shows(list, "软件,机床");

		// Status filter: 赢单 is the fifth entry of the menu.
		click(a, R.id.client_main_z);
		// Entry 5 leaves only the won chance 102; entry 6 matches neither, which shows the empty
		// panel and its message; entry 0 brings both back.
		Opps.pickInPopup(5);
		Opps.shows(list, "软件");
		click(a, R.id.client_main_z);
		Opps.pickInPopup(6);
		Opps.shows(list, "");
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.rela_empty).getVisibility());
		assertEquals("您还没有添加机会哦！", Opps.text(a, R.id.tv_no_data));
		click(a, R.id.client_main_z);
		Opps.pickInPopup(0);
		Opps.shows(list, "软件,机床");

		// Position 1 is 机床 in the restored order; the detail intent carries the whole SaleChance
		// under that key.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OpportunityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("机床", ((SaleChance) detail.getSerializableExtra("SaleChance")).getChanceName());

		click(a, R.id.infor_scimage);
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddOpportunityActivity.class.getName(), add.getComponent().getClassName());
		// The add button opens the add screen with modeId "0", the same extra used for add mode
		// elsewhere.
		assertEquals("0", add.getStringExtra("modeId"));

		click(a, R.id.infor_bjimage);
		assertEquals(SearchOpportunityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stageChangedFromTheListIsSavedAndRecorded() throws Exception {
		OpportunityListActivity a = Robolectric.buildActivity(OpportunityListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.opportunity_listView);
		Opps.shows(list, "软件,机床");
		// Opps.row builds row 1 from the adapter, so the state button tapped belongs to 机床, chance
		// 101.
		Opps.row(list, 1).findViewById(R.id.opportunity_item_stateBtn).performClick();
		Opps.popup().getContentView().findViewById(R.id.radio4).performClick();

		// radio4 saves state 5 and writes a record naming the old and the new stage.
		assertEquals(5, new ChanceOperation().getChanceById(101).getChanceState());
		List<ChanceLocus> records = new ChanceLocusOperation().getChanceLocusList(101);
		assertEquals("机床销售阶段立项跟踪修改为呈报方案", records.get(records.size() - 1).getContent());
	}

	@Test
	public void opportunitiesToDealAndToCollect() throws Exception {
		// The flag extra selects which condition list the same screen shows, and its title.
		Intent toDeal = new Intent().putExtra("flag", OppListInConditionAc.CONDITION_TO_DEAL_OPP);
		OppListInConditionAc a = Robolectric.buildActivity(OppListInConditionAc.class, toDeal).setup().get();
		assertEquals("待成交机会", Opps.text(a, R.id.top_title));
		// 软件 is won, so only 机床 still waits for a deal.
		Opps.shows((ListView) a.findViewById(R.id.opportunity_listView), "机床");

		Intent toCollect = new Intent().putExtra("flag", OppListInConditionAc.CONDITION_RETURN_MONEY);
		OppListInConditionAc b = Robolectric.buildActivity(OppListInConditionAc.class, toCollect).setup().get();
		assertEquals("待回款机会", Opps.text(b, R.id.top_title));
		// Neither chance waits for money, so the to-collect list is empty; its top_img button
		// starts the add screen.
		Opps.shows((ListView) b.findViewById(R.id.opportunity_listView), "");
		click(b, R.id.top_img);
		assertEquals(AddOpportunityActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickAnOpportunityAndSearchByName() throws Exception {
		SelectOpportunityActivity s = Robolectric.buildActivity(SelectOpportunityActivity.class).setup().get();
		ListView list = (ListView) s.findViewById(R.id.opportunity_listView);
		Opps.shows(list, "软件,机床");
		// Position 0 is 软件, so the picker returns chance 102 with RESULT_OK.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(102, ((SaleChance) shadowOf(s).getResultIntent().getSerializableExtra("SaleChance")).getChanceId());

		SearchOpportunityActivity search = Robolectric.buildActivity(SearchOpportunityActivity.class).setup().get();
		ListView found = (ListView) search.findViewById(R.id.client_main_list);
		// The search runs as text is typed: "机" matches only 机床, and an empty query lists nothing
		// rather than everything.
		Opps.type(search, R.id.contacts_ss, "机");
		Opps.shows(found, "机床");
		found.performItemClick(null, 0, 0);
		assertEquals(OpportunityDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		Opps.type(search, R.id.contacts_ss, "");
		Opps.shows(found, "");
	}

	@Test
	public void placePickedOnTheMapIsHandedBack() {
		OpportunityMapActivity m = Robolectric.buildActivity(OpportunityMapActivity.class).setup().get();
		// The typed address comes back with the map's camera centre as latitude and longitude, so
		// the test compares against whatever target the map holds.
		Opps.type(m, R.id.et_address, "北京市海淀区");
		click(m, R.id.top_ref);
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		AddressEntity place = (AddressEntity) shadowOf(m).getResultIntent().getSerializableExtra("address");
		assertEquals("北京市海淀区", place.getAddress());
		LatLng centre = ((MapView) m.findViewById(R.id.map)).getMap().getCameraPosition().target;
		assertEquals(centre.latitude, place.getLa(), 1e-9);
		assertEquals(centre.longitude, place.getLo(), 1e-9);
	}
}
