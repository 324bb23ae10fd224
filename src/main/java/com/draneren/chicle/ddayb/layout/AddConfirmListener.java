/*
 * Positive-button handler for the add dialog. It keeps the DayForm itself rather than its text, so
 * whatever insertDay reads from the form is what the field holds at the moment of the click.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Stores the add dialog's day.
 */
public class AddConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	private DayForm form;

	public AddConfirmListener(MainActivity activity, DayForm form) {
		this.activity = activity;
		this.form = form;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.insertDay(form);
	}
}
