/*
 * Robolectric tests of to-dos, with no server involved. Helpers fill AddMemoActivity as a user
 * would, working the date/time popup and the reminder fragment, and then save. The tests read
 * stored to-dos back through BacklogOperation and scheduled alarms through ShadowAlarmManager.
 * Beyond adding, they cover refused input and the notification that AlarmReceiver posts when an
 * alarm fires. They also cover MainActivity rebuilding alarms, and completing, deleting, listing,
 * searching and editing in MemoActivity and SearchMemoActivity. Times are built relative to now,
 * so the tests do not depend on the day they run.
 */
package com.day.salecrm.module.memo;

import static com.day.salecrm.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.module.main.MainActivity;
import com.day.salecrm.module.memo.activity.AddMemoActivity;
import com.day.salecrm.module.memo.activity.SearchMemoActivity;
import com.day.salecrm.module.memo.receiver.AlarmReceiver;
import com.day.salecrm.view.calendar2.CalendarItem;
import com.day.salecrm.view.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {

	/**
	 * A reminder argument r ticks box r. The assertions fix these offsets: box 0 fires at the
	 * start, box 1 five minutes before, box 2 fifteen minutes before and box 5 a day before.
	 */
	private static final int[] REMIND_BOXES = { R.id.remind_select_one, R.id.remind_select_two, R.id.remind_select_three,
			R.id.remind_select_four, R.id.remind_select_five, R.id.remind_select_six };

	/**
	 * Minutes, seconds and milliseconds are zeroed so alarm times can be compared exactly with
	 * getTriggerAtMs. For example, day(1, 10) is tomorrow at 10:00:00.000.
	 */
	private static Calendar day(int fromToday, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Opens the add screen's date/time popup on the given field and picks the day (and hour). */
	private static void pick(AddMemoActivity add, int field, Calendar when, boolean withTime) {
		// Tapping the field opens the picker as a popup, found as the application's latest one.
		add.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		DatePicker date = (DatePicker) content.findViewById(R.id.datePicker);
		// Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so it is passed through
		// unchanged.
		date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		if (withTime) {
			TimePicker time = (TimePicker) content.findViewById(R.id.timePicker);
			time.setHour(when.get(Calendar.HOUR_OF_DAY));
			time.setMinute(0);
		}
		// time_button2 confirms the picked value back into the field.
		content.findViewById(R.id.time_button2).performClick();
	}

	/** Fills the add screen as a user does and saves; reminders are box positions 0..5. */
	private static AddMemoActivity addTodo(String name, Calendar start, Calendar allDayEnd, int... reminders) {
		AddMemoActivity add = Robolectric.buildActivity(AddMemoActivity.class).setup().get();
		((EditText) add.findViewById(R.id.add_memo_NameEditText)).setText(name);
		// A non-null end makes the to-do all-day, so both dates are picked without a time.
		// Otherwise only the timed start is picked.
		if (allDayEnd != null) {
			add.findViewById(R.id.add_memo_TogBtn).performClick();
			pick(add, R.id.add_memo_startDataTextview, start, false);
			pick(add, R.id.add_memo_endDataTextview, allDayEnd, false);
		} else {
			pick(add, R.id.add_memo_startDataTextview, start, true);
		}
		if (reminders.length > 0) {
			add.findViewById(R.id.add_memo_remind).performClick();
			// The reminder fragment is added by a transaction that must be executed before
			// findFragmentByTag can see it.
			idle();
			Fragment remind = add.getSupportFragmentManager().findFragmentByTag("remind");
			for (int r : reminders) {
				((CheckBox) remind.getView().findViewById(REMIND_BOXES[r])).setChecked(true);
			}
			// The fragment's own top_ref confirms the ticked boxes. The activity's top_ref, looked
			// up from the activity, then saves the to-do.
			remind.getView().findViewById(R.id.top_ref).performClick();
			idle();
		}
		add.findViewById(R.id.top_ref).performClick();
		idle();
		return add;
	}

	private static List<SaleBackLog> todos() {
		return new BacklogOperation().getAllSaleBacklog();
	}

	/**
	 * All-day rows share one name, so this returns whichever matching row comes first, or null
	 * when none matches.
	 */
	private static SaleBackLog todo(String name) {
		for (SaleBackLog b : todos()) {
			if (b.getBacklogName().equals(name)) {
				return b;
			}
		}
		return null;
	}

	private static ShadowAlarmManager alarms() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Each alarm is also checked to be an RTC_WAKEUP alarm aimed at AlarmReceiver before its
	 * trigger time is collected.
	 */
	private static List<Long> alarmTimes() {
		List<Long> times = new ArrayList<Long>();
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
			assertEquals(AlarmReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
			times.add(a.getTriggerAtMs());
		}
		return times;
	}

	/** F1: a timed to-do with two reminders and a two-day all-day to-do. */
	@Test
	public void addTodosWithReminders() {
		Calendar start = day(1, 10);
		AddMemoActivity add = addTodo("拜访王总", start, null, 0, 2);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// 1000 is the result code the add screen sets on a successful save.
		assertEquals(1000, shadowOf(add).getResultCode());
		assertTrue(add.isFinishing());

		add = addTodo("参加展会", day(2, 0), day(3, 0), 0);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

		List<SaleBackLog> list = todos();
		// Three rows: one for the timed to-do, plus one per day of the two-day all-day to-do.
		assertEquals(3, list.size());
		SaleBackLog visit = todo("拜访王总");
		assertEquals(0, visit.getIsAllDay());
		assertEquals("0,2,", visit.getRemindTime());
		int fair = 0;
		long allDayId = 0;
		HashSet<String> fairDays = new HashSet<String>();
		for (SaleBackLog b : list) {
			if (b.getBacklogName().equals("参加展会")) {
				assertEquals(1, b.getIsAllDay());
				assertTrue(b.getStartTime().endsWith("09:00:00"));
				// Every row of the all-day to-do must carry the same allDayId.
				assertTrue(allDayId == 0 || allDayId == b.getAllDayId());
				allDayId = b.getAllDayId();
				fairDays.add(b.getStartTime());
				fair++;
			}
		}
		assertEquals(2, fair);
		assertEquals(2, fairDays.size());

		List<Long> times = alarmTimes();
		// Two alarms for the timed to-do's two reminders, plus one per all-day row. Each all-day
		// alarm falls at that day's 09:00 start because box 0 fires at the start.
		assertEquals(4, times.size());
		assertTrue(times.contains(start.getTimeInMillis()));
		assertTrue(times.contains(start.getTimeInMillis() - 15 * 60 * 1000));
		assertTrue(times.contains(day(2, 9).getTimeInMillis()));
		assertTrue(times.contains(day(3, 9).getTimeInMillis()));
	}

	/** The add screen refuses a blank title, then an end before the start, and saves nothing. */
	@Test
	public void badInputIsRefused() {
		AddMemoActivity add = Robolectric.buildActivity(AddMemoActivity.class).setup().get();
		add.findViewById(R.id.top_ref).performClick();
		assertEquals("请输入待办名称", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.add_memo_NameEditText)).setText("出差");
		pick(add, R.id.add_memo_startDataTextview, day(1, 10), true);
		// The end, 09:00, falls before the 10:00 start on the same day.
		pick(add, R.id.add_memo_endDataTextview, day(1, 9), true);
		add.findViewById(R.id.top_ref).performClick();
		assertEquals("开始时间必须早于或等于结束时间", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, todos().size());
	}

	/** F2: the alarm fires, AlarmReceiver posts a notification titled with the to-do that opens MainActivity. */
	@Test
	public void reminderPostsNotification() {
		addTodo("回访李经理", day(1, 15), null, 0);
		// peekNextScheduledAlarm returns the earliest alarm without removing it. fireAlarm sends
		// its pending intent, and idle lets the receiver run.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertNotNull(alarm);
		alarms().fireAlarm(alarm);
		idle();

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("回访李经理", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("com.day.salecrm.module.main.MainActivity",
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** At the start, and after login or settings, every alarm is dropped and rebuilt from the stored to-dos. */
	@Test
	public void alarmsAreRebuilt() {
		Calendar start = day(2, 8);
		// Boxes 1 and 5 give 07:55 two days ahead and 08:00 tomorrow, the two times checked after
		// the rebuild.
		addTodo("晨会", start, null, 1, 5);
		List<Long> before = alarmTimes();
		assertEquals(2, before.size());

		AlarmHelper helper = new AlarmHelper(RuntimeEnvironment.getApplication());
		// removeAllAlarm cancels the scheduled alarms and also empties the stored alarm list, as
		// the next two checks show.
		helper.removeAllAlarm();
		assertEquals(0, alarmTimes().size());
		assertEquals(0, new BacklogOperation().getAllAlarmList().size());
		// Starting MainActivity is what recreates both the alarms and the stored list from the
		// to-dos.
		Robolectric.buildActivity(MainActivity.class).setup();
		List<Long> after = alarmTimes();
		assertEquals(2, after.size());
		assertTrue(after.contains(start.getTimeInMillis() - 5 * 60 * 1000));
		assertTrue(after.contains(start.getTimeInMillis() - 24 * 60 * 60 * 1000));
		assertEquals(2, new BacklogOperation().getAllAlarmList().size());
	}

	/** Finds the to-do's row in the memo calendar's list (the day's group is scrolled into view). */
	private static View row(MemoActivity memo, String name, Calendar when) {
		ExpandableListView list = (ExpandableListView) memo.findViewById(R.id.expandablelist);
		// Each group is one CalendarItem day, matched by day of year only.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			CalendarItem item = (CalendarItem) list.getExpandableListAdapter().getGroup(g);
			if (item.calendar.get(Calendar.DAY_OF_YEAR) == when.get(Calendar.DAY_OF_YEAR)) {
				// Only rows on screen are children of the list, so the day's group is scrolled
				// into view first. If the name is not among them, the method throws.
				list.setSelectedGroup(g);
				break;
			}
		}
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.memo_list_item_name);
			if (tv != null && tv.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void confirm(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// In these dialogs the negative button is the one that goes ahead with the action, as the
		// tests show.
		dialog.getButton(button).performClick();
		idle();
	}

	/** F3: in the memo calendar a to-do is completed and another deleted, its alarm cancelled. */
	@Test
	public void completeAndDeleteInMemoCalendar() {
		addTodo("打电话给张三", day(1, 11), null, 0);
		// The all-day to-do has no reminders, which leaves only the call's single alarm.
		addTodo("整理合同", day(1, 0), day(1, 0));
		assertEquals(1, alarmTimes().size());

		MemoActivity memo = Robolectric.buildActivity(MemoActivity.class).setup().get();
		idle();
		row(memo, "整理合同", day(1, 0)).findViewById(R.id.over).performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, todo("整理合同").getIsFinish());

		row(memo, "打电话给张三", day(1, 0)).findViewById(R.id.delete).performClick();
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, todo("打电话给张三"));
		// Deleting the to-do also cancels its alarm.
		assertEquals(0, alarmTimes().size());
	}

	/** F4: the memo calendar lists the to-dos by day; search finds one and opens it for editing. */
	@Test
	public void memoCalendarAndSearch() {
		addTodo("季度总结会", day(1, 14), null);
		addTodo("客户答谢", day(2, 0), day(2, 0));

		MemoActivity memo = Robolectric.buildActivity(MemoActivity.class).setup().get();
		idle();
		assertNotNull(row(memo, "季度总结会", day(1, 0)));
		// All-day rows show 全天 instead of a time.
		assertEquals("全天", ((TextView) row(memo, "客户答谢", day(2, 0)).findViewById(R.id.memo_list_item_date)).getText().toString());

		FrameLayout menu = (FrameLayout) memo.findViewById(R.id.container);
		// Tapping the container's last child and then child 1 starts AddMemoActivity.
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		menu.getChildAt(1).performClick();
		idle();
		assertEquals(AddMemoActivity.class.getName(), shadowOf(memo).getNextStartedActivity().getComponent().getClassName());

		memo.findViewById(R.id.memo_main_searchBtn).performClick();
		Intent searching = shadowOf(memo).getNextStartedActivity();
		assertEquals(SearchMemoActivity.class.getName(), searching.getComponent().getClassName());
		SearchMemoActivity search = Robolectric.buildActivity(SearchMemoActivity.class, searching).setup().get();
		((EditText) search.findViewById(R.id.contacts_ss)).setText("总结");
		// The search reacts to the text change, and idle lets the filtered list settle.
		idle();
		ListView results = (ListView) search.findViewById(R.id.client_main_list);
		// Only 季度总结会 contains 总结.
		assertEquals(1, results.getAdapter().getCount());
		View first = results.getAdapter().getView(0, null, results);
		((SwipeLayout) first).getSurfaceView().performClick();
		Intent edit = shadowOf(search).getNextStartedActivity();
		assertTrue(edit.getBooleanExtra("isNotAdd", false));

		AddMemoActivity editing = Robolectric.buildActivity(AddMemoActivity.class, edit).setup().get();
		assertEquals("编辑待办事项", ((TextView) editing.findViewById(R.id.top_title)).getText().toString());
		((EditText) editing.findViewById(R.id.add_memo_NameEditText)).setText("季度总结会（改）");
		// Saving in edit mode updates the stored to-do under its new name.
		editing.findViewById(R.id.top_ref).performClick();
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(todo("季度总结会（改）"));
	}
}
