package com.draneren.chicle.ddayb.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /** The app's database, chicle_day.db at version 2, as ScheduleDao and DdayRepository open it. */
    public DatabaseHelper(Context context) {
        this(context, "chicle_day.db", null, 2);
    }

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Flag columns are TEXT holding "true" or "false", read back with Boolean.parseBoolean.
        // This schema must stay identical to migrateV1ToV2.
        String sql = "CREATE TABLE chicle_dayMAIN(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "widget_id INTEGER DEFAULT NULL, "
                + "widget_type TEXT DEFAULT NULL, "
                + "title TEXT, "
                + "date TEXT, "
                + "icon_type TEXT, "
                + "title_font_color INTEGER, "
                + "widget_font_color INTEGER, "
                + "widget_font_size INTEGER, "
                + "dday_plus TEXT, "
                + "notibar_flg TEXT, "
                + "today_notibar_flg TEXT);";

        db.execSQL(sql);

        // The old screens' tables, which a database upgraded from version 1 already has. _id is
        // declared in lower case because the list adapters look the row id up by that name.
        db.execSQL("CREATE TABLE chicle_day(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, dday TEXT);");
        db.execSQL("CREATE TABLE chicle_widget(widgetid INTEGER, ddayid INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 1 migrates; upgrades from any other version change nothing.
        switch (oldVersion) {
            case 1:
                migrateV1ToV2(db);
        }
    }

    /* V1 -> V2 DB 마이그레이션: 새 테이블을 만들고 chicle_day 의 데이터를 옮긴다. */
    public void migrateV1ToV2(SQLiteDatabase db) {
        // Copies onCreate's schema, so the two must change together.
        String sql = "CREATE TABLE chicle_dayMAIN(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "widget_id INTEGER DEFAULT NULL, "
                + "widget_type TEXT DEFAULT NULL, "
                + "title TEXT, "
                + "date TEXT, "
                + "icon_type TEXT, "
                + "title_font_color INTEGER, "
                + "widget_font_color INTEGER, "
                + "widget_font_size INTEGER, "
                + "dday_plus TEXT, "
                + "notibar_flg TEXT, "
                + "today_notibar_flg TEXT);";
        db.execSQL(sql);

        // Only title and date are copied, from the old name column. Other columns start NULL, and
        // chicle_day is left in place.
        db.execSQL("INSERT INTO chicle_dayMAIN(title, date) SELECT name as title, date FROM chicle_day");
    }
}
