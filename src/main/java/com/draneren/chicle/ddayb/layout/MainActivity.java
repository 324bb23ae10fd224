/*
 * Lists the rows of the chicle_day table (name, date text, D-day label) and lets the user add,
 * edit and delete them, broadcasting each linked widget's name and label. refreshDdays and
 * calcDday recompute labels from the stored dates and write them back, then loadList and
 * updateWidgets reload the list and re-send the widgets. The year, month and day fields hold the
 * date being added or edited; month is 0-based like Calendar.MONTH and is raised by one only while
 * a date is shown or stored. insertDay, updateDay and deleteDay have package access, so the dialog
 * listener classes in this package can call them. Most methods reassign the shared cursor field,
 * so it only ever points at the cursor assigned last.
 */
package com.draneren.chicle.ddayb.layout;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.data.db.DatabaseHelper;

import java.util.Calendar;

public class MainActivity extends Activity implements CaulyAdViewListener {

	/**
	 * Created with this activity as context. updateWidgets and deleteWidgets replace it with a new
	 * helper, and each batch of queries closes it afterwards.
	 */
	private DatabaseHelper dbHelper = new DatabaseHelper(this);
	/**
	 * targetMillis, todayMillis and diffDays are written only by initDates; calcDday declares
	 * locals of the same names.
	 */
	long targetMillis;
	long todayMillis;
	/**
	 * Each query reassigns it, so after loadList it holds updateWidgets' closed cursor; the list's
	 * live cursor is the one the adapter holds.
	 */
	private Cursor cursor = null;
	/**
	 * calcDday, initDates and showEditDialog overwrite these, and refreshDdays leaves them at the
	 * last row's date.
	 */
	int year;
	int month;
	int day;
	long diffDays;
	private ListView listView;
	Button dateButton;
	/**
	 * Set by showAddDialog; showEditDialog uses a local of the same name instead.
	 */
	EditText titleInput;
	/**
	 * Read by insertDay and updateDay through getDayOffset. initDates sets it to 1, and it has
	 * package access.
	 */
	int dayOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();

		setContentView(R.layout.main);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setIcon(R.drawable.icon);
		actionBar.setTitle("디데이");
		actionBar.setDisplayShowHomeEnabled(true);

		listView = (ListView) findViewById(R.id.mylist);
		// Long-pressing a row then opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		// refreshDdays reloads the list and widgets again after rewriting the labels, so this
		// first load shows the labels as they were stored.
		loadList();

		refreshDdays();

