/*
 * Tests ContactDetailActivity on contacts seeded through Contacts.add, so the screen and the
 * database agree. open passes the Person under "person" and an optional "type". The tests check
 * that the top action follows the selected ViewPager tab, that results from the edit screen
 * refresh or close the screen, that navigation needs a real location, and that calls and messages
 * go to the right numbers.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.module.contacts.Contacts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.map.NavigationActivity;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C4 view a contact, C5 navigate to its address, C6 call or message it. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

	/**
	 * setup runs the activity through create, start and resume, so views are ready on return.
	 * "type" is only added when given; the navigation test passes "map".
	 */
	private static ContactDetailActivity open(Person p, String type) {
		Intent i = new Intent().putExtra("person", p);
		if (type != null) {
			i.putExtra("type", type);
		}
		return Robolectric.buildActivity(ContactDetailActivity.class, i).setup().get();
	}

	@Test
	public void tabsOfferRecordOpportunityAndEdit() {
		// add returns the copy read back from the database, so z carries the stored id 1.
		Person z = Contacts.add(1, "张三", "甲公司", "13800000001");
		Contacts.add(2, "李四", "乙公司", "13900000001");
		ContactDetailActivity a = open(z, null);
		assertEquals("张三", Contacts.text(a, R.id.tv_contact_name));
		assertEquals(3, ((TabLayout) a.findViewById(R.id.tablayout_contact)).getTabCount());
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_contact);

		// On tab 0 the action starts AddLocusActivity with modeId as a long. On tab 1 it starts
		// AddOpportunityActivity with modeId as the string "1". Each extra is read with its own
		// type.
		click(a, R.id.tv_top_ref);
		Intent record = shadowOf(a).getNextStartedActivity();
		assertEquals(AddLocusActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(1L, record.getLongExtra("modeId", 0));
		pager.setCurrentItem(1);
		// idle runs the page-change work queued by setCurrentItem before the action is clicked.
		idle();
		click(a, R.id.tv_top_ref);
		Intent chance = shadowOf(a).getNextStartedActivity();
		assertEquals(AddOpportunityActivity.class.getName(), chance.getComponent().getClassName());
		assertEquals("1", chance.getStringExtra("modeId"));
		pager.setCurrentItem(2);
		idle();
		assertEquals("编辑", Contacts.text(a, R.id.tv_top_ref));
		click(a, R.id.tv_top_ref);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(AddContactActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("张三", ((Person) edit.getSerializableExtra(AddContactActivity.PERSON_TO_MODIFY_NAME)).getContactsName());

		// The edit comes back and the details tab shows it; a delete closes the screen.
		z.setCompany("丙公司");
		// A RESULT_OK carrying "personToModify" refreshes the company shown. A DELETE_SUCCEED
		// result with no data finishes the screen.
		shadowOf(a).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().putExtra("personToModify", z));
		assertEquals("丙公司", ((TextView) a.findViewById(R.id.add_detaied_company)).getText().toString());
		shadowOf(a).receiveResult(edit, AddContactActivity.DELETE_SUCCEED, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void navigateOnlyToAKnownAddress() {
		// With a blank address, map mode shows the prompt instead of a location.
		Person none = Contacts.add(1, "张三", "", "13800000001");
		ContactDetailActivity a = open(none, "map");
		assertEquals("您还没有输入地址", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());

		Person far = Contacts.add(2, "李四", "", "13900000001");
		far.setAddress("杭州市西湖区");
		// An address with latitude "0" is rejected with a toast rather than starting navigation.
		far.setLatitude("0");
		new ContactOperation().updateConact(far);
		ContactDetailActivity b = open(far, "map");
		click(b, R.id.linear_location);
		assertEquals("地址无效，请重新输入", ShadowToast.getTextOfLatestToast());

		far.setLatitude("30.25");
		far.setLongitude("120.15");
		new ContactOperation().updateConact(far);
		// The same screen b is clicked again after the update, without being reopened. This time
		// NavigationActivity starts with the coordinates.
		click(b, R.id.linear_location);
		Intent nav = shadowOf(b).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("30.25", ((Person) nav.getSerializableExtra("person")).getLatitude());
	}

	@Test
	public void callOrMessageOneOrSeveralNumbers() {
		// One number, two numbers and none: with an empty varargs list, add leaves the mobile
		// unset.
		Person one = Contacts.add(1, "张三", "", "13800000001");
		Person two = Contacts.add(2, "李四", "", "13900000001", "13900000002");
		Person none = Contacts.add(3, "王五", "");

		ContactDetailActivity a = open(one, null);
		click(a, R.id.iv_tel);
		Intent call = shadowOf(a).getNextStartedActivity();
		// A single number dials straight away with ACTION_CALL, and the stored contact gets a
		// contact time.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getDataString());
		assertNotNull(new ContactOperation().getContactById(1).getContactTime());
		click(a, R.id.iv_msg);
		assertEquals("smsto:13800000001", shadowOf(a).getNextStartedActivity().getDataString());

		ContactDetailActivity b = open(two, null);
		// Two numbers open a chooser dialog instead of dialling; tapping the second entry dials
		// 13900000002.
		click(b, R.id.iv_tel);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertEquals("13900000002", ((TextView) choose.findViewById(R.id.tv_call_phone_two)).getText().toString());
		choose.findViewById(R.id.tv_call_phone_two).performClick();
		assertEquals("tel:13900000002", shadowOf(b).getNextStartedActivity().getDataString());

		ContactDetailActivity c = open(none, null);
		// With no number, a toast is shown and nothing is started.
		click(c, R.id.iv_tel);
		assertEquals("没有可联系电话", ShadowToast.getTextOfLatestToast());
	}
}
