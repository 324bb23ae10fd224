/*
 * Reads and writes d-day rows in the chicle_dayMAIN table and turns each row into a DdayItem. Each
 * method opens the database through getDatabase, which lazily creates a DatabaseHelper. Most
 * methods close that helper when done, and the next getDatabase call reopens it. Flags are stored
 * as "true"/"false" text and parsed back with Boolean.parseBoolean. The D-day label is not stored:
 * it is worked out from the stored date by WidgetUtils.calculateDday each time rows are read. The
 * helper, cursor and item list are instance fields, so calls on one instance share and replace
 * them.
 */
package com.draneren.chicle.ddayb.data.db.access.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.chicle.ddayb.data.db.DatabaseHelper;
import com.draneren.chicle.ddayb.model.DdayItem;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.ArrayList;

public class ScheduleDao {

    /**
     * Holds "ScheduleDao", the simple class name returned by getClassName.
     */
    public String tag = WidgetUtils.getClassName(this);

    /**
     * Created on the first getDatabase call and kept for the life of this instance. Closing it
     * does not null it, so later calls reuse the same helper.
     */
    private DatabaseHelper dbHelper;
    /**
     * The name and version 2 match DatabaseHelper's own defaults, so a version-1 file opened here
     * is migrated by its onUpgrade.
     */
    private String databaseName = "chicle_day.db";
    private String tableName = "chicle_dayMAIN";
    /**
     * Shared by the read methods; each read replaces it with its own query's cursor.
     */
    private Cursor cursor;
    private ArrayList<DdayItem> items;
    private DdayItem item = null;

