/*
 * Reads and writes the device address book through the ContactsContract content provider.
 * getContacts lists every contact with its non-empty phone numbers. addContent and addContent1
 * look a number up with getContactId and read that contact's name with getFuzzyQueryByName. They
 * then either create a new contact through newInsert or append numbers to the matched one through
 * addInsert or addInserts. addContactToMobile and updateContactToMobile write name, phone, company
 * and address rows in one applyBatch call, and report failure with a toast and a log entry instead
 * of throwing.
 */
package com.day.salecrm.common.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.day.salecrm.common.entity.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作手机通讯录
 * 
 */
public class ContactsOperation {

	/**
	 * Runs one phone query per contact, filtered by that contact's _ID, so the cost grows with the
	 * number of contacts. Every contact is returned, including those with no numbers, which simply
	 * get none added.
	 */
	public static List<Person> getContacts(Context mContext) {
		List<Person> list = new ArrayList<Person>();
		ContentResolver cr = mContext.getContentResolver();
		// 查询联系人
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cursor.moveToNext()) {
			Person person = new Person();
			int nameFieldColumnIndex = cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			String contact = cursor.getString(nameFieldColumnIndex);
			person.setContactsName(contact);
			// 获取联系人id
			String ContactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 查询这个id下的联系人电话信息
			Cursor phone = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ "=" + ContactId, null, null);
			// 获取电话
			while (phone.moveToNext()) {
				String PhoneNumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				// Empty numbers are skipped, so a contact whose phone rows are all empty ends up
				// with no numbers.
				if (!TextUtils.isEmpty(PhoneNumber)) {
					person.getChildlist().add(PhoneNumber);
				}
			}
			list.add(person);
			phone.close();
		}
		cursor.close();
		return list;
	}

	/**
	 * Decides from one number. A new contact is created with all the person's numbers if no
	 * contact holds the number, if the holding contact has no phone row to read a name from, or if
	 * that name differs from the person's. Only when the names match is just this number added, to
	 * the matched contact's first raw contact. A number saved under another name therefore leads
	 * to a second contact.
	 */
	public static void addContent(Context context, String number, Person person) {
		String contactId = getContactId(context, number);
		if (TextUtils.isEmpty(contactId)) {
			// 库中无此人
			newInsert(context, person.getContactsName(), person.getChildlist(),
					person);
		} else {
			String name = getFuzzyQueryByName(context, contactId);
			if (TextUtils.isEmpty(name)) {
				// 库中无此人
				newInsert(context, person.getContactsName(),
						person.getChildlist(), person);
			} else {
				if (name.equals(person.getContactsName())) {
					// 库中有此人并且是一条记录
					addInsert(context, number, getRawContactId(context, contactId));
				} else {
					// 库中有此人并且是不一条记录
					newInsert(context, person.getContactsName(),
							person.getChildlist(), person);
				}
			}
		}
	}

	/**
	 * Collects up to five non-empty mobiles. A new contact is created only if no number belongs to
	 * a contact with the same name. Otherwise the numbers that no same-named contact holds yet are
	 * appended once to each matched contact. With no mobiles at all, a name-only contact is
	 * created.
	 */
	public static void addContent1(Context context, Person resp) {
		List<String> mobiles = new ArrayList<String>();
		if (!TextUtils.isEmpty(resp.getMobile())) {
			mobiles.add(resp.getMobile());
		}
		if (!TextUtils.isEmpty(resp.getMobile2())) {
			mobiles.add(resp.getMobile2());
		}
		if (!TextUtils.isEmpty(resp.getMobile3())) {
			mobiles.add(resp.getMobile3());
		}
		if (!TextUtils.isEmpty(resp.getMobile4())) {
			mobiles.add(resp.getMobile4());
		}
		if (!TextUtils.isEmpty(resp.getMobile5())) {
			mobiles.add(resp.getMobile5());
		}
		List<Boolean> adds = new ArrayList<Boolean>();
		List<String> contactIds = new ArrayList<String>();
		boolean isAdd = true;
		for (String informationResp : mobiles) {
			// adds stays index-aligned with mobiles, one flag per number; true means no same-named
			// contact holds it.
			String contactId = getContactId(context, informationResp);
			if (contactId == null) {// 库中无此人
				adds.add(true);
				continue;
			}
			String name = getFuzzyQueryByName(context, contactId);
			if (name == null) {
				// 库中无此人
				adds.add(true);
				continue;
			} else if (name.equals(resp.getContactsName())) {
				// Two numbers on the same contact add its id once.
				if (contactId != null && !contactIds.contains(contactId))
					contactIds.add(contactId);
				adds.add(false);
				continue;
			} else {
				adds.add(true);
			}
		}
		// A single false flag turns off creation. For example, with mobiles A and B, where A sits
		// on a same-named contact X and B is unknown, adds is false, true, contactIds is X and
		// newMobiles is B, so B is appended to X.
		List<String> newMobiles = new ArrayList<String>();
		for (int i = 0; i < adds.size(); i++) {
			if (!adds.get(i)) {
				isAdd = false;
			} else {
				newMobiles.add(mobiles.get(i));
			}
		}
		if (isAdd) {
			newInsert(context, resp.getContactsName(), mobiles, resp);
		} else {
			// Every contact in contactIds receives all of newMobiles, so two same-named matches
			// each get the same numbers.
			for (int i = 0; i < contactIds.size(); i++) {
				if (contactIds.get(i) != null)
					addInserts(context, newMobiles, contactIds.get(i));
			}

		}
	}

	/**
	 * 将联系人写入手机通讯录
	 * 
	 * @param context
	 * @param person
	 * 联系人
	 */
	public static void addContactToMobile(Context context, Person person) {
		// The first operation inserts the raw contact with a null account type and name, and with
		// aggregation disabled so the provider does not merge it into an existing contact with
		// matching details.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// Index 0 is the position of that raw-contact insert in ops; each back reference reads the
		// id it produces.
		int index = 0;
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.withValue(
						ContactsContract.RawContacts.AGGREGATION_MODE,
						ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED)
				.build());

		// The name row stores the full text as the display name, whereas newInsert stores it as
		// the given name.
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						index)
				.withValue(
						ContactsContract.CommonDataKinds.Contactables.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
						person.getContactsName())
				.build());

		// Adds one mobile-typed phone row per non-empty number.
		for (String phoneNumber : person.getChildlist()) {
			if (!TextUtils.isEmpty(phoneNumber)) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.Data.RAW_CONTACT_ID, index)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								phoneNumber)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
			}
		}
		// Company and address rows are added only when non-empty, so a person with neither yields
		// only the raw contact, name and phone operations.
		if (!TextUtils.isEmpty(person.getCompany())) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.Data.RAW_CONTACT_ID, index)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
							person.getCompany())
					.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());
		}

		if (!TextUtils.isEmpty(person.getAddress())) {
			ops.add(ContentProviderOperation// 写数据到手机raw
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(
							ContactsContract.Data.RAW_CONTACT_ID, index)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
							person.getAddress())
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
					.build());
		}

		// Any failure, from the provider or from a bad operation, is caught here; the caller gets
		// no signal beyond the toast and the log line.
		try {
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, "同步联系人失败", duration);
			toast.show();
			Log.e("ContactsOperation",
					"Exceptoin encoutered while inserting contact: " + e);
		}
	}

	/**
	 * Only inserts rows. Phones, company and address from person are added to the raw contact
	 * whose id is contactsId, and existing rows are neither changed nor removed, so calling it
	 * twice adds each value twice.
	 */
	public static void updateContactToMobile(Context context, Person person,
			String contactsId) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (String phoneNumber : person.getChildlist()) {
			if (!TextUtils.isEmpty(phoneNumber)) {
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue(ContactsContract.Data.RAW_CONTACT_ID,
								contactsId)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								phoneNumber)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
			}
		}
		if (!TextUtils.isEmpty(person.getCompany())) {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.Data.RAW_CONTACT_ID, contactsId)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,
							person.getCompany())
					.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
							ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
					.build());
		}

		if (!TextUtils.isEmpty(person.getAddress())) {
			ops.add(ContentProviderOperation// 写数据到手机raw
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.Data.RAW_CONTACT_ID, contactsId)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
							person.getAddress())
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)
					.build());
		}

		try {
			context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(context, "同步联系人失败", duration);
			toast.show();
			Log.e("ContactsOperation",
					"Exceptoin encoutered while inserting contact: " + e);
		}
	}

	/**
	 * Creates the raw contact with empty values, so the provider applies its defaults, then writes
	 * each detail as its own insert. Unlike addContactToMobile nothing is batched, so rows written
	 * before a failure stay. Nothing is written when the raw-contact insert returns null.
	 */
	public static void newInsert(Context context, String name,
			List<String> list, Person person) {
		ContentValues values = new ContentValues();
		Uri rawContactUri = context.getContentResolver().insert(
				RawContacts.CONTENT_URI, values);
		if (null != rawContactUri) {
			long rawContactId = ContentUris.parseId(rawContactUri);
			if (!name.equals("")) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, name); // 联系人名字
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}

			// Writes one mobile phone row per entry in list, in list order; entries are not
			// checked for empty text here.
			if (list != null && list.size() > 0) {
				for (String string : list) {
					values.put(Data.RAW_CONTACT_ID, rawContactId);
					values.put(Data.MIMETYPE,
							Phone.CONTENT_ITEM_TYPE);
					values.put(Phone.NUMBER, string); // 联系人的电话号码
					values.put(Phone.TYPE, Phone.TYPE_MOBILE);
					context.getContentResolver().insert(Data.CONTENT_URI,
							values);
				}
			}

			if (!TextUtils.isEmpty(person.getCompany())) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(ContactsContract.Data.MIMETYPE,
						CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
				values.put(CommonDataKinds.Organization.COMPANY,
						person.getCompany()); // 公司
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			if (!TextUtils.isEmpty(person.getAddress())) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(
						ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);// 地址类型
				values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
						person.getAddress()); // 地址内容
				values.put(
						ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
						CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
		}
	}

	/**
	 * Despite the parameter name, the id is used as a raw contact id, and addContent passes it
	 * from getRawContactId. A null id or an empty number writes nothing.
	 */
	public static void addInsert(Context context, String number,
			String ContactId) {
		if (null != ContactId) {
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(number)) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, ContactId);
				values.put(Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
				values.put(
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				ContentResolver resolver = context.getContentResolver();
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			}
		}
	}

	/**
	 * Takes an aggregate contact id and resolves its first raw contact before writing; if none is
	 * found, the rows carry an empty raw contact id. Unlike addInsert, the phone rows get no type
	 * value.
	 */
	public static void addInserts(Context context, List<String> list,
			String ContactId) {
		if (null != ContactId) {
			ContentValues values = new ContentValues();
			String rawContactsId = "";
			// 准备查询raw_contacts表的CONTACT_ID为@Id的条件
			Cursor rawContactsIdCur = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, null,
					ContactsContract.RawContacts.CONTACT_ID + " = ?",
					new String[] { ContactId }, null);
			// 获取raw_contacts表的_id字段的内容
			if (rawContactsIdCur.moveToFirst()) {
				rawContactsId = rawContactsIdCur
						.getString(rawContactsIdCur
								.getColumnIndex(ContactsContract.RawContacts._ID));
			}
			rawContactsIdCur.close();
			// Empty entries in list are skipped; the rest are written in list order.
			for (int i = 0; i < list.size(); i++) {
				if (!TextUtils.isEmpty(list.get(i))) {
					values.clear();
					values.put(Data.RAW_CONTACT_ID, rawContactsId);
					values.put(Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
							list.get(i));
					ContentResolver resolver = context.getContentResolver();
					resolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
		}
	}

	/**
	 * Returns the first raw contact behind an aggregate contact id, or null when there is none or
	 * the query returns no cursor.
	 */
	private static String getRawContactId(Context context, String contactId) {
		String rawContactsId = null;
		Cursor cur = context.getContentResolver().query(
				RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				RawContacts.CONTACT_ID + " = ?", new String[] { contactId }, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				rawContactsId = cur.getString(0);
			}
			cur.close();
		}
		return rawContactsId;
	}

	/**
	 * 按联系人id查询显示名，库中无此人返回 null
	 */
	private static String getFuzzyQueryByName(Context mContext, String contactid) {
		// Resolves the contact to its first raw contact, then reads the display name from that raw
		// contact's first phone row. A contact without a raw contact leaves the id empty and
		// matches no phone row, as does one without phones, and both return null.
		String rawContactsId = "";
		Cursor rawContactsIdCur = mContext.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI, null,
				ContactsContract.RawContacts.CONTACT_ID + " = ?",
				new String[] { contactid }, null);
		if (rawContactsIdCur.moveToFirst()) {
			rawContactsId = rawContactsIdCur
					.getString(rawContactsIdCur
							.getColumnIndex(ContactsContract.RawContacts._ID));
		}
		rawContactsIdCur.close();
		Cursor PhoneCur = mContext.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + " = ?",
				new String[] { rawContactsId }, null);
		String str = null;
		if (PhoneCur.moveToNext()) {
			str = PhoneCur
					.getString(PhoneCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			PhoneCur.close();
			return str;
		} else {
			PhoneCur.close();
			return null;
		}
	}

	/**
	 * 通过电话号码拿到contactId
	 * 
	 * @param context
	 * 
	 * @param number
	 */
	public static String getContactId(Context context, String number) {
		// Scans every phone row on the device and returns the contact id of the first one whose
		// number PhoneNumberUtils.compare treats as equal, so formatting such as spaces or dashes
		// does not block a match. The cost grows with the size of the address book, and the
		// finally block also closes the cursor on the early return.
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					CommonDataKinds.Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, CommonDataKinds.Phone.NUMBER },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					if (PhoneNumberUtils.compare(number, cursor.getString(1))) {
						return cursor.getString(0);
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			// 查询失败时按未找到处理
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
