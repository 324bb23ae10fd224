/*
 * Checks the database helper's upgrade and fresh-install paths, and that the push service is
 * reachable through the manifest. The version-one test writes the old file by hand before anything
 * opens it. The first rows call then opens that file through DatabaseHelper, which runs the
 * upgrade.
 */
package com.draneren.chicle.ddayb.data.db;

import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.draneren.chicle.ddayb.service.FirebaseMSG;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAndPushTest {

    /**
     * LIKE is case-insensitive for ASCII in SQLite, so chicle_dayMAIN matches as well, and ORDER
     * BY name fixes the order for the list comparison.
     */
    private static final String TABLES = "SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'chicle%' ORDER BY name";

    @Test
    public void versionOneDatabaseIsCopiedIntoTheMainTable() {
        File file = app().getDatabasePath("chicle_day.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE chicle_day(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date TEXT, dday TEXT)");
        old.execSQL("CREATE TABLE chicle_widget(widgetid INTEGER, ddayid INTEGER)");
        old.execSQL("INSERT INTO chicle_day(name, date, dday) VALUES ('Trip', '2026-3-5', 'D+1'), ('Exam', '2027-10-1', 'D-9')");
        old.setVersion(1);
        old.close();

        // Title and date are copied as stored. The columns the old schema lacked read back as
        // NULL, which is joined as the text null.
        assertEquals(List.of("Trip|2026-3-5|null|null|null", "Exam|2027-10-1|null|null|null"),
                rows("SELECT title, date, widget_id, dday_plus, today_notibar_flg FROM chicle_dayMAIN ORDER BY _id"));
        // The old table is kept, not dropped.
        assertEquals(List.of("Trip", "Exam"), rows("SELECT name FROM chicle_day ORDER BY _id"));
    }

    @Test
    public void freshInstallHasEveryTableTheScreensQuery() {
        assertEquals(List.of("chicle_day", "chicle_dayMAIN", "chicle_widget"), rows(TABLES));
    }

    @Test
    public void deliveredPushReachesTheHandler() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()).putExtra("body", "Hi");
        // Fails if the manifest does not route MESSAGING_EVENT to FirebaseMSG.
        assertEquals(FirebaseMSG.class.getName(), app().getPackageManager().resolveService(push, 0).serviceInfo.name);
        final RemoteMessage[] received = new RemoteMessage[1];
        // The subclass records the message and still runs the real handler, so an exception in
        // that handler also fails the test.
        FirebaseMSG service = new FirebaseMSG() {
            @Override
            public void onMessageReceived(RemoteMessage message) {
                received[0] = message;
                super.onMessageReceived(message);
            }
        };
        // create runs onCreate, then startCommand delivers the push intent with flags 0 and start
        // id 1.
        ServiceController.of(service, push).create().startCommand(0, 1);
        assertNotNull(received[0]);
    }
}
