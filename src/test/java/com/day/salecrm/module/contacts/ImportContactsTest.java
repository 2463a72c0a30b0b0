/*
 * Tests ImportingContactsActivity against a fake phone book registered under the contacts
 * authority. PhoneBook answers the contact query with two people and each phone query with one
 * number, chosen by the exact selection string. open waits for the list, answer checks the
 * overwrite prompt for a name and presses a button, and imported waits for the success toast. The
 * main test imports once while keeping a clashing stored contact, then imports again overwriting
 * both.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.waitFor;
import static com.day.salecrm.module.contacts.Contacts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.ImportingContactsActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** C7 import the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ImportContactsTest {

	/** The phone book: 王五 (id 11) and 张三 (id 12), one number each, answering the screen's queries. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor lists id 12 before 11, yet the screen shows 王五 first, so the list order
			// comes from the screen, not from this cursor.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name"});
				c.addRow(new Object[] {"12", "张三"});
				c.addRow(new Object[] {"11", "王五"});
				return c;
			}
			// Any other URI is answered as a phone lookup. Only the exact selections
			// "contact_id=11" and "contact_id=12" get a number; anything else gets an empty
			// cursor.
			MatrixCursor c = new MatrixCursor(new String[] {"data1"});
			if ("contact_id=11".equals(selection)) {
				c.addRow(new Object[] {"13600000001"});
			}
			if ("contact_id=12".equals(selection)) {
				c.addRow(new Object[] {"13500000012"});
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the import screen and waits for the phone book's two entries. */
	private static ImportingContactsActivity open() throws Exception {
		ImportingContactsActivity a = Robolectric.buildActivity(ImportingContactsActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.impor_mylist);
		// Loading runs asynchronously, so the test waits until both phone entries are listed.
		waitFor("phone book", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		return a;
	}

	/** Presses the given button of the latest "确定将X覆盖吗？" dialog, named X. */
	private static void answer(String name, int button) {
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt's title must name the clashing contact before a button is pressed, so a
		// prompt for the wrong name fails here.
		assertEquals("确定将" + name + "覆盖吗？", ((TextView) ask.findViewById(R.id.itme_tiel)).getText().toString());
		ask.findViewById(button).performClick();
	}

	private static void imported() throws Exception {
		waitFor("import", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "导入成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void importSelectedContactsSkippingOneAlreadyStoredThenOverwriting() throws Exception {
		Contacts.add(1, "张三", "甲公司", "13800000001");
		Contacts.add(2, "李四", "乙公司", "13900000001");
		// The provider is registered and READ_CONTACTS granted before the screen opens, so its
		// query reaches PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		ImportingContactsActivity a = open();
		assertEquals("导入联系人", Contacts.text(a, R.id.top_title));
		ListView list = (ListView) a.findViewById(R.id.impor_mylist);
		assertEquals("王五", ((Person) list.getAdapter().getItem(0)).getContactsName());

		// Confirming with nothing selected does nothing.
		click(a, R.id.top_ref);
		// Still only the two seeded contacts.
		assertEquals(2, new ContactOperation().getAllContact().size());

		// This selects both rows. Confirming then prompts only for 张三, whose name is already
		// stored.
		click(a, R.id.imporing_tv);
		click(a, R.id.top_ref);
		// Declining keeps the stored 张三 with 甲公司, while 王五 is new and is added, giving 3 contacts.
		answer("张三", R.id.importing_contacts_dig_tg);
		imported();
		assertTrue(a.isFinishing());
		List<Person> all = new ContactOperation().getAllContact();
		assertEquals(3, all.size());
		Person wang = new ContactOperation().getContactByName("王五");
		assertEquals("13600000001", wang.getMobile());
		assertEquals("甲公司", new ContactOperation().getContactByName("张三").getCompany());

		// Again, overwriting both: each keeps its stored key and takes its phone entry's number.
		ShadowToast.reset();
		// Both names are now stored, so this time two prompts appear: 王五 first, then 张三.
		a = open();
		click(a, R.id.imporing_tv);
		click(a, R.id.top_ref);
		answer("王五", R.id.importing_contacts_dig_fg);
		answer("张三", R.id.importing_contacts_dig_fg);
		imported();
		assertEquals(3, new ContactOperation().getAllContact().size());
		Person zhang = new ContactOperation().getContactByName("张三");
		// The overwritten 张三 keeps its stored id 1 and takes the phone book number 13500000012.
		assertEquals(1L, (long) zhang.getContactsId());
		assertEquals("13500000012", zhang.getMobile());
	}

	@Test
	public void deniedPermissionIsReported() {
		ImportingContactsActivity a = Robolectric.buildActivity(ImportingContactsActivity.class).setup().get();
		// Request code 10001 with a denied READ_CONTACTS result shows the settings toast.
		a.onRequestPermissionsResult(10001, new String[] {Manifest.permission.READ_CONTACTS},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("读取联系人权限被禁用，请在系统设置中修改", ShadowToast.getTextOfLatestToast());
		// The latest alert dialog is not left showing after the denial.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
