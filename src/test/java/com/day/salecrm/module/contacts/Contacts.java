/*
 * Shared helpers for the contacts tests. add stores a contact through ContactOperation and returns
 * the copy read back, and two seeds the standard pair. click and type act on a view and then idle
 * the main looper, so queued work runs before the next assertion.
 */
package com.day.salecrm.module.contacts;

import static com.day.salecrm.MainLooper.idle;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactOperation;


/** Data and screen helpers for the contacts tests (user 888888, the default). */
class Contacts {

	/** Adds a contact of user 888888 with a blank address and the given mobiles. */
	static Person add(long id, String name, String company, String... mobiles) {
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(id);
		p.setContactsName(name);
		p.setCompany(company);
		p.setAddress("");
		p.setBirthday("");
		// The first mobile goes to mobile and the second to mobile2, and any further ones are
		// ignored. With no mobiles, neither field is set.
		if (mobiles.length > 0) {
			p.setMobile(mobiles[0]);
		}
		if (mobiles.length > 1) {
			p.setMobile2(mobiles[1]);
		}
		new ContactOperation().addContact(p);
		// Returns the row as stored rather than p, so callers hold database values.
		return new ContactOperation().getContactById(id);
	}

	/** 张三 (two mobiles, favourite) and 李四 (one mobile). */
	static void two() {
		Person z = add(1, "张三", "甲公司", "13800000001", "13800000002");
		// The favourite flag is set by an update after the insert.
		z.setCollect(1);
		new ContactOperation().updateConact(z);
		add(2, "李四", "乙公司", "13900000001");
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the handlers the click queued, so results are visible to the caller.
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
		idle();
	}
}
