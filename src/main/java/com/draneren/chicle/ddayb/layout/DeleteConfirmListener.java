/*
 * Positive button of the delete confirmation. It holds the row _ID fixed when the dialog was built
 * and hands it to MainActivity.deleteDay on click.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Deletes row id and its widget links.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	private long id;

	public DeleteConfirmListener(MainActivity activity, long id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteDay(id);
	}
}
