/*
 * Behaves exactly as DateClickListener, removing and reshowing dialog 0; it adds no members of its
 * own.
 */
package com.draneren.chicle.ddayb.layout;

/**
 * Opens the date picker from the edit dialog's date button. showEditDialog has set the year, month
 * and day to the row's date, so the picker starts from the date the button shows.
 */
public class EditDateClickListener extends DateClickListener {

	public EditDateClickListener(MainActivity activity) {
		super(activity);
	}
}
