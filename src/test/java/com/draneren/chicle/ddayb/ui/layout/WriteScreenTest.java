/*
 * Tests WriteActivity, the screen that saves a day into chicle_dayMAIN, along with two WidgetUtils
 * helpers. Each test opens the screen with a START_LOCATION extra built from a(10, 20). Leaving by
 * save or by Back must restart MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finish the write
 * screen.
 */
package com.draneren.chicle.ddayb.ui.layout;

import static com.draneren.chicle.ddayb.Fixtures.app;
import static com.draneren.chicle.ddayb.Fixtures.date;
import static com.draneren.chicle.ddayb.Fixtures.nextStarted;
import static com.draneren.chicle.ddayb.Fixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;
import com.liuguangqiang.ripplelayout.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WriteScreenTest {

    private static WriteActivity open() {
        Intent intent = new Intent(app(), WriteActivity.class).putExtra("START_LOCATION", new a(10, 20));
        return Robolectric.buildActivity(WriteActivity.class, intent).setup().get();
    }

    private static void assertBackAtMain(WriteActivity write) {
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(write.isFinishing());
    }

    @Test
    public void saveStoresTheDdayAndReturnsToMain() {
        WriteActivity write = open();
        ((EditText) write.findViewById(R.id.write_title)).setText("Wedding");
        ((DatePicker) write.findViewById(R.id.write_date)).updateDate(2030, 0, 5);
        ((CheckBox) write.findViewById(R.id.write_dday_plus)).setChecked(true);

        assertTrue(write.onOptionsItemSelected(new RoboMenuItem(R.id.write_action_save)));

        // The date is stored padded, so month 0 from updateDate becomes 01, and the checked box is
        // stored as the text true.
        assertEquals(List.of("Wedding|2030-01-05|true"), rows("SELECT title, date, dday_plus FROM chicle_dayMAIN"));
        // peek leaves the intent queued, so assertBackAtMain can still consume it through
        // nextStarted.
        Intent main = shadowOf(app()).peekNextStartedActivity();
        assertEquals("write", main.getStringExtra("Snackbar"));
        assertBackAtMain(write);
    }

    @Test
    public void backReturnsToMain() {
        WriteActivity write = open();
        // Returning true means the screen handled Back itself rather than leaving it to the
        // default finish.
        assertTrue(write.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertBackAtMain(write);
    }

    @Test
    public void calculateDdayCountsFromTheDateAndFormatTwoDigitsPads() {
        assertEquals("D-3", WidgetUtils.calculateDday(date(3, "yyyy-MM-dd"), false));
        // Without ddayPlus, today is D-DAY. With it, today counts as day one, D+1, and five days
        // ago becomes D+6 instead of D+5.
        assertEquals("D-DAY", WidgetUtils.calculateDday(date(0, "yyyy-MM-dd"), false));
        assertEquals("D+1", WidgetUtils.calculateDday(date(0, "yyyy-MM-dd"), true));
        assertEquals("D+5", WidgetUtils.calculateDday(date(-5, "yyyy-MM-dd"), false));
        assertEquals("D+6", WidgetUtils.calculateDday(date(-5, "yyyy-MM-dd"), true));
        // A single digit gets a leading zero; two digits pass unchanged.
        assertEquals("09", WidgetUtils.formatTwoDigits(9));
        assertEquals("10", WidgetUtils.formatTwoDigits(10));
    }
}
