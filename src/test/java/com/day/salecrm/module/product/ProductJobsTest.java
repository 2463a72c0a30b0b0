/*
 * Runs the product screens under Robolectric on products each test stores for user 888888: the
 * list, its picker mode, the add and edit screen with its activity and competitor rows, delete,
 * and stock-in records. Screens are linked the way the app links them: a test takes the intent a
 * screen started, builds the next screen from it, and hands the result code back with
 * receiveResult. The product fields sit on the second page of the detail ViewPager, so tests
 * switch to page 1 before reading them, and stored state is checked through the Operation classes.
 */
package com.day.salecrm.module.product;

import static com.day.salecrm.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.dao.db.operation.CompeteProductOperation;
import com.day.salecrm.dao.db.operation.ProductActivityOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.product.adapter.ActivityAdapter;
import com.day.salecrm.module.locus.AddLocusActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products (H1–H3) through the real screens, on products each test stores (guest user 888888). */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

	/**
	 * Stores a product priced 12.5 per 件 with the given stock, so the screens read it from the
	 * database.
	 */
	private static void product(long id, String name, int numbers) {
		Product p = new Product();
		p.setUserId(888888L);
		p.setProductId(id);
		p.setProductName(name);
		p.setPrice(12.5);
		p.setUnit("件");
		p.setNumbers(numbers);
		new ProductOperation().addProduct(p);
	}

	/**
	 * Clicks by id, then idles so the click's posted work has run; type only sets the text.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idles first so the list adapter has been filled before the RecyclerView is returned.
	 */
	private static RecyclerView list(Activity a) {
		idle();
		return (RecyclerView) a.findViewById(R.id.recycler_view);
	}

	/**
	 * setCurrentItem followed by idle lets the page's views be created before fields on it are
	 * read; page 1 holds the product fields.
	 */
	private static void showPage(Activity a, int page) {
		((ViewPager) a.findViewById(R.id.viewpager_product)).setCurrentItem(page);
		idle();
	}

	/** H1: the list shows the stored products; a tap opens the detail screen of that product. */
	@Test
	public void browseProductsAndOpenOne() {
		product(101, "打印机", 5);
		product(102, "墨盒", 40);
		MyProductListActivity screen = Robolectric.buildActivity(MyProductListActivity.class).setup().get();
		RecyclerView rv = list(screen);
		// Both stored products are listed.
		assertEquals(2, rv.getAdapter().getItemCount());

		// Position 1 is 墨盒 with 40 in stock, as the detail fields then show.
		rv.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
		showPage(detail, 1);
		assertEquals("墨盒", text(detail, R.id.et_product_name));
		assertEquals("40", text(detail, R.id.et_product_numbers));
	}

	/** H1 as a picker: the chosen product goes back with the slot it was asked for. */
	@Test
	public void pickerReturnsChosenProductAndSlot() {
		product(101, "打印机", 5);
		product(102, "墨盒", 40);
		// from "opportunity" turns the list into a picker; position 2 is the slot to fill and must
		// come back unchanged.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProductListActivity.class)
				.putExtra("from", "opportunity").putExtra("position", 2);
		MyProductListActivity screen = Robolectric.buildActivity(MyProductListActivity.class, intent).setup().get();
		// Tapping row 0 finishes the screen with the product and the slot, instead of opening the
		// detail screen.
		list(screen).findViewHolderForAdapterPosition(0).itemView.performClick();

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("打印机", ((Product) result.getSerializableExtra("product")).getProductName());
		assertEquals(2, result.getIntExtra("position", -1));
	}

	/** H2: the list's + opens the add screen; a blank name is refused, a full form is stored without its three blank activity rows. */
	@Test
	public void addProductAfterBlankNameIsRefused() {
		product(101, "打印机", 5);
		product(102, "墨盒", 40);
		MyProductListActivity screen = Robolectric.buildActivity(MyProductListActivity.class).setup().get();
		click(screen, R.id.top_img);
		// The + button starts the add screen for a result under REQ_ADD_PRODUCT.
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MyProductListActivity.REQ_ADD_PRODUCT, next.requestCode);
		AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class, next.intent).setup().get();
		assertEquals("新增产品", text(add, R.id.top_title));

		type(add, R.id.et_product_price, "99.5");
		type(add, R.id.et_product_unit, "台");
		// Price and unit alone are refused with the name toast, and the screen stays open.
		click(add, R.id.top_ref);
		assertEquals("请输入产品名", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		type(add, R.id.et_product_name, "扫描仪");
		type(add, R.id.et_product_numbers, "7");
		// Three activity rows are added and left blank; one competitor row gets a name.
		click(add, R.id.tv_add_activity);
		click(add, R.id.tv_add_activity);
		click(add, R.id.tv_add_activity);
		click(add, R.id.tv_add_competor);
		type(add, R.id.et_compete_name, "某牌扫描仪");
		click(add, R.id.top_ref);
		assertTrue(add.isFinishing());
		// Three products: the two stored plus the new one.
		List<Product> products = new ProductOperation().getProductList();
		assertEquals(3, products.size());
		Product stored = null;
		// The loop keeps the last product named 扫描仪.
		for (Product p : products) {
			if (p.getProductName().equals("扫描仪")) {
				stored = p;
			}
		}
		assertEquals(99.5, stored.getPrice(), 0);
		assertEquals(7, stored.getNumbers());
		List<ProductLocus> records = new ProductLocusOperation().getProductLocusList(stored.getProductId());
		// Creating a product writes a record whose text is built from its name.
		assertEquals("新建扫描仪产品", records.get(0).getContent());
		// the activity rows left blank are not stored
		assertEquals(0, new ProductActivityOperation().getProductActivityList(stored.getProductId()).size());
		assertEquals("某牌扫描仪", new CompeteProductOperation().getCompeteProductList(stored.getProductId()).get(0).getProductName());
	}

	/** H2: a refused save drops the blank first activity row; the filled second row is stored on the next save. */
	@Test
	public void filledActivityRowSurvivesRefusedSave() {
		// Built without an intent, the screen opens for a new product.
		AddProductActivity add = Robolectric.buildActivity(AddProductActivity.class).setup().get();
		click(add, R.id.tv_add_activity);
		click(add, R.id.tv_add_activity);
		// Only row 1 of the two gets an activity name.
		RecyclerView rows = (RecyclerView) add.findViewById(R.id.recycler_product_activity);
		((ActivityAdapter.ActivityViewHolder) rows.findViewHolderForAdapterPosition(1)).etActivityName.setText("满减");
		type(add, R.id.et_product_price, "99.5");
		type(add, R.id.et_product_unit, "台");
		click(add, R.id.top_ref);
		assertEquals("请输入产品名", ShadowToast.getTextOfLatestToast());

		type(add, R.id.et_product_name, "扫描仪");
		click(add, R.id.top_ref);
		assertTrue(add.isFinishing());
		// The new product is the only one stored, so index 0 is it; one activity row, the filled
		// one, is saved.
		Product stored = new ProductOperation().getProductList().get(0);
		assertEquals(1, new ProductActivityOperation().getProductActivityList(stored.getProductId()).size());
	}

	/** H2 edit and delete, reached from the detail screen's 编辑; removing the only activity and competitor leaves none. */
	@Test
	public void editThenDeleteFromDetailScreen() {
		product(101, "打印机", 5);
		product(102, "墨盒", 40);
		ProductActivity activity = new ProductActivity();
		activity.setUserId(888888L);
		activity.setProductId(102L);
		activity.setActivityName("买二送一");
		// Product 102 starts with one activity and one competitor, so removing each leaves none.
		new ProductActivityOperation().addProductActivity(activity);
		CompeteProduct competitor = new CompeteProduct();
		competitor.setUserId(888888L);
		competitor.setProductId(102L);
		competitor.setProductName("某牌墨盒");
		new CompeteProductOperation().addCompeteProduct(competitor);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", 102L);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		showPage(detail, 1);
		// On the fields page the top-right button reads 编辑 and starts the edit screen for a
		// result.
		assertEquals("编辑", text(detail, R.id.ref_title));
		click(detail, R.id.top_ref);
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();

		AddProductActivity editor = Robolectric.buildActivity(AddProductActivity.class, edit.intent).setup().get();
		assertEquals("墨盒", text(editor, R.id.et_product_name));
		type(editor, R.id.et_product_price, "8");
		// Tapping the activity and competitor titles removes the only row of each, as the zero
		// counts after the save show.
		click(editor, R.id.tv_title_activity);
		click(editor, R.id.tv_compete_title);
		click(editor, R.id.top_ref);
		assertTrue(editor.isFinishing());
		assertEquals(8.0, new ProductOperation().getProduct(102).getPrice(), 0);
		assertEquals(0, new ProductActivityOperation().getProductActivityList(102).size());
		assertEquals(0, new CompeteProductOperation().getCompeteProductList(102).size());

		// A second screen built from the same edit intent performs the delete, confirmed through
		// the dialog's tvConfirm view.
		AddProductActivity deleter = Robolectric.buildActivity(AddProductActivity.class, edit.intent).setup().get();
		click(deleter, R.id.btn_del_product);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
		idle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// One of the two products remains after the delete.
		assertEquals(1, new ProductOperation().getProductList().size());
		// Handing the deleter's result code to the detail screen makes it finish, since its
		// product is gone.
		shadowOf(detail).receiveResult(edit.intent, shadowOf(deleter).getResultCode(), null);
		assertTrue(detail.isFinishing());
	}

	/** H3: a stock-in record added from the detail screen's records page raises the stock shown. */
	@Test
	public void stockInRecordRaisesStockShown() {
		product(101, "打印机", 5);
		product(102, "墨盒", 40);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productId", 102L);
		ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
		ProductDetailActivity detail = controller.get();
		// On the first page the top-right button reads 新增 and adds a record instead of editing.
		assertEquals("新增", text(detail, R.id.ref_title));
		click(detail, R.id.top_ref);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddLocusActivity.class.getName(), next.getComponent().getClassName());
		// The detail controller is paused while the record screen runs and resumed after its
		// result, so the detail screen goes through its return path.
		controller.pause();

		AddLocusActivity locus = Robolectric.buildActivity(AddLocusActivity.class, next).setup().get();
		click(locus, R.id.linear_add_locus_type);
		// The type popup's tv_product_in entry makes the record a stock-in, which uses the count
		// field.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(R.id.tv_product_in).performClick();
		type(locus, R.id.add_locus_content, "补货");
		// 5 pieces in on top of 40 in stock gives 45, shown once the detail screen is back on its
		// fields page.
		type(locus, R.id.in_product_count, "5");
		click(locus, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertTrue(locus.isFinishing());

		shadowOf(detail).receiveResult(next, shadowOf(locus).getResultCode(), null);
		controller.resume();
		showPage(detail, 1);
		assertEquals("45", text(detail, R.id.et_product_numbers));
	}
}
