/*
 * Robolectric tests of the contact list screen, covering its listing, search, favourites filter,
 * star toggling, opening details and picker mode. Each test starts from the pair seeded by
 * Contacts.two in setUp. names waits until the list adapter holds the expected number of rows and
 * joins their names, and other test classes reuse it. Star taps write to the database, which the
 * asserts read back through ContactOperation.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.contacts.Contacts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C1 browse, search and pick contacts. */
@RunWith(RobolectricTestRunner.class)
public class BrowseContactsTest {

	@Before
	public void setUp() {
		Contacts.two();
	}

	/**
	 * Polls through waitFor until the adapter count equals count, then joins the names in adapter
	 * order with commas. For count 0 it returns an empty string, so callers use it only as a wait.
	 */
	static String names(final ListView list, final int count) throws Exception {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "" : ",").append(((Person) list.getAdapter().getItem(i)).getContactsName());
		}
		return sb.toString();
	}

	@Test
	public void browseSearchFavouritesAndOpen() throws Exception {
		SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		assertEquals("联系人", Contacts.text(a, R.id.top_title));
		ListView list = (ListView) a.findViewById(R.id.contacts_addresslist_listview);
		// Rows are ordered by initial letter, so 李四 (L) comes before 张三 (Z), and the header shows
		// the first row's letter.
		assertEquals("李四,张三", names(list, 2));
		assertEquals("L", Contacts.text(a, R.id.textviewheader));

		Contacts.type(a, R.id.contacts_addresslist_search_et, "张");
		assertEquals("张三", names(list, 1));
		Contacts.type(a, R.id.contacts_addresslist_search_et, "王");
		// The return value is ignored here; the call only waits for the list to empty before the
		// no-data view is checked.
		names(list, 0);
		assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.contacts_nodata).getVisibility());
		Contacts.type(a, R.id.contacts_addresslist_search_et, "");
		names(list, 2);

		// The first tap keeps only favourites, and only 张三 was seeded with collect 1. The label
		// then reads 全部 as the way back, and the second tap restores both rows.
		click(a, R.id.contacts_zd_z);
		assertEquals("张三", names(list, 1));
		assertEquals("全部", Contacts.text(a, R.id.contacts_zd));
		click(a, R.id.contacts_zd_z);
		names(list, 2);
		// Each star tap flips its own row: 李四 on, then 张三 off.
		list.getAdapter().getView(0, null, list).findViewById(R.id.listview_view_pic).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.listview_view_pic).performClick();
		// Row 0 is 李四 (id 2) and row 1 is 张三 (id 1), so each tap flips the flag of a different
		// contact.
		assertEquals(1, new ContactOperation().getContactById(2).getCollect());
		assertEquals(0, new ContactOperation().getContactById(1).getCollect());

		// Position 1 is 张三, whose Person travels to the detail screen under the "person" extra.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("张三", ((Person) detail.getSerializableExtra("person")).getContactsName());

		click(a, R.id.infor_scimage);
		assertEquals(AddContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickerModeReturnsTheTappedContact() throws Exception {
		// An "AddMemoActivity" extra turns the screen into a picker: a row tap returns that Person
		// as the result and finishes, instead of opening details.
		Intent pick = new Intent().putExtra("AddMemoActivity", "AddMemoActivity");
		SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contacts_addresslist_listview);
		names(list, 2);
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("李四", ((Person) shadowOf(a).getResultIntent().getSerializableExtra("person")).getContactsName());
		assertTrue(a.isFinishing());
	}
}
