/*
 * Tests PartContactListFragment, the contacts tab of a sale opportunity, hosted in a bare
 * FragmentActivity. Three contacts and opportunity 101 are seeded, with only 张三 linked through
 * ChanceContactDB. Linking feeds picks to onActivityResult directly, as the picker would return
 * them. Unlinking goes through a long-press popup and a confirmation dialog, and both the list and
 * the stored links are checked after each step.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.contacts.fragment.PartContactListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** C11 link and unlink contacts of an opportunity (its contacts tab). */
@RunWith(RobolectricTestRunner.class)
public class OpportunityContactsTest {

	@Test
	public void linkAnExistingContactThenUnlinkTheLongPressedOne() throws Exception {
		Contacts.two();
		Contacts.add(3, "王五", "", "13700000001");
		SaleChance c = new SaleChance();
		c.setUserId(888888);
		c.setChanceId(101L);
		c.setChanceName("机床");
		c.setContactsId(1);
		c.setDisTime("2026-03-01 00:00:00");
		c.setReachTime("2026-04-01 00:00:00");
		new ChanceOperation().addChance(c);
		// This link row for opportunity 101 and contact 1 makes 张三 the tab's only starting entry.
		new ChanceContactDB(RuntimeEnvironment.getApplication()).addChanceContact(101, 1);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is built from the opportunity as re-read from the database.
		PartContactListFragment tab = PartContactListFragment.newInstance(new ChanceOperation().getChanceById(101));
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		ListView list = (ListView) host.findViewById(R.id.contacts_addresslist_listview);
		assertEquals("张三", BrowseContactsTest.names(list, 1));

		// addExist only starts SelectContactsActivity; its result is then delivered by hand
		// through onActivityResult with the CHANCE_ADD_EXISTED_CONTACT code.
		tab.addExist();
		Intent pick = shadowOf(host).getNextStartedActivity();
		assertEquals(SelectContactsActivity.class.getName(), pick.getComponent().getClassName());
		Person li = new ContactOperation().getContactById(2);
		tab.onActivityResult(PartContactListFragment.CHANCE_ADD_EXISTED_CONTACT, Activity.RESULT_OK, new Intent().putExtra("person", li));
		Person wang = new ContactOperation().getContactById(3);
		tab.onActivityResult(PartContactListFragment.CHANCE_ADD_EXISTED_CONTACT, Activity.RESULT_OK, new Intent().putExtra("person", wang));
		// 李四 and 王五 are now stored as links next to 张三.
		assertEquals(3, new ContactOperation().getChanceContact(101).size());
		// 张三 again: already linked, so not listed twice.
		tab.onActivityResult(PartContactListFragment.CHANCE_ADD_EXISTED_CONTACT, Activity.RESULT_OK,
				new Intent().putExtra("person", new ContactOperation().getContactById(1)));
		// The list already shows the three rows without an onResume.
		assertEquals(3, list.getAdapter().getCount());

		// Long-press 张三 and cancel, then long-press 王五 and unlink him: only 王五 goes.
		tab.onResume();
		assertEquals("张三,李四,王五", BrowseContactsTest.names(list, 3));
		// Long-pressing position 0 opens a popup menu, and cancel leaves 张三 linked.
		list.getOnItemLongClickListener().onItemLongClick(list, list, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.locus_menu_cancel).performClick();
		// Position 2 is 王五. Delete asks for confirmation, and idle lets the reload run after the
		// positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, list, 2, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.locus_menu_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("张三,李四", BrowseContactsTest.names(list, 2));
		// Only 王五's link row is removed, leaving 2 stored links.
		assertEquals(2, new ContactOperation().getChanceContact(101).size());
	}
}