		// Sets year, month (0-based) and day to today, and sets dayOffset to 1. It runs after
		// refreshDdays, whose calcDday sets those fields from each row, so Add starts from today.
		initDates();
	}

	/**
	 * The new cursor stays open for the adapter, so only the helper and the replaced adapter's
	 * cursor are closed. Dates are unpadded text, so ORDER BY date compares strings: "2024-10-1"
	 * sorts before "2024-9-1".
	 */
	private void loadList() {
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT _ID, name, date, dday FROM chicle_day ORDER BY date", null);

		// Closes the cursor of the adapter being replaced; on the first call there is no adapter
		// yet.
		if (listView.getAdapter() != null) {
			((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
		}
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.daylist, cursor, new String[] { "name",
				"date", "dday" }, new int[] { R.id.name, R.id.date, R.id.dday });
		listView.setAdapter(adapter);

		dbHelper.close();
		// This reassigns the cursor field, so the field no longer refers to the adapter's cursor
		// after this call.
		updateWidgets();
	}

	/**
	 * Sends one widget's id, title and label as the string extras widget, title and dday under
	 * ACTION_ALL_DATA.
	 */
	public void sendWidgetBroadcast(String widgetid, String title, String dday) {
		Intent intent = new Intent("com.draneren.chicleb.ACTION_ALL_DATA");
		intent.putExtra("widget", widgetid);
		intent.putExtra("title", title);
		intent.putExtra("dday", dday);
		sendBroadcast(intent);
	}

	private void updateWidgets() {
		dbHelper = new DatabaseHelper(this);
		// Joins each widget link to its chicle_day row, so a row linked to several widgets is sent
		// once per widget.
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT widgetid, name, dday FROM chicle_widget, chicle_day Where chicle_day._ID==chicle_widget.ddayid", null);

		while (cursor.moveToNext()) {
			sendWidgetBroadcast(cursor.getString(0), cursor.getString(1), cursor.getString(2));
		}

		dbHelper.close();
		cursor.close();
	}

	private void deleteWidgets(long ddayId) {
		dbHelper = new DatabaseHelper(this);

		// The WHERE clause tests only the link's ddayid against the id number written into the
		// SQL; only column 0, the widget id, is read.
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT widgetid, name, dday FROM chicle_widget, chicle_day Where "
				+ ddayId + "==chicle_widget.ddayid", null);
		String widgetnolist = getString(R.string.widget_nolist);
		while (cursor.moveToNext()) {
			String widgetIdText = cursor.getString(0);
			// Run directly, so the loop's cursor keeps its place among the linked widgets.
			dbHelper.getWritableDatabase().execSQL("DELETE FROM chicle_widget WHERE widgetid= " + widgetIdText);
			// The freed widget gets the widget_nolist text as its title and the fixed label
			// Chicle!.
			sendWidgetBroadcast(widgetIdText, widgetnolist, "Chicle!");
		}
		dbHelper.close();
		cursor.close();
	}

	/**
	 * Parses Y-M-D text into the fields, making month 0-based (a stored 9 becomes 8), and returns
	 * the label. Both calendars keep the current time of day, so dividing each by 86,400,000 ms
	 * gives day counts whose difference is the day gap. A target two days ahead gives -2 and D-2,
	 * today gives D-day, and three days ago gives D+3. Text without three dash-separated integers
	 * makes split or parseInt throw.
	 */
	private String calcDday(String dateString) {
		String[] date = dateString.split("-");
		year = Integer.parseInt(date[0]);
		month = Integer.parseInt(date[1]) - 1;
		day = Integer.parseInt(date[2]);

		Calendar today = Calendar.getInstance();
		Calendar targetDay = Calendar.getInstance();

		targetDay.set(year, month, day);

		long todayMillis = today.getTimeInMillis();
		long targetDayMillis = targetDay.getTimeInMillis();

		todayMillis = todayMillis / (1000 * 60 * 60 * 24);
		targetDayMillis = targetDayMillis / (1000 * 60 * 60 * 24);

		// days elapsed since the target day (negative while it is still ahead)
		int diffDays = (int) (todayMillis - targetDayMillis);

		String ddayString = null;

		if (diffDays < 0) {
			ddayString = "D-" + Math.abs(diffDays);
		} else if (diffDays == 0) {
			ddayString = "D-day";
		} else {
			ddayString = "D+" + diffDays;
		}

		// This matches only a target in the current year and month; on the first of a month it
		// never matches, since day would have to be 0.
		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DATE) - 1) {
			ddayString = "D+1";
		}

		return ddayString;
	}

	/**
	 * Rewrites every row's dday from its date, then reloads the list and widgets. The reused
	 * ContentValues holds only dday, so each update changes that one column.
	 */
	private void refreshDdays() {
		ContentValues values = new ContentValues();
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT _ID, name, date, dday FROM chicle_day ORDER BY date", null);
		while (cursor.moveToNext()) {
			String date = cursor.getString(2);
			String[] whereArgs = { cursor.getString(0) };

			values.put("dday", calcDday(date));

			dbHelper.getWritableDatabase().update("chicle_day", values, "_ID=?", whereArgs);
		}
		cursor.close();
		dbHelper.close();

		loadList();
		// loadList has already run updateWidgets, so each widget receives its broadcast twice per
		// refresh.
		updateWidgets();

	}

	private int getDayOffset() {
		return dayOffset;
	}

	/**
	 * Both calendars are read moments apart with the same date, so the millisecond gap divides to
	 * 0 and dayOffset ends at 1.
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

		dayOffset = (int) diffDays + 1;
	}

	public void openAppInfo() {
		Intent appInfoIntent = new Intent(this, AppInfo.class);
		startActivity(appInfoIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		// Item id 2 is added in code next to the inflated items and is handled like item1.
		menu.add(Menu.NONE, 2, Menu.NONE, "Add").setIcon(R.drawable.ic_launcher);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown ids return false so the framework keeps handling them; the home button is
		// consumed with no action.
		boolean result = true;
		switch (item.getItemId()) {
		case 2:
			showAddDialog();
			break;
		case android.R.id.home:
			break;
		case R.id.item1:
			showAddDialog();
			break;
		case R.id.item2:
			openAppInfo();
			break;
		default:
			result = false;
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Ids 3 and 4 are the ones onContextItemSelected switches on.
		menu.add(Menu.NONE, 3, Menu.NONE, R.string.modification).setIcon(R.drawable.ic_launcher);
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.delete).setIcon(R.drawable.ic_launcher);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 3:
			// The menu info's id is the adapter row id of the long-pressed item, used as the
			// chicle_day _ID.
			showEditDialog(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id);
			break;
		case 4:
			confirmDelete(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void confirmDelete(long id) {
		// Ids of 0 or less open no dialog.
		if (id > 0) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.delete_singer).setPositiveButton(R.string.ok,
					new DeleteConfirmListener(this, id)).setNegativeButton(R.string.cancel,
					new DeleteCancelListener(this)).show();
		}
	}

	/**
	 * The result of moveToNext is not checked, so an id with no row fails at getString.
	 */
	private void showEditDialog(long id) {
		cursor = dbHelper.getWritableDatabase().rawQuery("SELECT _ID, name, date, dday FROM chicle_day Where _ID==" + id, null);

		cursor.moveToNext();
		String title = cursor.getString(1);
		String date = cursor.getString(2);
		cursor.close();
		dbHelper.close();
		// Sets year, month and day to the row's date, which OK stores unless another date is picked.
		calcDday(date);

		LayoutInflater inflater = LayoutInflater.from(this);
		View editView = inflater.inflate(R.layout.add_edit, null);
		dateButton = (Button) editView.findViewById(R.id.date_btn);
		dateButton.setText(date);
		// This local shadows the titleInput field, which keeps the value showAddDialog last set.
		final EditText titleInput = (EditText) editView.findViewById(R.id.title);
		titleInput.setText(title);

		dateButton.setOnClickListener(new EditDateClickListener(this));

		DayForm editForm = new DayForm(this, editView);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.add_singer).setView(editView).setPositiveButton(R.string.date_ok,
				new EditConfirmListener(this, id, editForm)).setNegativeButton(R.string.date_cancel,
				new EditCancelListener(this)).show();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case 0:
			result = new DatePickerDialog(this, dateSetListener, this.year, this.month, this.day);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * The date button shows the year, month and day fields. They hold today after onCreate, but
	 * the last listed row's date after any refreshDdays.
	 */
	final void showAddDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View addView = inflater.inflate(R.layout.add_edit, null);
		dateButton = (Button) addView.findViewById(R.id.date_btn);
		titleInput = (EditText) addView.findViewById(R.id.title);
		// Raised for display only: a field value of 8 shows as 9 and is then restored.
		this.month++;
		dateButton.setText(this.year + "-" + this.month + "-" + this.day);
		this.month--;
		dateButton.setOnClickListener(new DateClickListener(this));

		DayForm addForm = new DayForm(this, addView);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.add_singer).setView(addView).setPositiveButton(R.string.date_ok,
				new AddConfirmListener(this, addForm)).setNegativeButton(R.string.date_cancel,
				new AddCancelListener(this)).show();
	}

	/**
	 * Created when the activity is constructed; onCreateDialog passes it to the date picker.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler(this);

	/**
	 * Stores the edited name, date and label for row _id. Until the row is stored, month is
	 * 1-based, so the stored date and the yesterday check both use 1-based months.
	 */
	final void updateDay(long _id, DayForm form) {
		String dday = null;
		Calendar today = Calendar.getInstance();
		// Offset to label: -3 gives D+4, 0 gives D-day, and 2 gives D-2.
		int offset = getDayOffset();
		this.month++;
		if (offset < 0) {
			dday = "D+" + (Math.abs(offset) + 1);
		} else if (getDayOffset() == 0) {
			dday = "D-day";
		} else {
			dday = "D-" + offset;
		}

		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1 && day == today.get(Calendar.DATE) - 1) {
			dday = "D+1";
		}

		String id = String.valueOf(_id);
		String[] whereArgs = { id };
		ContentValues values = new ContentValues();
		values.put("name", form.getName());
		values.put("date", this.year + "-" + this.month + "-" + this.day);
		values.put("dday", dday);
		dbHelper.getWritableDatabase().update("chicle_day", values, "_ID=?", whereArgs);
		this.month--;

		cursor.requery();
		cursor.close();
		dbHelper.close();

		// refreshDdays then recomputes every dday from its date, replacing the label stored above,
		// and resets year, month and day to the last row.
		loadList();
		updateWidgets();
		refreshDdays();
	}

	final void deleteDay(long _id) {
		// Runs while the row still exists, because its query joins against chicle_day and finds
		// nothing when that table is empty.
		deleteWidgets(_id);

		String id = String.valueOf(_id);
		String[] whereArgs = { id };
		dbHelper.getWritableDatabase().delete("chicle_day", "_ID=?", whereArgs);

		cursor.requery();
		dbHelper.close();

		// Only the list is reloaded here; loadList also re-sends the remaining widgets.
		loadList();
	}

	final void insertDay(DayForm form) {
		String dday;
		int nowOffset = getDayOffset();
		Calendar today = Calendar.getInstance();
		// month + 1 equals the current 0-based month when the chosen month is the one before. With
		// the same year and day, the offset drops by 2, so the default 1 becomes -1 and gives D+2.
		if (year == today.get(Calendar.YEAR) && month + 1 == today.get(Calendar.MONTH) && day == today.get(Calendar.DATE)) {
			nowOffset -= 2;

		}

		if (nowOffset < 0) {
			dday = "D+" + (Math.abs(nowOffset) + 1);
		} else if (getDayOffset() == 0) {
			dday = "D-day";
		} else {
			dday = "D-" + nowOffset;
		}

		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DATE) - 1) {
			dday = "D+1";
		}

		// The stored month is 1-based; the field is decremented again once the row is stored.
		++month;

		ContentValues values = new ContentValues(2);
		values.put("name", form.getName());
		values.put("date", this.year + "-" + this.month + "-" + this.day);
		values.put("dday", dday);
		// name is the null-column hack, which SQLite insert uses only when the values are empty.
		dbHelper.getWritableDatabase().insert("chicle_day", "name", values);
		--month;

		cursor.requery();
		cursor.close();
		dbHelper.close();

		loadList();
		// Recomputes the new row's label from its stored date and leaves year, month and day at
		// the last row's date.
		refreshDdays();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The ad callbacks have empty bodies, so ad events trigger no action.
	 */
	@Override
	public void onCloseLandingScreen(CaulyAdView arg0) {

	}

	@Override
	public void onFailedToReceiveAd(CaulyAdView arg0, int arg1, String arg2) {

	}

	@Override
	public void onReceiveAd(CaulyAdView arg0, boolean arg1) {

	}

	@Override
	public void onShowLandingScreen(CaulyAdView arg0) {

	}

}
