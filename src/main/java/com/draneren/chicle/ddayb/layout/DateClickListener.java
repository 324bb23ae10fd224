/*
 * Click handler for a form's date button. It reopens the activity's managed dialog with id 0, the
 * date picker, through the showDialog API.
 */
package com.draneren.chicle.ddayb.layout;

import android.view.View;

/**
 * Opens the date picker from the add dialog's date button.
 */
public class DateClickListener implements View.OnClickListener {

	private MainActivity activity;

	public DateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Suppresses the warning for removeDialog and showDialog, which Activity marks deprecated.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The picker is made anew, so onCreateDialog seeds it from the current year, month and day.
		activity.removeDialog(0);
		activity.showDialog(0);
	}
}
