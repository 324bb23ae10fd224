/*
 * Drives MainActivity through Robolectric. Rows are placed with Fixtures and the screen is fully
 * started. Menu and context-menu items are handed straight to onOptionsItemSelected and
 * onContextItemSelected instead of being tapped. In these calls, 2 opens the add form, 3 the edit
 * form and 4 the delete confirmation for the row in the menu info. Dialogs are reached as the
 * latest dialog the shadows saw. Every button press is followed by idle, so the listener's
 * database write and broadcasts are done before rows or broadcasts are read.
 */
package com.draneren.chicle.ddayb.layout;

import static com.draneren.chicle.ddayb.Fixtures.addDay;
import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.broadcasts;
import static com.draneren.chicle.ddayb.Fixtures.date;
import static com.draneren.chicle.ddayb.Fixtures.exec;
import static com.draneren.chicle.ddayb.Fixtures.follow;
import static com.draneren.chicle.ddayb.Fixtures.idle;
import static com.draneren.chicle.ddayb.Fixtures.rows;
import static com.draneren.chicle.ddayb.Fixtures.shown;
import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The action the widget broadcasts use; the extras read here are widget, title and dday.
     */
    private static final String ALL_DATA = "com.draneren.chicleb.ACTION_ALL_DATA";
    /**
     * Ordered by insertion, so get(0) is the first row added.
     */
    private static final String DAYS = "SELECT name, date, dday FROM chicle_day ORDER BY _ID";

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A row's context-menu item, as the list hands it for the row with this _ID. */
    private static MenuItem contextItem(int itemId, long rowId) {
        // Only the id is filled in; the target view is null and the position 0, and the tests rely
        // on the id alone to pick the row.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 0, rowId);
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Picks the date this many days from today on the form's date button. */
    private static void pickDate(AlertDialog form, int daysFromToday) {
        // The click runs DateClickListener, which removes and reshows dialog 0, so the picker is
        // the newest dialog.
        Button dateButton = form.findViewById(R.id.date_btn);
        dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Calendar months are 0-based, as updateDate expects, so no shift is needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // DateSetHandler writes the button as year, 1-based month and day without padding, which
        // is the text the pattern y-M-d produces.
        assertEquals(date(daysFromToday, "y-M-d"), dateButton.getText().toString());
    }

    @Test
    public void listShowsEachDayWithTodaysLabelAndSendsLinkedLabels() {
        long trip = addDay("Trip", 3);
        addDay("Today", 0);
        addDay("Exam", -5);
        exec("INSERT INTO chicle_widget VALUES (7, ?)", trip);

        MainActivity main = open();
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, main.getActionBar().getNavigationMode());
        ListView list = main.findViewById(R.id.mylist);

        // Compared as sets because this checks the labels, not the list order: five days ago shows
        // D+5, today shows D-day and three days ahead shows D-3.
        assertEquals(new TreeSet<>(List.of("Exam|" + date(-5, "y-M-d") + "|D+5", "Today|" + date(0, "y-M-d") + "|D-day",
                "Trip|" + date(3, "y-M-d") + "|D-3")), new TreeSet<>(shown(list, R.id.name, R.id.date, R.id.dday)));
        // Opening the screen replaced the stored 'old' labels with the recomputed ones, and the
        // rows stay in insertion order.
        assertEquals(List.of("Trip|" + date(3, "y-M-d") + "|D-3", "Today|" + date(0, "y-M-d") + "|D-day",
                "Exam|" + date(-5, "y-M-d") + "|D+5"), rows(DAYS));
        // Each link's last broadcast carries the label recomputed against today, not the stored one.
        Map<String, String> last = new TreeMap<>();
        for (Intent intent : broadcasts(ALL_DATA)) {
            last.put(intent.getStringExtra("widget"), intent.getStringExtra("title") + " " + intent.getStringExtra("dday"));
        }
        // Only widget 7 has a link, so no other widget id may appear.
        assertEquals(Map.of("7", "Trip D-3"), last);
    }

    @Test
    public void addStoresThePickedDayAndCancelStoresNothing() {
        // A row far in the past checks that the form's starting date does not come from a saved
        // row.
        addDay("Exam", -400);
        MainActivity main = open();
        // A saved day does not move the new day's starting date away from today.
        main.onOptionsItemSelected(new RoboMenuItem(2));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(date(0, "y-M-d"), ((Button) form.findViewById(R.id.date_btn)).getText().toString());
        pickDate(form, 10);
        ((EditText) form.findViewById(R.id.title)).setText("Concert");
        press(form, AlertDialog.BUTTON_POSITIVE);

        // Index 1 because Exam was inserted first; ten days ahead is stored as D-10.
        assertEquals("Concert|" + date(10, "y-M-d") + "|D-10", rows(DAYS).get(1));
        assertEquals(List.of("Exam|D+400", "Concert|D-10"), shown((ListView) main.findViewById(R.id.mylist), R.id.name, R.id.dday));

        // A second Add without picking a date stores the date its button shows: the last row's.
        main.onOptionsItemSelected(new RoboMenuItem(2));
        form = ShadowAlertDialog.getLatestAlertDialog();
        // The button starts at the date picked for Concert, ten days ahead, not at today.
        assertEquals(date(10, "y-M-d"), ((Button) form.findViewById(R.id.date_btn)).getText().toString());
        ((EditText) form.findViewById(R.id.title)).setText("Encore");
        press(form, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Encore|" + date(10, "y-M-d") + "|D-10", rows(DAYS).get(2));

        // The dialog opened by R.id.item1 must leave the three rows as they are when its negative
        // button is pressed.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item1));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, rows(DAYS).size());
    }

    @Test
    public void editStoresTheTitleAndTheShownOrPickedDate() {
        long trip = addDay("Trip", 3);
        long exam = addDay("Exam", 400);
        MainActivity main = open();

        main.onContextItemSelected(contextItem(3, trip));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The edit form opens on the row's stored date and title.
        assertEquals(date(3, "y-M-d"), ((Button) form.findViewById(R.id.date_btn)).getText().toString());
        EditText title = form.findViewById(R.id.title);
        assertEquals("Trip", title.getText().toString());
        title.setText("Holiday");
        press(form, AlertDialog.BUTTON_POSITIVE);
        // Without a new pick, the date shown on the button is kept and the label stays D-3.
        assertEquals("Holiday|" + date(3, "y-M-d") + "|D-3", rows(DAYS).get(0));

        main.onContextItemSelected(contextItem(3, trip));
        form = ShadowAlertDialog.getLatestAlertDialog();
        pickDate(form, 7);
        press(form, AlertDialog.BUTTON_POSITIVE);
        // A picked date replaces the stored one, and the label follows it.
        assertEquals("Holiday|" + date(7, "y-M-d") + "|D-7", rows(DAYS).get(0));

        // Another row's picker starts from that row's date, not the date picked before.
        main.onContextItemSelected(contextItem(3, exam));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_btn).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The month is read back 1-based so the text compares with the y-M-d form.
        assertEquals(date(400, "y-M-d"), picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
    }

    @Test
    public void deleteRemovesTheDayAndResetsEachLinkedWidget() {
        long trip = addDay("Trip", 3);
        long exam = addDay("Exam", 9);
        // Widgets 5 and 6 point at Trip and widget 8 at Exam, so deleting Trip must clear two
        // links and keep one.
        exec("INSERT INTO chicle_widget VALUES (5, ?), (6, ?), (8, ?)", trip, trip, exam);
        MainActivity main = open();

        main.onContextItemSelected(contextItem(4, trip));
        // Cancelling leaves both rows.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows(DAYS).size());

        main.onContextItemSelected(contextItem(4, trip));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("Exam"), rows("SELECT name FROM chicle_day"));
        // Only the link to Exam is left.
        assertEquals(List.of("8|" + exam), rows("SELECT widgetid, ddayid FROM chicle_widget"));
        Set<String> reset = new TreeSet<>();
        for (Intent intent : broadcasts(ALL_DATA)) {
            // A reset broadcast is one whose title is the widget_nolist string, and each of them
            // must carry the dday Chicle!.
            if (app().getString(R.string.widget_nolist).equals(intent.getStringExtra("title"))) {
                assertEquals("Chicle!", intent.getStringExtra("dday"));
                reset.add(intent.getStringExtra("widget"));
            }
        }
        // Exactly the two widgets linked to Trip were reset; widget 8 got no reset.
        assertEquals(Set.of("5", "6"), reset);
    }

    @Test
    public void infoOpensAppInfo() {
        open().onOptionsItemSelected(new RoboMenuItem(R.id.item2));
        // follow checks that the started intent targets AppInfo, then builds the screen from that
        // intent.
        AppInfo info = follow(AppInfo.class);
        assertEquals(app().getString(R.string.actionbar_info), info.getTitle());
        // The first child of AppInfo's content view holds the info text.
        assertEquals(app().getString(R.string.app_info_text),
                ((TextView) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
