/*
 * Positive button of the edit dialog. It binds the row _ID and that dialog's DayForm when the
 * dialog is built and hands both to MainActivity.updateDay, so each dialog writes only the row it
 * was opened for.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Stores the edit dialog's title and date for row id.
 */
public class EditConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	private long id;
	private DayForm form;

	public EditConfirmListener(MainActivity activity, long id, DayForm form) {
		this.activity = activity;
		this.id = id;
		this.form = form;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDay(id, form);
	}
}
