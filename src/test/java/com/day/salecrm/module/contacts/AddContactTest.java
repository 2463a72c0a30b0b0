/*
 * Exercises AddContactActivity for adding a contact, for editing and deleting an existing one, and
 * for choosing groups through SelectGroupActivity. Each screen is built with Robolectric, and
 * results are handed back by hand with receiveResult. The stored rows are then read through the
 * operation classes. Saving always goes through the top-right action, and the latest toast names
 * the input check that stopped it or reports success.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.module.contacts.Contacts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ContactsGroupOperation;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.SelectGroupActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** C2 add a contact (with its input checks), C3 edit and delete one, C10 assign groups. */
@RunWith(RobolectricTestRunner.class)
public class AddContactTest {

	/**
	 * Taps save and checks the latest toast, so one call both saves and states the expected
	 * outcome.
	 */
	private static void save(Activity a, String expectedToast) {
		click(a, R.id.top_ref);
		assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addChecksInputThenSavesWithGenderAndFavourite() {
		// A contact already exists, so the final count of 2 shows that exactly one row was added.
		Contacts.add(1, "李四", "", "13900000001");
		AddContactActivity a = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		assertEquals("新增联系人", Contacts.text(a, R.id.top_title));
		// The checks run in a fixed order: name, mobile present, mobile format, then email format.
		// Each fix lets the next message appear.
		save(a, "请填写姓名");
		Contacts.type(a, R.id.add_detaied_name, "张三");
		save(a, "请填写手机号码");
		// Letters in the mobile number fail the format check; the 11-digit 13800000001 passes.
		Contacts.type(a, R.id.add_detaied_iphone1, "138abc");
		save(a, "请填正确的手机号码");
		Contacts.type(a, R.id.add_detaied_iphone1, "13800000001");
		Contacts.type(a, R.id.add_detaied_mailbox, "zhang@");
		// An email with nothing after the @ fails the email check.
		save(a, "请填正确的邮箱");
		Contacts.type(a, R.id.add_detaied_mailbox, "zhang@example.com");
		Contacts.type(a, R.id.add_detaied_company, "甲公司");

		// The gender chooser is joined through the layout's android:onClick.
		click(a, R.id.iv_gender);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_male).performClick();
		assertEquals("男", Contacts.text(a, R.id.tv_gender));
		// Marks the contact as a favourite, read back below as collect 1; the male choice is
		// stored as sex 1.
		click(a, R.id.add_detaied_sc);
		save(a, "新增成功");

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The result Intent carries the saved contact, and its generated id is used to read the
		// stored row.
		Person back = (Person) shadowOf(a).getResultIntent().getSerializableExtra("person");
		Person stored = new ContactOperation().getContactById(back.getContactsId());
		assertEquals("张三", stored.getContactsName());
		assertEquals("13800000001", stored.getMobile());
		assertEquals("甲公司", stored.getCompany());
		assertEquals(1, stored.getSex());
		assertEquals(1, stored.getCollect());
		assertEquals(2, new ContactOperation().getAllContact().size());
	}

	@Test
	public void editThenDeleteAContact() {
		Person z = Contacts.add(1, "张三", "甲公司", "13800000001");
		Contacts.add(2, "李四", "乙公司", "13900000001");
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
				new Intent().putExtra("person", z)).setup().get();
		((ViewPager) detail.findViewById(R.id.viewpager_contact)).setCurrentItem(2);
		idle();
		click(detail, R.id.tv_top_ref);
		Intent edit = shadowOf(detail).getNextStartedActivity();
		AddContactActivity a = Robolectric.buildActivity(AddContactActivity.class, edit).setup().get();
		assertEquals("编辑联系人", Contacts.text(a, R.id.top_title));
		// In edit mode the screen hides this checkbox.
		assertEquals(View.GONE, a.findViewById(R.id.checkbox).getVisibility());
		assertEquals("甲公司", Contacts.text(a, R.id.add_detaied_company));
		// A seven-digit number fails the mobile check on edit, just as on add.
		Contacts.type(a, R.id.add_detaied_iphone1, "1380000");
		save(a, "请填正确的手机号码");
		Contacts.type(a, R.id.add_detaied_iphone1, "13800000009");
		Contacts.type(a, R.id.add_detaied_company, "丙公司");
		save(a, "修改成功");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Person stored = new ContactOperation().getContactById(1);
		assertEquals("丙公司", stored.getCompany());
		assertEquals("13800000009", stored.getMobile());
		// 电话 on the details screen dials the saved number.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		click(detail, R.id.iv_tel);
		assertEquals("tel:13800000009", shadowOf(detail).getNextStartedActivity().getDataString());

		// Delete is reached by opening the edit screen directly with the stored contact.
		AddContactActivity d = Robolectric.buildActivity(AddContactActivity.class,
				new Intent().putExtra(AddContactActivity.PERSON_TO_MODIFY_NAME, stored)).setup().get();
		click(d, R.id.btn_del_contact);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// A successful delete reports AddContactActivity.DELETE_SUCCEED as the result code.
		assertEquals(AddContactActivity.DELETE_SUCCEED, shadowOf(d).getResultCode());
		List<Person> left = new ContactOperation().getAllContact();
		assertEquals(1, left.size());
		assertEquals("李四", left.get(0).getContactsName());
	}

	@Test
	public void groupsPickedForANewContactAreSaved() {
		ContactsGroupOperation groups = new ContactsGroupOperation();
		groups.addGroup("客户");
		groups.addGroup("同事");
		List<ContactsGroup> all = groups.getAll();
		AddContactActivity a = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		click(a, R.id.tv_group);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectGroupActivity.class.getName(), pick.getComponent().getClassName());

		SelectGroupActivity s = Robolectric.buildActivity(SelectGroupActivity.class, pick).setup().get();
		assertEquals("选择分组", Contacts.text(s, R.id.top_title));
		RecyclerView list = (RecyclerView) ((FrameLayout) s.findViewById(R.id.container)).getChildAt(0);
		// Robolectric does not lay out views on its own, so the RecyclerView is measured and laid
		// out by hand to create its two rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
		// Selects only the second group; the result's select list must hold exactly that group.
		list.getChildAt(1).performClick();
		click(s, R.id.top_ref);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		Intent result = shadowOf(s).getResultIntent();
		@SuppressWarnings("unchecked")
		ArrayList<ContactsGroup> picked = (ArrayList<ContactsGroup>) result.getSerializableExtra("select");
		assertEquals(1, picked.size());
		assertEquals(all.get(1).getGroupName(), picked.get(0).getGroupName());

		// Handing the result back shows the group name in the group field, and saving writes a
		// relation for that group only.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, result);
		assertEquals(all.get(1).getGroupName(), Contacts.text(a, R.id.tv_group));
		Contacts.type(a, R.id.add_detaied_name, "王五");
		Contacts.type(a, R.id.add_detaied_iphone1, "13700000001");
		save(a, "新增成功");
		Person back = (Person) shadowOf(a).getResultIntent().getSerializableExtra("person");
		assertEquals(all.get(1).getGroupId().longValue(), new ContactGroupRelationOperation()
				.getRelationByContactsId(back.getContactsId()).get(0).getGroupId());
		// No relation exists for the group that was not picked.
		assertNull(new ContactGroupRelationOperation().getRelationById(all.get(0).getGroupId(), back.getContactsId()));
		assertTrue(a.isFinishing());
	}
}
