/*
 * Row click handler for the SubMainActivity list. It reads the clicked row through the adapter's
 * cursor and records the row's id, then asks the activity to store the widget link and to
 * broadcast the row's name, date and label.
 */
package com.draneren.chicle.ddayb.layout;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

/**
 * Links the picked day to the widget and sends it to the widget, which closes the screen.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private SubMainActivity activity;
	private SimpleCursorAdapter adapter;

	public ItemClickListener(SubMainActivity activity, SimpleCursorAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Columns as showList queries them: _ID, name, date, dday. They are read before
		// insertWidgetLink requeries the cursor.
		Cursor row = (Cursor) adapter.getItem(position);
		// Stored in the static field before insertWidgetLink, since that call is made with no
		// arguments.
		SubMainActivity.ddayId = row.getLong(0);
		String name = row.getString(1);
		String date = row.getString(2);
		String dday = row.getString(3);

		activity.insertWidgetLink();
		activity.sendDataBroadcast(name, date, dday);
	}
}
