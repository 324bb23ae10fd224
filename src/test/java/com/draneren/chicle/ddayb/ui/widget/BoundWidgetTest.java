/*
 * Robolectric tests for a home-screen widget provider that shows one stored item's countdown. Each
 * test seeds rows in chicle_dayMAIN through the fixtures and places widgets through the shadow
 * AppWidgetManager. It then drives the app through an activity or a broadcast and checks the drawn
 * text, the database rows and the side effects. A placed widget shows only the no-data text until
 * the configure activity binds it, which writes the widget id into the picked item's row.
 * Update-style broadcasts redraw every placed widget from that binding, a delete clears it, and an
 * update also notifies an item that is due today.
 */
package com.draneren.chicle.ddayb.ui.widget;

import static com.draneren.chicle.ddayb.Fixtures.addItem;
import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.date;
import static com.draneren.chicle.ddayb.Fixtures.exec;
import static com.draneren.chicle.ddayb.Fixtures.idle;
import static com.draneren.chicle.ddayb.Fixtures.nextStarted;
import static com.draneren.chicle.ddayb.Fixtures.rows;
import static com.draneren.chicle.ddayb.Fixtures.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoundWidgetTest {

    /**
     * Custom action that the eachUpdateRedrawsEveryPlacedWidget test treats like boot and date
     * change: each of the three redraws the widgets, and the notification test sends this one
     * alone.
     */
    private static final String UPDATE = "com.draneren.chicle.ddayb.ACTION_WIDGET_UPDATE";

    private final AppWidgetManager manager = AppWidgetManager.getInstance(app());
    /**
     * Expected text of a widget with no bound item: an empty first line where a bound widget's
     * D-day goes, as in "D-3\nTrip".
     */
    private final String noData = "\n" + app().getString(R.string.widget_no_widget_data);

    /** Places widgets of this provider as the host does; each is drawn by the provider's update. */
    private int[] place(int count) {
        return shadowOf(manager).createWidgets(WidgetProvider.class, R.layout.widget, count);
    }

    private String widgetText(int widgetId) {
        // Reads the content TextView of the view the shadow manager holds for this id, so it
        // reflects the provider's latest drawing.
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.widget_content_text)).getText().toString();
    }

    private static WidgetListActivity configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Checks that the manifest routes the configure action to WidgetListActivity before
        // building that activity directly, so a wrong intent filter fails here rather than going
        // unnoticed.
        assertEquals(WidgetListActivity.class.getName(), app().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        // setup drives create, start and resume, so the list is already filled when the test reads
        // it.
        return Robolectric.buildActivity(WidgetListActivity.class, intent).setup().get();
    }

    private static void broadcast(Intent intent) {
        // Every broadcast in this class goes through here, so idle always follows the send before
        // anything is checked.
        app().sendBroadcast(intent);
        idle();
    }

    @Test
    public void configureBindsThePickedItemAndAClickOpensMain() {
        // Exam is added first but lies further out, so the expected order, Trip then Exam, shows
        // the list is sorted by days left and not by insertion.
        addItem("Exam", 400, false);
        addItem("Trip", 3, false);
        int id = place(1)[0];
        // Placed but not yet configured, the widget shows only the no-data text.
        assertEquals(noData, widgetText(id));

        WidgetListActivity config = configure(id);
        ListView list = config.findViewById(R.id.widget_list);
        // Each expected row is title|date|D-count, read from the three views; Trip, 3 days ahead,
        // gives "D-3".
        assertEquals(List.of("Trip|" + date(3, "yyyy-MM-dd") + "|D-3", "Exam|" + date(400, "yyyy-MM-dd") + "|D-400"),
                shown(list, R.id.widget_title, R.id.widget_date, R.id.widget_dday));
        // Position 0 is Trip, the nearest item.
        shadowOf(list).performItemClick(0);

        // Only Trip's row carries the widget id; Exam keeps a null widget_id.
        assertEquals(List.of("Trip|" + id), rows("SELECT title, widget_id FROM chicle_dayMAIN WHERE widget_id IS NOT NULL"));
        assertEquals("D-3\nTrip", widgetText(id));
        // The configure result must be RESULT_OK and carry the same widget id, and the activity
        // must then finish.
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(config.isFinishing());

        // Clicking the widget's root fires its pending intent; idle lets the launch happen before
        // it is checked.
        shadowOf(manager).getViewFor(id).findViewById(R.id.widget_layout).performClick();
        idle();
        // The launch comes from outside any activity, so it must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void configureWithNothingToPickToastsAndFinishes() {
        // No items exist, so instead of an empty list the activity shows the widget_no_dday toast
        // and finishes.
        WidgetListActivity config = configure(place(1)[0]);
        assertEquals(app().getString(R.string.widget_no_dday), ShadowToast.getTextOfLatestToast());
        assertTrue(config.isFinishing());
    }

    @Test
    public void eachUpdateRedrawsEveryPlacedWidget() {
        addItem("Trip", 3, false);
        // Two widgets are placed, but each round binds only the first.
        int[] ids = place(2);
        for (String action : List.of(UPDATE, Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED)) {
            // There is no WHERE, so every row (here only Trip) gets ids[0] and the action's name
            // as its title; the redrawn text then shows which broadcast ran, while ids[1] stays on
            // the no-data text.
            exec("UPDATE chicle_dayMAIN SET widget_id = ?, title = ?", ids[0], action);
            broadcast(new Intent(action));
            assertEquals("D-3\n" + action, widgetText(ids[0]));
            assertEquals(noData, widgetText(ids[1]));
        }
    }

    @Test
    public void deleteClearsTheBindingAndToasts() {
        addItem("Trip", 3, false);
        int id = place(1)[0];
        exec("UPDATE chicle_dayMAIN SET widget_id = ?", id);
        // The broadcast is made explicit to WidgetProvider, as the host sends it, and carries the
        // one deleted id.
        broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(new ComponentName(app(), WidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The row survives; only its widget_id is cleared.
        assertEquals(List.of("Trip|null"), rows("SELECT title, widget_id FROM chicle_dayMAIN"));
        assertEquals(app().getString(R.string.widget_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDueItemIsNotifiedOnceAndNotWhenSwitchedOff() {
        // Birthday and Anniversary are both due today and Trip is due in 3 days; only Birthday,
        // not the one added with true, is expected to be notified.
        addItem("Birthday", 0, false);
        addItem("Anniversary", 0, true);
        addItem("Trip", 3, false);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);

        broadcast(new Intent(UPDATE));
        List<Notification> sent = shadowOf(notifications).getAllNotifications();
        assertEquals(1, sent.size());
        assertEquals(app().getString(R.string.notification_title), sent.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Birthday", sent.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The single notification is posted under id 1.
        assertEquals(sent.get(0), shadowOf(notifications).getNotification(1));
        // A 500 ms vibration goes with it.
        assertEquals(500, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        // Birthday's today_notibar_flg is now the text 'true'; the second update below relies on
        // it to post nothing again.
        assertEquals(List.of("Birthday"), rows("SELECT title FROM chicle_dayMAIN WHERE today_notibar_flg = 'true'"));

        // After clearing, a repeat update must not post Birthday again; with notification_flg off,
        // even the new due item Party posts nothing, so the count stays 0.
        notifications.cancelAll();
        broadcast(new Intent(UPDATE));
        WidgetUtils.setPreference(app(), "notification_flg", false);
        addItem("Party", 0, false);
        broadcast(new Intent(UPDATE));
        assertEquals(0, shadowOf(notifications).size());
    }
}
