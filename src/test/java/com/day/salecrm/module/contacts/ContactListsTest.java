/*
 * Drives the contact screens under Robolectric. The tests cover the letter-indexed contacts tab
 * and its empty state, copying stored contacts into the phone's contacts provider from
 * SelectContactsActivity, and the filter screen that feeds ContactsCollectActivity. Data is seeded
 * with Contacts.two and Contacts.add, views are driven with click and performClick, and results
 * are read from started intents, toasts and the shadow content resolver's recorded inserts. Work
 * that finishes later is awaited with waitFor, which polls a condition. ZhangsPhoneBook serves one
 * test as the contacts provider, so that a contact already exists on the phone.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.contacts.Contacts.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.ContactsCollectActivity;
import com.day.salecrm.module.contacts.activity.ContactsFilterActivity;
import com.day.salecrm.module.contacts.activity.ImportingContactsActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.contacts.fragment.ContactListFragmentWithLetter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** C1 the main contacts tab, C8 copy all contacts to the phone, C9 filter contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactListsTest {

	/**
	 * A RecyclerView has no child views until it is measured and laid out, so this forces an exact
	 * 480 by 1600 size before the tests call getChildAt.
	 */
	private static RecyclerView laidOut(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	@Test
	public void contactsTabListsByLetterAndOffersImportWhenEmpty() {
		// A bare FragmentActivity hosts the tab on its own, and commitNow attaches it
		// synchronously before the visibility check.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContactListFragmentWithLetter tab = new ContactListFragmentWithLetter();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		// With nothing stored, the empty panel must be visible and offer both the import and the
		// add links.
		assertEquals(View.VISIBLE, host.findViewById(R.id.linear_no_contact).getVisibility());
		click(host, R.id.tv_import);
		assertEquals(ImportingContactsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		click(host, R.id.tv_to_add_contact);
		assertEquals(AddContactActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		Contacts.two();
		Contacts.add(3, "赵六", "");
		// onResume is called by hand so that the tab reloads the three contacts seeded after it
		// was attached.
		tab.onResume();
		assertEquals(View.GONE, host.findViewById(R.id.linear_no_contact).getVisibility());
		RecyclerView list = laidOut((RecyclerView) host.findViewById(R.id.recyclerview_contact));
		// Three rows, one per contact: row 0 shows the L header, and row 2 hides its header
		// because it shares Z with row 1.
		assertEquals(3, list.getChildCount());
		// 李四, then 张三 and 赵六 under one Z header.
		assertEquals("L", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.listview_tv_catlog)).getText().toString());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.listview_tv_catlog).getVisibility());
		// Row 1 is 张三, who has contact id 1 in the Contacts.two seed, as the id check and the
		// later getContactById(1) both show.
		list.getChildAt(1).performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1L, ((Person) detail.getSerializableExtra("person")).getContactsId().longValue());
	}

	@Test
	public void copyAllContactsToThePhoneBook() throws Exception {
		// Built before any seeding, so the store is empty and the copy action must stop with the
		// 没有联系人 toast.
		SelectContactsActivity empty = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		idle();
		copyButton(empty).performClick();
		assertEquals("没有联系人", ShadowToast.getTextOfLatestToast());

		Contacts.two();
		SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		BrowseContactsTest.names((ListView) a.findViewById(R.id.contacts_addresslist_listview), 2);
		copyAll(a);
		List<String> written = new ArrayList<>();
		ShadowContentResolver resolver = shadowOf(a.getContentResolver());
		// Walks every recorded insert in order and keeps only name and phone rows, so the expected
		// list gives each contact's given name and then its numbers: 李四 with one number, then 张三
		// with two.
		for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
			ContentValues v = s.getContentValues();
			String kind = v.getAsString(ContactsContract.Data.MIMETYPE);
			if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(kind)) {
				written.add(v.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
			} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(kind)) {
				written.add(v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
		}
		assertEquals("[李四, 13900000001, 张三, 13800000001, 13800000002]", written.toString());
		List<String> companies = new ArrayList<>();
		// A second pass over the same inserts keeps only the organization rows, in the order they
		// were inserted.
		for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements()) {
			ContentValues v = s.getContentValues();
			if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) {
				companies.add(v.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY));
			}
		}
		assertEquals("[乙公司, 甲公司]", companies.toString());
	}

	/** A phone book whose contact 7 (raw contact 70) is 张三 with 13800000001 and 13800000002. */
	public static class ZhangsPhoneBook extends ImportContactsTest.PhoneBook {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The raw-contacts query returns one row with id 70. Every other query returns the two
			// phone rows of contact 7, whatever projection or selection is passed.
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				MatrixCursor raw = new MatrixCursor(new String[] {ContactsContract.RawContacts._ID});
				raw.addRow(new Object[] {70});
				return raw;
			}
			MatrixCursor phones = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME});
			phones.addRow(new Object[] {7, "13800000001", "张三"});
			phones.addRow(new Object[] {7, "13800000002", "张三"});
			return phones;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Each insert reports row id 1 under the requested URI, so inserts succeed without
			// storing anything.
			return ContentUris.withAppendedId(uri, 1);
		}
	}

	@Test
	public void copyingAContactThePhoneBookHoldsAddsOnlyItsNewNumberOnce() throws Exception {
		// Registering this provider under the contacts authority makes the app's contact queries
		// find 张三 already on the phone.
		Robolectric.setupContentProvider(ZhangsPhoneBook.class, ContactsContract.AUTHORITY);
		Contacts.two();
		Person zhang = new ContactOperation().getContactById(1);
		// Gives the stored 张三 a third number that the phone book lacks; the first two numbers are
		// already there.
		zhang.setMobile3("13800000003");
		new ContactOperation().updateConact(zhang);
		SelectContactsActivity a = Robolectric.buildActivity(SelectContactsActivity.class).setup().get();
		BrowseContactsTest.names((ListView) a.findViewById(R.id.contacts_addresslist_listview), 2);
		copyAll(a);
		List<String> added = new ArrayList<>();
		for (ShadowContentResolver.InsertStatement s : shadowOf(a.getContentResolver()).getInsertStatements()) {
			// Inserts that target raw contact 70 add data to the existing phone entry, and the
			// test expects exactly the new number, once.
			if ("70".equals(s.getContentValues().getAsString(ContactsContract.Data.RAW_CONTACT_ID))) {
				added.add(s.getContentValues().getAsString(Phone.NUMBER));
			}
		}
		assertEquals("[13800000003]", added.toString());
	}

	/** Taps the copy action and waits until the copy reports success. */
	private static void copyAll(SelectContactsActivity a) throws Exception {
		// Completion is detected by polling for the 同步成功 toast, not by the click returning.
		copyButton(a).performClick();
		waitFor("copy", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "同步成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The floating menu's third action (add, scan, copy, import). */
	private static View copyButton(SelectContactsActivity a) {
		// Only the ImageButton children are counted, so other views in the container do not shift
		// the index. Index 2 is the copy action, and get throws IndexOutOfBoundsException if there
		// are fewer than three buttons.
		ViewGroup menu = (ViewGroup) a.findViewById(R.id.container);
		List<View> buttons = new ArrayList<>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof ImageButton) {
				buttons.add(menu.getChildAt(i));
			}
		}
		return buttons.get(2);
	}

	@Test
	public void filterBySexShowsTheMatchingContacts() throws Exception {
		Contacts.two();
		// Contact 2 is 李四, and sex 2 makes 李四 the only contact matching 女.
		Person li = new ContactOperation().getContactById(2);
		li.setSex(2);
		new ContactOperation().updateConact(li);

		ContactsFilterActivity f = Robolectric.buildActivity(ContactsFilterActivity.class).setup().get();
		assertEquals("过滤", Contacts.text(f, R.id.top_title));
		click(f, R.id.linear_sex);
		// Chooses dialog position 1, which the next check shows is 女.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("女", Contacts.text(f, R.id.tv_sex));
		click(f, R.id.infor_scimage);
		Intent show = shadowOf(f).getNextStartedActivity();
		assertEquals(ContactsCollectActivity.class.getName(), show.getComponent().getClassName());
		// The filter sends six string slots, with -1 meaning unset; slot 2 carries the chosen sex
		// code 2.
		assertEquals("[-1, -1, 2, -1, -1, -1]", show.getStringArrayListExtra("filterValue").toString());

		final ContactsCollectActivity r = Robolectric.buildActivity(ContactsCollectActivity.class, show).setup().get();
		assertEquals("筛选", Contacts.text(r, R.id.top_title));
		final RecyclerView list = (RecyclerView) r.findViewById(R.id.recyclerview_contact);
		// Polls until the adapter holds exactly one row before the list is laid out and tapped.
		waitFor("filter result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getItemCount() == 1;
			}
		});
		laidOut(list).getChildAt(0).performClick();
		Intent detail = shadowOf(r).getNextStartedActivity();
		assertEquals("李四", ((Person) detail.getSerializableExtra("person")).getContactsName());

		// Nobody is a "good friend": the empty result says so.
		ArrayList<String> none = new ArrayList<>(show.getStringArrayListExtra("filterValue"));
		// A copy of the sent values with slot 3 set to 1 and sex 女 kept, passed with flag 1 in a
		// fresh intent.
		none.set(3, "1");
		final ContactsCollectActivity e = Robolectric.buildActivity(ContactsCollectActivity.class,
				new Intent().putExtra("flag", 1).putStringArrayListExtra("filterValue", none)).setup().get();
		// When nothing matches, the rela_empty panel must become visible and show the 无相关联系人
		// message.
		waitFor("empty result", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return e.findViewById(R.id.rela_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("无相关联系人", Contacts.text(e, R.id.tv_no_data));
	}
}
