/*
 * Drives the opportunity add, edit and delete screens and the opportunity detail screen under
 * Robolectric, against data stored before each test. setUp stores the two chances from
 * Opps.twoChances plus product 77 with 10 in stock. The tests check the screens' toasts and result
 * codes, and what lands in the chance, contact-link, record and product tables. Screens hand work
 * to each other through intents: a test reads the intent a screen started, builds the next screen
 * from it, and feeds that screen's result back with receiveResult, so the order of those calls
 * follows the user's path.
 */
package com.day.salecrm.module.opportunity;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.module.opportunity.Opps.click;
import static com.day.salecrm.module.opportunity.Opps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.module.product.MyProductListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** D4 add an opportunity, D5 edit or delete one, D6 its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AddEditOpportunityTest {

	/**
	 * Product 77 made in setUp; pickProduct hands this same object back as the product list
	 * screen's answer.
	 */
	private Product product;

	@Before
	public void setUp() {
		Opps.twoChances();
		product = stock(77L, "螺丝");
	}

	/** A product of user 888888 with 10 in stock. */
	private static Product stock(long id, String name) {
		// The product is stored through ProductOperation before it is returned, so screens that
		// read stock from the database see its 10 pieces; its user id is the one the chances
		// belong to.
		Product p = new Product();
		p.setUserId(888888L);
		p.setProductId(id);
		p.setProductName(name);
		p.setNumbers(10);
		new ProductOperation().addProduct(p);
		return p;
	}

	/**
	 * Returns the content of the last record in the order getChanceLocusList gives; an empty list
	 * makes get(-1) throw, so call it only after a record has been written.
	 */
	private static String lastRecord(long chanceId) {
		List<ChanceLocus> records = new ChanceLocusOperation().getChanceLocusList(chanceId);
		return records.get(records.size() - 1).getContent();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the product for product row 0 as the product list answers. */
	private void pickProduct(AddOpportunityActivity a, RecyclerView rows, int row) {
		// A RecyclerView creates its row views only after a measure and a layout pass, so without
		// these getChildAt returns null; 480 by 800 leaves room for the rows these tests add.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.getChildAt(row).findViewById(R.id.select).performClick();
		// The row's select button starts the product list as a picker; the requested row travels
		// in the position extra and is echoed back so the answer fills that same row.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MyProductListActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("opportunity", pick.getStringExtra("from"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("product", product).putExtra("position", pick.getIntExtra("position", -1)));
		idle();
	}

	@Test
	public void addOpportunityWithContactAndProduct() {
		// mode 0 with modeId "0" opens the screen in add mode, as the title check confirms.
		AddOpportunityActivity a = Robolectric.buildActivity(AddOpportunityActivity.class,
				new Intent().putExtra("mode", 0).putExtra("modeId", "0")).setup().get();
		assertEquals("新增机会", Opps.text(a, R.id.top_title));
		// Saving with every field empty is refused for the missing contact first, so the contact
		// is checked before the name.
		click(a, R.id.top_ref);
		assertEquals("请选择关联的联系人", toast());

		click(a, R.id.tv_choose_contacts);
		Intent choose = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), choose.getComponent().getClassName());
		Person p = new Person();
		p.setContactsId(5L);
		p.setContactsName("张三");
		// The picker's answer carries a Person with only its id and name set, which is enough for
		// the field to show the name.
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("person", p));
		assertEquals("张三", Opps.text(a, R.id.tv_choose_contacts));

		click(a, R.id.top_ref);
		assertEquals("请输入机会名称", toast());
		type(a, R.id.add_opp_NameEditText, "服务器");
		// A ratio of 150 passes the name check and is refused by the over-100% rule; typing 10
		// then clears it.
		type(a, R.id.add_opp_ratioEditText, "150");
		click(a, R.id.top_ref);
		assertEquals("提成比例不能大于100%", toast());
		type(a, R.id.add_opp_ratioEditText, "10");
		type(a, R.id.add_opp_moneyEditText, "5000");
		click(a, R.id.add_opp_sellStateTV);
		// radio5 in the stage popup shows 商务谈判; the saved chance later reads back as state 6.
		Opps.popup().getContentView().findViewById(R.id.radio5).performClick();
		assertEquals("商务谈判", Opps.text(a, R.id.add_opp_sellStateTV));

		// One product row with 3 pieces; the same product in a second row is refused.
		RecyclerView rows = (RecyclerView) a.findViewById(R.id.product_list);
		click(a, R.id.ll_add_product);
		pickProduct(a, rows, 0);
		// The first row's count is typed with its input focused, the way a user enters it; the
		// saved row later reads 3 pieces.
		EditText count = (EditText) rows.getChildAt(0).findViewById(R.id.et_input);
		count.requestFocus();
		count.setText("3");
		click(a, R.id.ll_add_product);
		pickProduct(a, rows, 1);
		// Picking product 77 again for row 1 raises this dialog instead of filling the row.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("产品已存在，请选择其他的产品吧。",
				((TextView) shadowOf(dialog).getView().findViewById(R.id.itme_tiel)).getText().toString());
		// The negative button dismisses the dialog and leaves the empty second row, whose iv_add
		// button is then pressed; the save still stores a single product row.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		rows.getChildAt(1).findViewById(R.id.iv_add).performClick();

		click(a, R.id.top_ref);
		assertEquals("新增成功", toast());
		// The add screen reports result code 1000 on success, the same code the edit path reports
		// below.
		assertEquals(1000, shadowOf(a).getResultCode());
		// Newest first by found date: the new chance is the one not made in setUp.
		SaleChance saved = new ChanceOperation().getChanceList("6", "", "").get(0);
		long id = saved.getChanceId();
		assertEquals("服务器", saved.getChanceName());
		assertEquals(6, saved.getChanceState());
		assertEquals(5000, saved.getSalesAmount(), 0.001);
		assertEquals(5, saved.getContactsId());
		// One link row for the new chance and contact 5 shows the contact was linked, not only
		// stored on the chance.
		assertEquals(1, new ChanceContactDB(RuntimeEnvironment.getApplication()).getChanceContact(id, 5).size());
		// Creating a chance also writes a record whose text is built from the chance name.
		assertEquals("新建服务器机会", lastRecord(id));
		List<ChanceProduct> products = new ChanceProductOperation().getAllByChanceId(id);
		assertEquals(1, products.size());
		assertEquals(3, products.get(0).getProductCount());
		// Stock drops by the count sold: 10 - 3 = 7.
		assertEquals(7, new ProductOperation().getProduct(77).getNumbers());
	}

	/**
	 * A chance-product row of chance 101 with the given row id, product and count, for writing
	 * straight to the table.
	 */
	private static ChanceProduct sold(long id, long productId, int count) {
		ChanceProduct cp = new ChanceProduct();
		cp.setId(id);
		cp.setUserId(888888);
		cp.setChanceId(101);
		cp.setProductId(productId);
		cp.setProductCount(count);
		return cp;
	}

	@Test
	public void editFromDetailThenDeleteWithTwoProducts() {
		stock(78L, "螺母");
		// Chance 101 starts with 2 of product 77 and 1 of product 78; both products hold 10 in
		// stock.
		new ChanceProductOperation().addChanceProductList(Arrays.asList(sold(900, 77, 2), sold(901, 78, 1)));

		SaleChance chance = new ChanceOperation().getChanceById(101);
		OpportunityDetailActivity detail = Robolectric.buildActivity(OpportunityDetailActivity.class,
				new Intent().putExtra("SaleChance", chance)).setup().get();
		assertEquals("机床", Opps.text(detail, R.id.top_title));
		// tab_5 then top_ref starts the edit screen; the isNotAdd extra makes the add screen open
		// in edit mode.
		click(detail, R.id.tab_5);
		click(detail, R.id.top_ref);
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddOpportunityActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("isNotAdd", false));

		AddOpportunityActivity a = Robolectric.buildActivity(AddOpportunityActivity.class, edit).setup().get();
		assertEquals("编辑", Opps.text(a, R.id.top_title));
		assertEquals("机床", Opps.text(a, R.id.add_opp_NameEditText));
		// An emptied name is refused in edit mode with the same toast as in add mode.
		type(a, R.id.add_opp_NameEditText, "");
		click(a, R.id.top_ref);
		assertEquals("请输入机会名称", toast());
		type(a, R.id.add_opp_NameEditText, "大机床");
		click(a, R.id.add_opp_sellStateTV);
		// radio2 sets the stage that is saved as state 3 and recorded as a change to 赢单.
		Opps.popup().getContentView().findViewById(R.id.radio2).performClick();
		// 螺丝 from 2 to 5 pieces: 3 more leave the stock.
		RecyclerView rows = (RecyclerView) a.findViewById(R.id.product_list);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		EditText count = (EditText) rows.getChildAt(0).findViewById(R.id.et_input);
		count.requestFocus();
		count.setText("5");
		click(a, R.id.top_ref);
		assertEquals("编辑成功", toast());
		assertEquals(5, new ChanceProductOperation().getAllByChanceId(101).get(0).getProductCount());
		// Product 77, stocked with 10, is expected to hold 5 after the edit.
		assertEquals(5, new ProductOperation().getProduct(77).getNumbers());
		assertEquals(1000, shadowOf(a).getResultCode());
		assertEquals(3, new ChanceOperation().getChanceById(101).getChanceState());
		assertEquals("大机床销售阶段立项跟踪修改为赢单", lastRecord(101));
		// Feeding the edit screen's 1000 and its result intent back makes the detail screen show
		// the new name.
		shadowOf(detail).receiveResult(edit, 1000, shadowOf(a).getResultIntent());
		assertEquals("大机床", Opps.text(detail, R.id.add_opp_NameEditText));

		// A second edit screen built from the same intent performs the delete.
		AddOpportunityActivity del = Robolectric.buildActivity(AddOpportunityActivity.class, edit).setup().get();
		click(del, R.id.btn_del_opportunity);
		Opps.confirm();
		assertEquals("删除成功", toast());
		// Delete reports 1001, distinct from the 1000 of a save; the detail screen finishes when
		// it receives 1001.
		assertEquals(1001, shadowOf(del).getResultCode());
		// After the delete getChanceById still returns an object, but one with no name.
		assertEquals(null, new ChanceOperation().getChanceById(101).getChanceName());
		// The pieces go back to stock: 10 - 5 + 5 and 10 - 1 + 1.
		assertEquals(10, new ProductOperation().getProduct(77).getNumbers());
		assertEquals(10, new ProductOperation().getProduct(78).getNumbers());
		assertEquals(0, new ChanceProductOperation().getAllByChanceId(101).size());
		shadowOf(detail).receiveResult(edit, 1001, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void addingTheFirstRecordFromTheRecordsTabDoesNotCrash() {
		SaleChance chance = new ChanceOperation().getChanceById(101);
		// Chance 101 starts with no records, which is the case under test.
		assertEquals(0, new ChanceLocusOperation().getChanceLocusList(101).size());
		OpportunityDetailActivity detail = Robolectric.buildActivity(OpportunityDetailActivity.class,
				new Intent().putExtra("SaleChance", chance)).setup().get();
		// With the default tab showing, top_ref starts the record add screen with isAdd set.
		click(detail, R.id.top_ref);
		Intent add = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddLocusActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(add.getBooleanExtra("isAdd", false));
		// The records tab reloads on the add screen's RESULT_OK; with no record yet it stays empty.
		shadowOf(detail).receiveResult(add, Activity.RESULT_OK, null);
		idle();
		// The first fragment the manager holds is the records tab; its list must have zero rows
		// after the reload.
		LocusFragment records = (LocusFragment) detail.getSupportFragmentManager().getFragments().get(0);
		assertEquals(0, ((ListView) records.getView().findViewById(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void detailOpensOnContractTabLinksAContactAndBackReportsChanges() {
		// from 1 opens the detail screen on the contract tab, where the add-contract link is
		// visible.
		SaleChance chance = new ChanceOperation().getChanceById(102);
		OpportunityDetailActivity detail = Robolectric.buildActivity(OpportunityDetailActivity.class,
				new Intent().putExtra("SaleChance", chance).putExtra("from", 1)).setup().get();
		assertEquals("软件", Opps.text(detail, R.id.top_title));
		assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.tv_to_add_contract).getVisibility());

		// 联系人 tab: 添加现有联系人 links the picked contact to the opportunity.
		click(detail, R.id.tab_2);
		// top_ref on the contacts tab opens a popup of choices; its row 1 starts the contact
		// picker.
		click(detail, R.id.top_ref);
		Opps.pickInPopupRows(1);
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
		Person li = new Person();
		li.setUserId(888888L);
		li.setContactsId(6L);
		li.setContactsName("李四");
		li.setAddress("");
		// Contact 6 is stored before the picker's answer is delivered, so the link made on receipt
		// refers to a stored contact.
		new com.day.salecrm.dao.db.operation.ContactOperation().addContact(li);
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("person", li));
		assertEquals(1, new ChanceContactDB(RuntimeEnvironment.getApplication()).getChanceContact(102, 6).size());
		// Leaving with the top-left button after the change reports 1000 and finishes the screen.
		click(detail, R.id.top_lef);
		assertEquals(1000, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}
}
