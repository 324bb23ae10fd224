/*
 * Negative button of the delete confirmation. onClick only dismisses, so the row and its widget
 * links stay in place.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Closes the delete dialog and changes nothing.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

	public DeleteCancelListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
