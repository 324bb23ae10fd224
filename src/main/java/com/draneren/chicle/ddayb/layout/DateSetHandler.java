/*
 * Callback of the date picker dialog. After each pick, the activity's date fields, the button text
 * and dayOffset all follow the chosen day.
 */
package com.draneren.chicle.ddayb.layout;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Takes the picked date into the activity's year, month (0-based) and day, shows it on the open
 * dialog's date button and sets dayOffset from it as initDates does from today.
 */
public class DateSetHandler implements DatePickerDialog.OnDateSetListener {

	private MainActivity activity;

	public DateSetHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
		// The button shows a 1-based month, as showAddDialog writes it.
		activity.dateButton.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

		Calendar today = Calendar.getInstance();
		Calendar targetDay = Calendar.getInstance();
		targetDay.set(year, monthOfYear, dayOfMonth);

		// Both calendars carry the current time of day, so the gap is whole days plus a few
		// milliseconds, and integer division drops the rest. Picking ten days ahead gives 10 and
		// dayOffset 11. Picking today gives 0 and dayOffset 1.
		long diffDays = (targetDay.getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24);

		activity.dayOffset = (int) diffDays + 1;
	}
}
