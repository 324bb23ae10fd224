/*
 * Robolectric tests for a second widget provider, WidgetActivity, which links each widget to a day
 * through the chicle_widget table and keeps its pending state in the Widget_ID preferences.
 * Placing a widget records its id with Allupdate 0 and starts SubMainActivity as a pick list;
 * picking a row writes the link and draws the widget. A later host update sets Allupdate to 1 and
 * starts SubMainActivity again, which recomputes every day's D-day, sends one ALL_DATA broadcast
 * and finishes. ALL_DATA broadcasts that name another widget, or no widget, leave the drawn text
 * unchanged. The last test covers the open-main broadcast and the delete toast.
 */
package com.draneren.chicle.ddayb.widget;

import static com.draneren.chicle.ddayb.Fixtures.addDay;
import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.broadcasts;
import static com.draneren.chicle.ddayb.Fixtures.exec;
import static com.draneren.chicle.ddayb.Fixtures.follow;
import static com.draneren.chicle.ddayb.Fixtures.idle;
import static com.draneren.chicle.ddayb.Fixtures.nextStarted;
import static com.draneren.chicle.ddayb.Fixtures.rows;
import static com.draneren.chicle.ddayb.Fixtures.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.layout.SubMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerWidgetTest {

    /**
     * Its package prefix, chicleb, is not the app's chicle.ddayb.
     */
    private static final String ALL_DATA = "com.draneren.chicleb.ACTION_ALL_DATA";

    private final AppWidgetManager manager = AppWidgetManager.getInstance(app());
    /**
     * The provider's preferences; the tests read Widget_ID for the pending widget and Allupdate,
     * which is 0 after placing and 1 after a host update.
     */
    private final SharedPreferences state = app().getSharedPreferences("Widget_ID", 0);
    /**
     * Trip's row id from addDay, set in placeAndPick and compared with chicle_widget.ddayid.
     */
    private long trip;

    private String widgetText(int widgetId) {
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.simple_widget_layout_text)).getText().toString();
    }

    /** The host sends the provider one of its broadcasts for this widget. */
    private static void hostSends(String action, String extra, Object ids) {
        // Addressed to WidgetActivity, as the host addresses its widget broadcasts.
        Intent intent = new Intent(action).setComponent(new ComponentName(app(), WidgetActivity.class));
        // An update carries an id array under EXTRA_APPWIDGET_IDS and a delete carries one int
        // under EXTRA_APPWIDGET_ID, so the extra's type follows the argument.
        if (ids instanceof int[]) {
            intent.putExtra(extra, (int[]) ids);
        } else {
            intent.putExtra(extra, (int) ids);
        }
        app().sendBroadcast(intent);
        idle();
    }

    /** Places a widget, which opens the pick list, and picks Trip there. */
    private int placeAndPick() {
        trip = addDay("Trip", 3);
        addDay("Exam", 400);
        int id = shadowOf(manager).createWidget(WidgetActivity.class, R.layout.widget);
        // Placing records the new id and Allupdate 0; for id 1 this reads "1|0".
        assertEquals(id + "|0", state.getInt("Widget_ID", -1) + "|" + state.getInt("Allupdate", -1));

        // Builds the pick list from the very intent the provider started, with whatever extras it
        // carries.
        ActivityController<SubMainActivity> picker = Robolectric.buildActivity(SubMainActivity.class, nextStarted(SubMainActivity.class)).setup();
        // The user leaves the list and returns to it, and the process loses the provider's statics.
        picker.pause().stop().restart().start().resume();
        // With the static reset to 0, the pick must still bind the right widget.
        ReflectionHelpers.setStaticField(WidgetActivity.class, "lastWidgetId", 0);
        SubMainActivity pick = picker.get();
        ListView list = pick.findViewById(R.id.listView1);
        // Before any update, each row's D-day view shows "old".
        assertEquals(List.of("Trip|old", "Exam|old"), shown(list, R.id.name, R.id.dday));
        shadowOf(list).performItemClick(0);
        idle();
        assertTrue(pick.isFinishing());
        return id;
    }

    @Test
    public void pickedDayIsLinkedAndShown() {
        int id = placeAndPick();
        // One link row maps the widget to Trip's row id.
        assertEquals(List.of(id + "|" + trip), rows("SELECT widgetid, ddayid FROM chicle_widget"));
        // The name, then the stored dday, still "old" because no update has run.
        assertEquals("Trip\nold", widgetText(id));
    }

    @Test
    public void laterUpdateOfALinkedWidgetRefreshesEveryLabel() {
        int id = placeAndPick();
        // The rename checks that the update reads the name afresh from chicle_day.
        exec("UPDATE chicle_day SET name = 'Holiday' WHERE _id = ?", trip);
        // Another widget is placed, and its pick list is left unanswered.
        shadowOf(manager).createWidget(WidgetActivity.class, R.layout.widget);
        // Taking this start off the queue leaves only the start that the update causes.
        nextStarted(SubMainActivity.class);

        hostSends(AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        // The update records the updated widget's id and sets Allupdate to 1.
        assertEquals(id + "|1", state.getInt("Widget_ID", -1) + "|" + state.getInt("Allupdate", -1));
        SubMainActivity refresh = follow(SubMainActivity.class);
        // The update starts exactly one SubMainActivity and nothing after it.
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle();

        assertTrue(refresh.isFinishing());
        // Every day's dday now holds its real count, in row-id order: 3 and 400 days give D-3 and
        // D-400.
        assertEquals(List.of("D-3", "D-400"), rows("SELECT dday FROM chicle_day ORDER BY _id"));
        assertEquals(1, broadcasts(ALL_DATA).size());
        assertEquals("Holiday\nD-3", widgetText(id));

        // One broadcast names another widget id and one names none; both must leave this widget on
        // "Holiday\nD-3".
        app().sendBroadcast(new Intent(ALL_DATA).putExtra("widget", String.valueOf(id + 100)).putExtra("title", "Other"));
        app().sendBroadcast(new Intent(ALL_DATA).putExtra("title", "Other"));
        idle();
        assertEquals("Holiday\nD-3", widgetText(id));
    }

    @Test
    public void clickOpensMainAndRemovalToasts() {
        app().sendBroadcast(new Intent("com.draneren.chicleb.ACTION_CALL_MAIN"));
        idle();
        assertEquals("com.draneren.chicleb.ACTION_GO_MAIN", nextStarted(MainActivity.class).getAction());

        // No widget was placed in this test, yet deleting id 1 still shows the msg_Del toast.
        hostSends(AppWidgetManager.ACTION_APPWIDGET_DELETED, AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        assertEquals(app().getString(R.string.msg_Del), ShadowToast.getTextOfLatestToast());
    }
}
