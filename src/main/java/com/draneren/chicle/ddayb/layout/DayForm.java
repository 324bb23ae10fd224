/*
 * Wraps the inflated form view and reads its title field on demand, so getName returns the text as
 * it stands when it is called.
 */
package com.draneren.chicle.ddayb.layout;

import android.view.View;
import android.widget.EditText;

import com.draneren.chicle.ddayb.R;

/**
 * The fields of an add or edit dialog's view.
 */
public class DayForm {

	private EditText titleInput;

	public DayForm(MainActivity activity, View formView) {
		titleInput = (EditText) formView.findViewById(R.id.title);
	}

	public String getName() {
		return titleInput.getText().toString();
	}
}
