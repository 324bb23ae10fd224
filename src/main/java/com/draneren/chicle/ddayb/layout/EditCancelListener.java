/*
 * Negative button of the edit dialog. onClick only dismisses, so neither the typed title nor the
 * picked date is stored.
 */
package com.draneren.chicle.ddayb.layout;

import android.content.DialogInterface;

/**
 * Closes the edit dialog and changes nothing.
 */
public class EditCancelListener implements DialogInterface.OnClickListener {

	public EditCancelListener(MainActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
