/*
 * Runs either as a screen that lists chicle_day rows to choose from, or as a silent pass that
 * recomputes every D-day label and re-sends each linked widget's data. loadWidgetPrefs runs before
 * anything else and picks the mode from the Allupdate value in the Widget_ID preferences, reading
 * the widget id into static fields at the same time. In the update pass, initDates must run before
 * refreshDdays, because calcDday measures each row from the todayMillis that initDates sets. Links
 * are chicle_widget rows pairing a widget id with a chicle_day _ID.
 */
package com.draneren.chicle.ddayb.layout;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.data.db.DatabaseHelper;

import java.util.Calendar;

public class SubMainActivity extends Activity {

	private int year;
	private int month;
	private int day;
	private int dayDiff = 0;
	/**
	 * Static, so these outlive an instance; loadWidgetPrefs overwrites widgetId and allUpdate on
	 * each onCreate.
	 */
	private static int widgetId = 0;
	private static int allUpdate = 0;
	/**
	 * Package access; insertWidgetLink stores it as the linked chicle_day row id.
	 */
	static long ddayId = 0;
	private long targetMillis;
	/**
	 * Set once by initDates; calcDday measures every row against it.
	 */
	private long todayMillis;
	private long diffDays;
	private DatabaseHelper dbHelper = null;
	private Cursor cursor = null;
	private static int rowCount = 0;
	private String widgetIdText = null;
	private String titleText = null;
	private String ddayText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sublistview);
		// Must run first, because it sets allUpdate, which chooses the branch below.
		loadWidgetPrefs();

		if (allUpdate == 0) {
			// Copies the widget id into the First preferences under WidgetId before the list is
			// shown.
			SharedPreferences.Editor widgetIdPrefs = this.getSharedPreferences("First", Context.MODE_PRIVATE).edit();
			widgetIdPrefs.putInt("WidgetId", widgetId);
			widgetIdPrefs.commit();
			showList();
		} else if (allUpdate == 1) {
			dbHelper = new DatabaseHelper(this);
			initDates();
			refreshDdays();
			cursor = dbHelper.getWritableDatabase().rawQuery("SELECT widgetid, name, dday FROM chicle_widget, chicle_day Where chicle_day._ID==chicle_widget.ddayid", null);
			rowCount = cursor.getCount();

			while (cursor.moveToNext()) {
				widgetIdText = cursor.getString(0);
				titleText = cursor.getString(1);
				ddayText = cursor.getString(2);

				sendAllWidgetBroadcast(widgetIdText, titleText, ddayText);
			}

			dbHelper.close();
			cursor.close();
			// Closes without showing a list. Any Allupdate value other than 0 or 1 leaves the
			// empty layout showing.
			finish();
		}	
	}

	/**
	 * Parses Y-M-D text into the fields and labels it by days from todayMillis, truncated toward
	 * zero. The target calendar is created slightly after todayMillis, so two days ahead gives 2
	 * (D-2) and today gives 0 (D-day). Yesterday also truncates to 0, so the check below is what
	 * labels it D+1. Two days ago gives -1, which the +1 turns into D+2.
	 */
	private String calcDday(String fulldate) {
		String[] date = fulldate.split("-");
		year = Integer.parseInt(date[0]);
		month = Integer.parseInt(date[1]) - 1;
		day = Integer.parseInt(date[2]);

		Calendar today = Calendar.getInstance();
		Calendar targetDay = Calendar.getInstance();

		targetDay.set(year, month, day);

		targetMillis = targetDay.getTimeInMillis();
		diffDays = (targetMillis - todayMillis) / (1000 * 60 * 60 * 24);

		dayDiff = (int) diffDays;

		int diff = getDayDiff();

		String diffstring = null;

		if (getDayDiff() < 0) {
			diffstring = "D+" + (Math.abs(diff) + 1);
		} else if (getDayDiff() == 0) {
			diffstring = "D-day";
		} else {
			diffstring = "D-" + diff;
		}

		// today becomes yesterday, so the check also matches on the first of a month.
		today.add(Calendar.DATE, -1);
		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DATE)) {
			diffstring = "D+1";
		}

		return diffstring;
	}

	/**
	 * The dayDiff set here is overwritten by the next calcDday; todayMillis is what later steps
	 * use.
	 */
	private void initDates() {
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		day = today.get(Calendar.DATE);

		Calendar targetDay = Calendar.getInstance();
		targetDay.set(year, month, day);

		todayMillis = today.getTimeInMillis();
		targetMillis = targetDay.getTimeInMillis();

		diffDays = (targetMillis - todayMillis) / (1000 * 60 * 60 * 24);

		dayDiff = (int) diffDays + 1;
	}

	private int getDayDiff() {
		return dayDiff;
	}

	/**
	 * Rewrites every row's dday like the list screen does, but reloads nothing. dbHelper must be
	 * set beforehand and is closed at the end.
	 */
	private void refreshDdays() {
		ContentValues values = new ContentValues();
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT _ID, name, date, dday FROM chicle_day ORDER BY date", null);
		rowCount = cursor.getCount();
		while (cursor.moveToNext()) {
			String date = cursor.getString(2);
			String[] whereArgs = { cursor.getString(0) };

			values.put("dday", calcDday(date));

			dbHelper.getWritableDatabase().update("chicle_day", values, "_ID=?", whereArgs);
		}
		cursor.close();
		dbHelper.close();

	}

	/**
	 * Uses the same daylist layout and columns as MainActivity; item clicks go to an
	 * ItemClickListener given this activity and the adapter.
	 */
	public void showList() {
		setTitle("D-DAY!");
		dbHelper = new DatabaseHelper(this);
		// The cursor stays open for the adapter and is closed in onDestroy.
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT _ID, name, date, dday FROM chicle_day ORDER BY date", null);
		rowCount = cursor.getCount();

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.daylist, cursor, new String[] { "name",
				"date", "dday" }, new int[] { R.id.name, R.id.date, R.id.dday });
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(adapter);

		dbHelper.close();

		listView.setOnItemClickListener(new ItemClickListener(this, adapter));

	}

	/**
	 * Sends one row's title, date and label under ACTION_DATA, then closes this screen.
	 */
	public void sendDataBroadcast(String title, String date, String dday) {
		Intent dataintent = new Intent("com.draneren.chicleb.ACTION_DATA");
		dataintent.putExtra("title", title);
		dataintent.putExtra("date", date);
		dataintent.putExtra("dday", dday);
		sendBroadcast(dataintent);
		finish();
	}

	/**
	 * A missing preference reads as 0, so with nothing stored the list mode runs with widget id 0.
	 */
	public void loadWidgetPrefs() {
		SharedPreferences widgetIdPrefs = this.getSharedPreferences("Widget_ID", Context.MODE_PRIVATE);
		widgetId = widgetIdPrefs.getInt("Widget_ID", 0);

		allUpdate = widgetIdPrefs.getInt("Allupdate", 0);
	}

	public void sendAllWidgetBroadcast(String widgetid, String title, String dday) {
		Intent dataintent = new Intent("com.draneren.chicleb.ACTION_ALL_DATA");
		dataintent.putExtra("widget", widgetid);
		dataintent.putExtra("title", title);
		dataintent.putExtra("dday", dday);
		sendBroadcast(dataintent);
	}

	/**
	 * The cursor field must already be set, as showList does, or requery throws.
	 */
	public void insertWidgetLink() {
		ContentValues values = new ContentValues(2);

		values.put("widgetid", widgetId);
		values.put("ddayid", ddayId);

		dbHelper = new DatabaseHelper(this);

		dbHelper.getWritableDatabase().insert("chicle_widget", null, values);

		cursor.requery();
		dbHelper.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
	}

}
