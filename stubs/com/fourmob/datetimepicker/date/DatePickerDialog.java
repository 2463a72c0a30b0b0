// Small working replacement for fourmob's DatePickerDialog.
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A support DialogFragment holding a system date picker limited to the year range set; it
 * reports the date chosen, or the cancel, to the listener.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {

	public interface OnDateSetListener {

		/** month is zero-based, as in Calendar. */
		void onDateSet(DatePickerDialog dialog, int year, int month, int day);

		/** The dialog was closed without a date being set. */
		void onCancel();
	}

	private OnDateSetListener listener;
	private int year;
	private int month;
	private int day;
	private int minYear = 1900;
	private int maxYear = 2100;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = month;
		dialog.day = day;
		return dialog;
	}

	/**
	 * Stored without checks, unlike fourmob's setYearRange, which throws when the range is out of
	 * order.
	 */
	public void setYearRange(int minYear, int maxYear) {
		this.minYear = minYear;
		this.maxYear = maxYear;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(minYear, Calendar.JANUARY, 1);
		dialog.getDatePicker().setMinDate(c.getTimeInMillis());
		c.set(maxYear, Calendar.DECEMBER, 31);
		dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		if (listener != null) {
			listener.onDateSet(this, year, month, day);
		}
	}
}
