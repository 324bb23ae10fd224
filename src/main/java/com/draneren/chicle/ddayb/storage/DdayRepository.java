/*
 * Reads and updates rows of the chicle_dayMAIN table in chicle_day.db, turning each row into a
 * WidgetItem whose d-day text is computed by WidgetUtils.calculateDday. Every method gets its
 * database through getDatabase, which builds one DatabaseHelper per repository and reuses it; the
 * query and update methods close that helper when done. Rows split on whether widget_id is null:
 * getUnassignedItems returns rows without one, getAssignedWidgetItems rows with one, and
 * setWidgetId and clearWidgetId move rows between the two groups. readItem reads the cursor left
 * open by getUnassignedItems, whose column order it matches, so that query must run first.
 */
package com.draneren.chicle.ddayb.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.chicle.ddayb.data.db.DatabaseHelper;
import com.draneren.chicle.ddayb.model.WidgetItem;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.ArrayList;

public class DdayRepository {

	/**
	 * Concatenated straight into every SQL statement below.
	 */
	private String tableName = "chicle_dayMAIN";  // 디데이 메인 테이블
	private String databaseName = "chicle_day.db"; // 데이터베이스 파일명
	private DatabaseHelper dbHelper;
    /**
     * Keeps the latest query's cursor so readItem can move over the same rows later; items
     * likewise keeps the latest list built.
     */
    private Cursor cursor;
    private ArrayList<WidgetItem> items;

	/**
	 * 로그 출력시 현재 클래스명을 확인하기 위함.
	 */
	public String tag = WidgetUtils.getClassName(this);

	/**
	 *  데이터베이스를 반환한다.
	 */
	public SQLiteDatabase getDatabase(Context context) {
		// The helper is created on first use only; later calls ask the same helper for a database
		// again, even after it was closed.
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context, databaseName, null, 2);
		}

		return dbHelper.getWritableDatabase();
	}

	/**
	 * 커서의 특정 위치의 항목을 반환한다.
	 */
	public WidgetItem readItem(Context context, int position) {
        // Stays null if anything below throws, for example a position outside the rows, so callers
        // get null instead of an exception.
        WidgetItem item = null;

        try {
            cursor.moveToPosition(position);
            // Indexes 0 to 8 follow the SELECT order of getUnassignedItems: _id, title, date,
            // icon_type, the three font values, dday_plus and notibar_flg.
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String iconType = cursor.getString(3);
            int titleFontColor = cursor.getInt(4);
            int widgetFontColor = cursor.getInt(5);
            int widgetFontSize = cursor.getInt(6);
            // parseBoolean gives true only for the text "true" in any letter case; null or any
            // other text gives false.
            Boolean ddayPlus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibarFlg = Boolean.parseBoolean(cursor.getString(8));

            // 디데이 계산.
            String ddayText = WidgetUtils.calculateDday(date, ddayPlus);

            item = new WidgetItem(id, title, date,  ddayText, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notibarFlg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
	}

    /**
     * 선택한 아이템 해당 widgetId를 업데이트.
     */
    public Boolean setWidgetId(final Context context, final WidgetItem item) {
        SQLiteDatabase db;
        Boolean result = false;

        try {
            // 업데이트!!
            db = getDatabase(context); // 데이터베이스 가져오기

            // For widgetId 7 and id 3 this builds UPDATE chicle_dayMAIN SET widget_id=7 WHERE _id
            // == 3; and moves that row into the assigned group.
            String query = "UPDATE " + tableName
                    + " SET widget_id=" + item.getWidgetId()
                    + " WHERE _id == " + item.getId() + ";";

            db.execSQL(query);
            dbHelper.close();

            // True only means execSQL and close did not throw; it does not report whether any row
            // matched.
            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 해당 widget_id를 가진 내역의 widget_id컬럼을 null로 업데이트함.
     */
    public Boolean clearWidgetId(final Context context, final int id) {
        SQLiteDatabase db;
        Boolean result;

        try {
            // 업데이트!!
            db = getDatabase(context); // 데이터베이스 가져오기

            // Concatenating null writes the word null, so SQLite sets the column to NULL for every
            // row holding this widget id, returning them to the unassigned list.
            String query = "UPDATE " + tableName
                    + " SET widget_id=" + null
                    + " WHERE widget_id == " + id + ";";

            db.execSQL(query);
            dbHelper.close();

            result = true;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 지정한 위젯아이디가 있는 내역은 가져오지 않음.
     */
    public ArrayList<WidgetItem> getUnassignedItems(final Context context) {
        SQLiteDatabase db = getDatabase(context);
        // Only rows with no widget are selected; today_notibar_flg comes back as column 9 but is
        // never read.
        cursor = db.rawQuery("SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg "
                + "FROM " + tableName
                + " WHERE widget_id IS NULL "
                + " ORDER BY date"
                , null);

        items = new ArrayList<WidgetItem>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String date = cursor.getString(2);
            String iconType = cursor.getString(3);
            int titleFontColor = cursor.getInt(4);
            int widgetFontColor = cursor.getInt(5);
            int widgetFontSize = cursor.getInt(6);
            Boolean ddayPlus = Boolean.parseBoolean(cursor.getString(7));
            Boolean notibarFlg = Boolean.parseBoolean(cursor.getString(8));

            String ddayText = WidgetUtils.calculateDday(date, ddayPlus);

            WidgetItem item = new WidgetItem(id, title, date, ddayText, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notibarFlg);
            items.add(item);
        }

        // The cursor is left open in the field so readItem can still use these rows by position.
        dbHelper.close();

        return items;
    }

    /**
     * Main(widgetId가 지정된) 항목 반환하기.
     */
    public ArrayList<WidgetItem> getAssignedWidgetItems(final Context context) {
        SQLiteDatabase db = getDatabase(context);
        // widget_id and widget_type are selected second and third, shifting every later column
        // index by two compared with getUnassignedItems.
        cursor = db.rawQuery("SELECT _id, widget_id, widget_type, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg "
                + "FROM " + tableName
                + " WHERE widget_id IS NOT NULL "
                + " ORDER BY date"
                , null);

        items = new ArrayList<WidgetItem>();

        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int widgetId = cursor.getInt(1);
            String widgetType = cursor.getString(2);
            String title = cursor.getString(3);
            String date = cursor.getString(4);
            String iconType = cursor.getString(5);
            int titleFontColor = cursor.getInt(6);
            int widgetFontColor = cursor.getInt(7);
            int widgetFontSize = cursor.getInt(8);
            Boolean ddayPlus = Boolean.parseBoolean(cursor.getString(9));
            Boolean notibarFlg = Boolean.parseBoolean(cursor.getString(10));

            String ddayText = WidgetUtils.calculateDday(date, ddayPlus);

            WidgetItem item = new WidgetItem(id, widgetId, widgetType, title, date, ddayText, iconType, titleFontColor, widgetFontColor, widgetFontSize, ddayPlus, notibarFlg);
            items.add(item);
        }

        // This cursor is closed, so the cursor field no longer serves readItem after this call.
        cursor.close();
        dbHelper.close();

        return items;
    }
}