    /**
     * Opening a writable database creates or upgrades the file on first use. It also reopens the
     * database after a dbHelper.close().
     */
    public SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context, databaseName, null, 2);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Returns null if anything fails, including no row with that _id, a null date or a malformed
     * date, because each of these throws inside the try.
     */
    public DdayItem getItemById(Context context, int _id) {
        int id, widget_font_color, title_font_color;
        int widget_font_size;
        String title, date, icon_type, dday_text;
        Boolean dday_plus, today_notibar_flg, notibar_flg;

        try {
            // The column order in this SELECT fixes the indexes 0 to 9 read below.
            String sql = "SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg FROM " + tableName + " Where _ID == "+ _id;

            cursor = getDatabase(context).rawQuery(sql, null);

            // The result is not checked: with no matching row the cursor sits past the end, and
            // getInt throws into the catch.
            cursor.moveToNext();
            id = cursor.getInt(0);
            title = cursor.getString(1);
            date = cursor.getString(2);
            icon_type = cursor.getString(3);

            title_font_color = cursor.getInt(4);
            widget_font_color = cursor.getInt(5);
            widget_font_size = cursor.getInt(6);
            // parseBoolean gives true only for "true" in any case. A NULL column reads as false,
            // as in rows that migrateV1ToV2 or insertItem wrote without flags.
            dday_plus = Boolean.parseBoolean(cursor.getString(7));

            notibar_flg = Boolean.parseBoolean(cursor.getString(8));

            today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));

            // A date such as "2024-05-10" becomes a label like "D-3" here.
            dday_text = WidgetUtils.calculateDday(date, dday_plus);

            cursor.close();

            dbHelper.close();

            return new DdayItem(
                    id,
                    title,
                    date,
                    dday_text,
                    icon_type,
                    title_font_color,
                    widget_font_color,
                    widget_font_size,
                    dday_plus,
                    notibar_flg,
                    today_notibar_flg);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes what the failed read left open.
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
            return null;
        }
    }

    /**
     * Writes only today_notibar_flg for the item's row, as the text of the flag. Returns true even
     * when no row has that id, since execSQL reports no row count.
     */
    public Boolean updateTodayNotification(Context context, DdayItem item) {
        try {
            String sql = "UPDATE " + tableName + " SET today_notibar_flg='" + item.getTodayNotibarFlg() + "' " +
                    "WHERE _id == " + item.getId() + ";";

            SQLiteDatabase db = getDatabase(context);
            db.execSQL(sql);

            dbHelper.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * SQLite's getInt returns 0 for NULL integer columns, so unset colors and sizes come back as
     * 0.
     */
    public ArrayList<DdayItem> getAllItems(Context context) {

        int id, widget_font_color, title_font_color;
        int widget_font_size;
        String title, date, icon_type, dday_text;
        Boolean dday_plus, today_notibar_flg;
        Boolean notibar_flg;

        // ORDER BY compares the date text as strings, so "2021-03-05" sorts before "2021-11-01".
        String sql = "SELECT _id, title, date, icon_type, title_font_color, widget_font_color, " +
                "widget_font_size, dday_plus, notibar_flg, today_notibar_flg FROM " + tableName +
                " ORDER BY date asc";

        cursor = getDatabase(context).rawQuery(sql, null);
        // A new list on every call, so a list returned earlier is not changed by a later call.
        items = new ArrayList<>();

        // An empty table yields an empty list, not null.
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            date = cursor.getString(2);
            icon_type = cursor.getString(3);

            title_font_color = cursor.getInt(4);
            widget_font_color = cursor.getInt(5);
            widget_font_size = cursor.getInt(6);
            dday_plus = Boolean.parseBoolean(cursor.getString(7));
            notibar_flg = Boolean.parseBoolean(cursor.getString(8));
            today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));

            dday_text = WidgetUtils.calculateDday(date, dday_plus);

            items.add(new DdayItem(
                    id,
                    title,
                    date,
                    dday_text,
                    icon_type,
                    title_font_color,
                    widget_font_color,
                    widget_font_size,
                    dday_plus,
                    notibar_flg,
                    today_notibar_flg));
        }

        cursor.close();
        dbHelper.close();

        return items;
    }

    /**
     * Stores only title, date and dday_plus; _id comes from AUTOINCREMENT and every other column
     * stays NULL. Each value is bound as String.valueOf text, so a null title is written as the
     * text "null".
     */
    public Boolean insertItem(Context context, DdayItem item) {
        try {
            String sql = "INSERT INTO " + tableName + "(title, date, dday_plus) VALUES (?, ?, ?)";
            SQLiteDatabase db = getDatabase(context);
            db.execSQL(sql, new Object[]{
                    String.valueOf(item.getTitle()),
                    String.valueOf(item.getDate()),
                    String.valueOf(item.getDdayPlus())});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true even when no row had that _id. Any exception is swallowed and gives false.
     */
    public Boolean deleteItem(Context context, int _id) {
        try {
            String sql = "DELETE FROM " + tableName + " WHERE _id == " + _id;
            SQLiteDatabase db = getDatabase(context);
            db.execSQL(sql);

            dbHelper.close();
            return true;
        }

        catch (Exception e) {

        }

        return false;
    }

    /**
     * Overwrites all nine editable columns of the item's row. The values are bound as text, and
     * SQLite's INTEGER affinity stores the numeric strings as integers, so getInt reads them back.
     */
    public Boolean updateItem(Context context, DdayItem item) {
        try {
            String sql = "UPDATE " + tableName + " " +
                    "SET title=?, " +
                    "date=?, " +
                    "icon_type=?, " +
                    "title_font_color=?, " +
                    "widget_font_color=?, " +
                    "widget_font_size=?, " +
                    "dday_plus=?, " +
                    "notibar_flg=?, " +
                    "today_notibar_flg=? " +
                    "WHERE _id == " + item.getId() + ";";

            SQLiteDatabase db = getDatabase(context);
            db.execSQL(sql, new Object[]{
                    String.valueOf(item.getTitle()),
                    String.valueOf(item.getDate()),
                    String.valueOf(item.getIconType()),
                    String.valueOf(item.getTitleFontColor()),
                    String.valueOf(item.getWidgetFontColor()),
                    String.valueOf(item.getWidgetFontSize()),
                    String.valueOf(item.getDdayPlus()),
                    String.valueOf(item.getNotibarFlg()),
                    String.valueOf(item.getTodayNotibarFlg())});

            dbHelper.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the same query and mapping as getAllItems and returns an equal list. Only the order of
     * two assignments differs.
     */
    public ArrayList<DdayItem> getAllItemsSorted(Context context) {
        int id, widget_font_color, title_font_color;
        int widget_font_size;
        String title, date, icon_type, dday_text;
        Boolean dday_plus, today_notibar_flg;
        Boolean notibar_flg;

        String sql = "SELECT _id, title, date, icon_type, title_font_color, widget_font_color, widget_font_size, dday_plus, notibar_flg, today_notibar_flg FROM " + tableName + " ORDER BY date asc";

        cursor = getDatabase(context).rawQuery(sql, null);
        items = new ArrayList<>();

        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            title = cursor.getString(1);
            date = cursor.getString(2);
            icon_type = cursor.getString(3);

            title_font_color = cursor.getInt(4);
            widget_font_color = cursor.getInt(5);
            widget_font_size = cursor.getInt(6);
            dday_plus = Boolean.parseBoolean(cursor.getString(7));
            notibar_flg = Boolean.parseBoolean(cursor.getString(8));

            dday_text = WidgetUtils.calculateDday(date, dday_plus);
            today_notibar_flg = Boolean.parseBoolean(cursor.getString(9));

            items.add(new DdayItem(
                    id,
                    title,
                    date,
                    dday_text,
                    icon_type,
                    title_font_color,
                    widget_font_color,
                    widget_font_size,
                    dday_plus,
                    notibar_flg,
                    today_notibar_flg));
        }

        cursor.close();
        dbHelper.close();

        return items;
    }
}
