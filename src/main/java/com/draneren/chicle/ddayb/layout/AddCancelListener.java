/*
 * Used as the add dialog's cancel button. onClick only dismisses, so neither the activity's fields
 * nor the database are touched.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Closes the add dialog and changes nothing.
 */
public class AddCancelListener implements DialogInterface.OnClickListener {

	public AddCancelListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
