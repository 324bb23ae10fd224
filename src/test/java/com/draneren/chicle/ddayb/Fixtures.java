/*
 * Helpers that the Robolectric tests share. The database helpers each open the app's own
 * DatabaseHelper, run one statement or query and close it, so every test sees the schema and
 * upgrades the app itself creates. Day rows go either into the old chicle_day table directly or
 * into chicle_dayMAIN through ScheduleDao. The started-activity helpers consume Robolectric's
 * queue of started intents in order, so nextStarted or follow is called once for each screen the
 * code under test started.
 */
package com.draneren.chicle.ddayb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;

import com.draneren.chicle.ddayb.data.db.DatabaseHelper;
import com.draneren.chicle.ddayb.data.db.access.dao.ScheduleDao;
import com.draneren.chicle.ddayb.model.DdayItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Shared set-up for the tests: dates, rows through the app's own helper, and following started screens. */
public final class Fixtures {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The date this many days from today, in the pattern: "y-M-d" for chicle_day, "yyyy-MM-dd" for chicle_dayMAIN. */
    public static String date(int daysFromToday, String pattern) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year, so three days from the 30th of a 31-day month
        // lands on the 2nd of the next month.
        day.add(Calendar.DATE, daysFromToday);
        // With "y-M-d", a single-digit month or day gets no leading zero, which matches what the
        // form's date button shows.
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    public static void exec(String sql, Object... args) {
        DatabaseHelper helper = new DatabaseHelper(app());
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    /** Each row's columns joined with "|". */
    public static List<String> rows(String sql, String... args) {
        DatabaseHelper helper = new DatabaseHelper(app());
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor before the helper is closed. getString turns an SQL
        // NULL into null, which String.join writes as the text null, as the upgrade test expects.
        try (Cursor cursor = helper.getWritableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                List<String> columns = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    columns.add(cursor.getString(i));
                }
                rows.add(String.join("|", columns));
            }
        }
        helper.close();
        return rows;
    }

    /** A chicle_day row as the old screens store it; returns its _ID. */
    public static long addDay(String name, int daysFromToday) {
        DatabaseHelper helper = new DatabaseHelper(app());
        SQLiteDatabase db = helper.getWritableDatabase();
        // dday is stored as 'old', so a test can tell whether a screen rewrote the label.
        db.execSQL("INSERT INTO chicle_day(name, date, dday) VALUES (?, ?, 'old')", new Object[]{name, date(daysFromToday, "y-M-d")});
        // last_insert_rowid belongs to the connection, so it is read on this db before close.
        long id = db.compileStatement("SELECT last_insert_rowid()").simpleQueryForLong();
        helper.close();
        return id;
    }

    /** A chicle_dayMAIN row saved through ScheduleDao, as the write screen saves it. */
    public static void addItem(String title, int daysFromToday, boolean ddayPlus) {
        DdayItem item = new DdayItem();
        item.setTitle(title);
        item.setDate(date(daysFromToday, "yyyy-MM-dd"));
        item.setDdayPlus(ddayPlus);
        new ScheduleDao().insertItem(app(), item);
    }

    public static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks and dialogs has
        // finished before a test checks the database or the sent intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        // Keeps send order, so a test can treat the last broadcast for a widget as the one that
        // widget ends up with.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** The next started activity's intent, checked to reach the expected class the way the system resolves it. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        // Consumes the intent, so a second call returns the next started screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // An explicit intent names its class; an implicit one is resolved through the package
        // manager.
        ComponentName target = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app().getPackageManager());
        assertEquals(expected.getName(), target.getClassName());
        return intent;
    }

    /** Starts the screen that was started last, as the system would. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(expected)).setup().get();
    }

    /** The texts that a list's rows show, each row's text views joined with "|". */
    public static List<String> shown(ListView list, int... textViewIds) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row for each position. The texts are
            // therefore what the adapter binds, whether or not the list has been laid out.
            android.view.View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            for (int id : textViewIds) {
                texts.add(((android.widget.TextView) row.findViewById(id)).getText().toString());
            }
            shown.add(String.join("|", texts));
        }
        return shown;
    }
}
