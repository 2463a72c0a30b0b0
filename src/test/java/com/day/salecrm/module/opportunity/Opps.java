/*
 * Shared fixtures and screen helpers for the opportunity tests. twoChances stores contact 5 and
 * chances 101 and 102 linked to it; click, type and text act on views by id. The popup and dialog
 * helpers reach the latest PopupWindow or dialog Robolectric recorded, so they must be called
 * right after the action that opened it.
 */
package com.day.salecrm.module.opportunity;

import static com.day.salecrm.MainLooper.idle;
import static com.day.salecrm.MainLooper.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Data and screen helpers for the opportunity tests (user 888888, the default). */
class Opps {

	/** Contact 5 "张三"; chances 101 "机床" (立项跟踪, grade 1) and 102 "软件" (赢单, grade 3), both his. */
	static void twoChances() {
		Person p = new Person();
		p.setUserId(888888L);
		p.setContactsId(5L);
		p.setContactsName("张三");
		p.setAddress("");
		new ContactOperation().addContact(p);
		chance(101, "机床", 2, 1, "2026-03-05 00:00:00");
		chance(102, "软件", 3, 3, "2026-04-01 00:00:00");
	}

	/**
	 * Stores the chance, links it to contact 5 in the chance-contact table, then reads it back so
	 * the caller gets the stored form; every chance gets the same found time, so only the reach
	 * time differs between them.
	 */
	static SaleChance chance(long id, String name, int state, int grade, String reach) {
		SaleChance c = new SaleChance();
		c.setUserId(888888);
		c.setChanceId(id);
		c.setChanceName(name);
		c.setChanceState(state);
		c.setGrade(grade);
		c.setContactsId(5);
		c.setDisTime("2026-03-01 00:00:00");
		c.setReachTime(reach);
		new ChanceOperation().addChance(c);
		new ChanceContactDB(RuntimeEnvironment.getApplication()).addChanceContact(id, 5);
		return new ChanceOperation().getChanceById(id);
	}

	/** Waits until the list shows exactly these chance names, in order ("" for none). */
	static void shows(final ListView list, final String expected) throws Exception {
		// Polls through waitFor until the names built from the adapter equal expected; the message
		// names the rows expected.
		waitFor("rows " + expected, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return names(list).equals(expected);
			}
		});
	}

	static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		// Every adapter item must be a SaleChance; names are joined with commas and no spaces, and
		// an empty adapter gives the empty string.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(i == 0 ? "" : ",").append(((SaleChance) list.getAdapter().getItem(i)).getChanceName());
		}
		return s.toString();
	}

	/** The row view at position, laid out by the list's adapter. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row rather than return the one on
		// screen, bound to the same item.
		return list.getAdapter().getView(position, null, list);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps item position of the list in the latest popup (ClientPopMenu, PopSelectAdapter). */
	static void pickInPopup(int position) {
		View content = popup().getContentView();
		ListView list = find(content, ListView.class);
		// The first visible child is passed as the clicked view when there is one, and position
		// serves as both position and id.
		list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null, position, position);
		idle();
	}

	/** Taps row position of the RecyclerView in the latest popup (TopMenuPopWindow). */
	static void pickInPopupRows(int position) {
		android.support.v7.widget.RecyclerView rows = find(popup().getContentView(), android.support.v7.widget.RecyclerView.class);
		// A RecyclerView creates child views only after measure and layout, so this pass must come
		// before getChildAt.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.getChildAt(position).performClick();
		idle();
	}

	/**
	 * Depth-first search in child order: returns the view itself if it matches, else the first
	 * matching descendant, else null.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses 确定 on the latest dialog. */
	static void confirm() {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// idle after the click lets work the click posted to the main looper run before the caller
		// checks results; type does not idle.
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
