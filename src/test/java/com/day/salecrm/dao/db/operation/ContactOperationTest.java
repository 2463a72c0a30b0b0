/*
 * Tests ContactOperation against the greenDAO-backed store: adding a contact, updating by name
 * when no id is given, and leaving deleted rows and other users' rows out of lists. Each test
 * builds Person rows with the helper and reads them back through ContactOperation,
 * ContactLocusOperation or the DAO session directly.
 */
package com.day.salecrm.dao.db.operation;

import static org.junit.Assert.assertEquals;

import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.Person;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts through the greenDAO session the application sets up (default user 888888). */
@RunWith(RobolectricTestRunner.class)
public class ContactOperationTest {

	/**
	 * Fills only user id, contact id, name and an empty address, so every other field keeps its
	 * default.
	 */
	private Person person(long userId, long id, String name) {
		Person p = new Person();
		p.setUserId(userId);
		p.setContactsId(id);
		p.setContactsName(name);
		p.setAddress("");
		return p;
	}

	@Test
	public void addingContactWritesCreationRecordAndUnknownCity() {
		ContactOperation op = new ContactOperation();
		assertEquals(1, op.addContact(person(888888, 5, "张三")));

		// With an empty address the city must read 未知, and adding must record exactly one locus
		// entry whose text names the contact.
		assertEquals("未知", op.getContactById(5).getCity());
		List<ContactLocus> loci = new ContactLocusOperation().getContactLocus(5);
		assertEquals(1, loci.size());
		assertEquals("新建张三联系人", loci.get(0).getContent());
	}

	@Test
	public void insertOrUpdateWithoutAKeyUpdatesTheContactOfThatName() {
		ContactOperation op = new ContactOperation();
		op.addContact(person(888888, 5, "张三"));
		// Id 0 with the same name as contact 5, so insertOrUpdateContact must update contact 5
		// rather than add a second row.
		Person incoming = person(888888, 0, "张三");
		incoming.setCompany("甲公司");
		op.insertOrUpdateContact(incoming);

		assertEquals("甲公司", op.getContactById(5).getCompany());
		assertEquals(1, op.getAllContact().size());
	}

	@Test
	public void listsHideSoftDeletedAndOtherUsersContacts() {
		ContactOperation op = new ContactOperation();
		op.addContact(person(888888, 1, "甲"));
		op.addContact(person(888888, 2, "乙"));
		// Goes through the raw DAO under user 7, bypassing addContact, so only the user filter can
		// keep 丙 out of the list.
		GreenDaoManager.getInstance().getSession().getPersonDao().insert(person(7, 3, "丙"));
		Person b = op.getContactById(2);
		// An isDel of 1 marks 乙 deleted, so getAllContact must return only 甲.
		b.setIsDel(1);
		op.updateConact(b);

		List<Person> all = op.getAllContact();
		assertEquals(1, all.size());
		assertEquals("甲", all.get(0).getContactsName());
	}
}
