/*
 * Runs the client screens under Robolectric against the local database. It covers picking a client
 * from another screen, adding one from a contact, viewing, editing and deleting one, and opening
 * details from the map. Rows are seeded through ClientOperation and ContactOperation. Screens are
 * linked by hand: each started Intent is taken from the shadow, and results are fed back with
 * receiveResult. Asynchronous list loads and toasts are awaited with waitFor, and every click is
 * followed by idling the main looper.
 */
package com.day.salecrm.module.client;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.dao.db.operation.ClientLocusOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.AddClientActivity;
import com.day.salecrm.module.client.activity.ClientDetailsActivity;
import com.day.salecrm.module.client.activity.SelectClientActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.map.NavigationActivity;
import com.day.salecrm.module.memo.activity.AddMemoActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** G1 pick a client, G2 add one, G3 view, edit and delete one (user 888888, the default). */
@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {

	/** Adds a client with a blank address (no geocoding) and the given rank. */
	private static SaleClient add(long id, String name, int rank) {
		// Re-reads the client after saving, so callers get the stored row rather than the object
		// built here.
		SaleClient c = new SaleClient();
		c.setUserId(888888L);
		c.setClientId(id);
		c.setClientName(name);
		c.setClientAddress("");
		c.setRankId(rank);
		new ClientOperation().addClient(c);
		return new ClientOperation().getClientById(id);
	}

	/** Adds the contact 张三 (id 7) linked to the given client. */
	private static void contact(long clientId) {
		// Address and birthday are set empty. A client id of 0 leaves the contact unlinked, which
		// is the same value the delete test expects after unlinking.
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(7L);
		p.setContactsName("张三");
		p.setAddress("");
		p.setBirthday("");
		p.setClientId(clientId);
		new ContactOperation().addContact(p);
	}

	/**
	 * Idles the main looper after the click, so work the click posts has run before the caller
	 * checks anything.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Waits until the adapter holds exactly count rows, then joins their names with commas, for
	 * example 甲公司,乙公司.
	 */
	private static String names(final ListView list, final int count) throws Exception {
		waitFor(count + " clients", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "" : ",").append(((SaleClient) list.getAdapter().getItem(i)).getClientName());
		}
		return sb.toString();
	}

	@Test
	public void pickAClientSortedByRankOrAddOneWhilePicking() throws Exception {
		// With no clients the picker shows its no-data view.
		final SelectClientActivity empty = Robolectric.buildActivity(SelectClientActivity.class).setup().get();
		// The list loads asynchronously, so the test waits for the no-data view before checking
		// that the data view is hidden.
		waitFor("no data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return empty.findViewById(R.id.client_nodata).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, empty.findViewById(R.id.client_data).getVisibility());

		add(1, "甲公司", 2);
		add(2, "乙公司", 5);
		// The memo screen's client field starts the picker. The same Intent is reused later so
		// that receiveResult matches the request.
		AddMemoActivity memo = Robolectric.buildActivity(AddMemoActivity.class).setup().get();
		click(memo, R.id.add_memo_client);
		Intent pick = shadowOf(memo).getNextStartedActivity();
		SelectClientActivity a = Robolectric.buildActivity(SelectClientActivity.class, pick).setup().get();
		assertEquals("选择客户", text(a.getWindow().getDecorView(), R.id.top_title));
		ListView list = (ListView) a.findViewById(R.id.client_main_list);
		names(list, 2);
		// Rank sort: the first tap is highest first, the second lowest first.
		click(a, R.id.client_main_fj);
		// Ranks are 2 for 甲公司 and 5 for 乙公司, so descending order puts 乙公司 first and ascending
		// order puts 甲公司 first.
		waitFor("rank desc", new NameAt(list, 0, "乙公司"));
		click(a, R.id.client_main_fj);
		waitFor("rank asc", new NameAt(list, 0, "甲公司"));

		// The floating menu's first item adds a client by hand, the second from a contact.
		FrameLayout fab = (FrameLayout) a.findViewById(R.id.container);
		// The menu items are reached by child index, 2 to add by hand and 3 to add from a contact,
		// so reordering the container's children breaks these checks.
		fab.getChildAt(2).performClick();
		idle();
		assertEquals(AddClientActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		fab.getChildAt(3).performClick();
		idle();
		Intent fromContact = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), fromContact.getComponent().getClassName());
		// The contact picker receives this extra. The second test shows that, with it, choosing a
		// contact leads to the add screen.
		assertEquals("Newcust", fromContact.getStringExtra("Newcust"));

		// After the ascending tap the list reads 甲公司, 乙公司, so position 1 is 乙公司, the name the memo
		// screen must then show.
		list.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		shadowOf(memo).receiveResult(pick, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals("乙公司", text(memo.getWindow().getDecorView(), R.id.add_memo_client));
	}

	@Test
	public void addAClientFromAContactWithScaleIndustryAndRank() throws Exception {
		add(1, "甲公司", 1);
		// One unlinked contact, so the picker list holds a single row.
		contact(0L);

		// SelectContactsActivity's Newcust dialog hands the contact to the add screen.
		SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class,
				new Intent().putExtra("Newcust", "Newcust")).setup().get();
		final ListView people = (ListView) contacts.findViewById(R.id.contacts_addresslist_listview);
		waitFor("contacts", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return people.getAdapter().getCount() == 1;
			}
		});
		people.performItemClick(null, 0, 0);
		idle();
		// Confirms the choice in the dialog opened by tapping the contact, which starts the add
		// screen with the contact preset.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.contac_itme_enter).performClick();
		Intent open = shadowOf(contacts).getNextStartedActivity();
		assertEquals(AddClientActivity.class.getName(), open.getComponent().getClassName());

		AddClientActivity a = Robolectric.buildActivity(AddClientActivity.class, open).setup().get();
		View root = a.getWindow().getDecorView();
		assertEquals("新增客户", text(root, R.id.top_title));
		assertEquals("张三", text(root, R.id.tv_choose_contacts));
		click(a, R.id.top_ref);
		assertEquals("请填写客户名字", ShadowToast.getTextOfLatestToast());

		type(a, R.id.add_customer_name, "丙公司");
		type(a, R.id.add_detaied_mailbox, "c@example.com");
		((RatingBar) a.findViewById(R.id.add_ratingbar)).setRating(4);
		// Scale and industry are chosen from popup windows, found as the application's latest
		// popup. radio2 shows 大型客户 and is stored below as clientEmployee 2.
		click(a, R.id.tv_client_scale);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.radio2).performClick();
		assertEquals("大型客户", text(root, R.id.tv_client_scale));
		click(a, R.id.tv_industry);
		ListView industries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView1);
		// Industry row 3 is stored as industryId 3. The expected text is read from the same string
		// array, so it is not hard-coded.
		industries.performItemClick(null, 3, 3);
		String industry = a.getResources().getStringArray(R.array.industry)[3];
		assertEquals(industry, text(root, R.id.tv_industry));
		click(a, R.id.top_ref);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());

		// The new client with rank 4 is expected first, ahead of 甲公司 with rank 1. Having no
		// address, its city becomes 未知. The contact is linked to it, and a creation entry is
		// written to its track.
		List<SaleClient> all = new ClientOperation().getClientListByRank(0);
		assertEquals(2, all.size());
		SaleClient c = all.get(0);
		assertEquals("丙公司", c.getClientName());
		assertEquals(4, c.getRankId());
		assertEquals(2, c.getClientEmployee());
		assertEquals(3, c.getIndustryId());
		assertEquals("c@example.com", c.getEmail());
		assertEquals("未知", c.getCity());
		assertEquals(c.getClientId(), new ContactOperation().getContactById(7).getClientId().longValue());
		List<ClientLocus> locus = new ClientLocusOperation().getLocusList(c.getClientId());
		assertEquals("新建丙公司客户", locus.get(0).getContent());
	}

	@Test
	public void viewEditAndDeleteAClient() throws Exception {
		SaleClient c = add(1, "甲公司", 3);
		add(2, "乙公司", 1);
		contact(1L);

		ClientDetailsActivity d = Robolectric.buildActivity(ClientDetailsActivity.class,
				new Intent().putExtra("saleClient", c)).setup().get();
		View root = d.getWindow().getDecorView();
		assertEquals("甲公司", text(root, R.id.top_title));
		// The top-right action is hidden on the first tab and appears on tab_4, where it opens the
		// edit screen.
		assertEquals(View.GONE, d.findViewById(R.id.top_ref).getVisibility());
		// The records tab lists the "created" follow-up that addClient logged.
		assertEquals(1, ((ListView) d.findViewById(R.id.listView1)).getAdapter().getCount());
		click(d, R.id.tab_4);
		assertEquals(View.VISIBLE, d.findViewById(R.id.top_ref).getVisibility());
		assertEquals("甲公司", text(root, R.id.add_customer_name));
		// No address: the location row says so and leads nowhere.
		assertEquals("您还没有输入地址", text(root, R.id.tv_location));
		// With no address, tapping the location row must start no activity.
		click(d, R.id.linear_location);
		assertNull(shadowOf(d).getNextStartedActivity());

		click(d, R.id.top_ref);
		Intent edit = shadowOf(d).getNextStartedActivity();
		assertEquals(AddClientActivity.class.getName(), edit.getComponent().getClassName());
		AddClientActivity e = Robolectric.buildActivity(AddClientActivity.class, edit).setup().get();
		assertEquals("编辑客户", text(e.getWindow().getDecorView(), R.id.top_title));
		assertEquals("甲公司", text(e.getWindow().getDecorView(), R.id.add_customer_name));
		// A single space is refused like an empty name, so surrounding whitespace does not count.
		type(e, R.id.add_customer_name, " ");
		click(e, R.id.top_ref);
		assertEquals("请填写客户名字", ShadowToast.getTextOfLatestToast());
		type(e, R.id.add_customer_name, "甲集团");
		click(e, R.id.top_ref);
		// The success toast arrives after later work finishes, so it is awaited rather than read
		// straight after the click.
		waitFor("编辑成功", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "编辑成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// ClientFirstEvent refreshes the details page still open below.
		assertEquals("甲集团", text(root, R.id.add_customer_name));
		assertEquals("甲集团", new ClientOperation().getClientById(1).getClientName());

		// Delete: contacts are unlinked, the client is gone, the details close.
		click(d, R.id.top_ref);
		edit = shadowOf(d).getNextStartedActivity();
		AddClientActivity del = Robolectric.buildActivity(AddClientActivity.class, edit).setup().get();
		click(del, R.id.btn_del_contact);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
		// Passing RESULT_OK back to the details screen is what closes it.
		shadowOf(d).receiveResult(edit, Activity.RESULT_OK, null);
		assertTrue(d.isFinishing());
		List<SaleClient> left = new ClientOperation().getAllClient();
		assertEquals(1, left.size());
		assertEquals("乙公司", left.get(0).getClientName());
		// The linked contact remains, but its client id is reset to 0.
		assertEquals(0L, new ContactOperation().getContactById(7).getClientId().longValue());
	}

	@Test
	public void detailsFromTheMapOpenOnDetailsAndNavigateOnlyWithCoordinates() throws Exception {
		SaleClient c = add(1, "甲公司", 3);
		// 甲公司 gets an address without coordinates and 乙公司 one with latitude and longitude,
		// covering both branches of the location row.
		c.setClientAddress("北京市朝阳区");
		new ClientOperation().updateClient(c);
		SaleClient located = add(2, "乙公司", 1);
		located.setClientAddress("上海市");
		located.setLatitude("31.23");
		located.setLongitude("121.47");
		new ClientOperation().updateClient(located);

		ClientDetailsActivity d = Robolectric.buildActivity(ClientDetailsActivity.class, new Intent()
				.putExtra("saleClient", new ClientOperation().getClientById(1)).putExtra("type", "map")).setup().get();
		idle();
		// Opened with type map, the screen shows the edit action at once, without switching tabs.
		assertEquals(View.VISIBLE, d.findViewById(R.id.top_ref).getVisibility());
		assertEquals("北京市朝阳区", text(d.getWindow().getDecorView(), R.id.tv_location));
		click(d, R.id.linear_location);
		// An address alone is not enough to navigate; without coordinates the screen shows this
		// toast.
		assertEquals("地址无效，请重新输入", ShadowToast.getTextOfLatestToast());

		ClientDetailsActivity ok = Robolectric.buildActivity(ClientDetailsActivity.class, new Intent()
				.putExtra("saleClient", new ClientOperation().getClientById(2)).putExtra("type", "map")).setup().get();
		idle();
		click(ok, R.id.linear_location);
		Intent nav = shadowOf(ok).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		// The client reaches the navigation screen as the serializable extra sale.
		assertEquals("乙公司", ((SaleClient) nav.getSerializableExtra("sale")).getClientName());
	}

	private static class NameAt implements Callable<Boolean> {
		private final ListView list;
		private final int position;
		private final String name;

		NameAt(ListView list, int position, String name) {
			this.list = list;
			this.position = position;
			this.name = name;
		}

		@Override
		public Boolean call() {
			// Checks the count first, since the adapter may still hold fewer rows while waitFor
			// polls during a reload.
			return list.getAdapter().getCount() > position
					&& name.equals(((SaleClient) list.getAdapter().getItem(position)).getClientName());
		}
	}
}
