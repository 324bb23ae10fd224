/*
 * Screen for creating a new D-Day entry: the user types a title, picks a date on an inline
 * DatePicker and ticks whether the count is a plus count. Selecting save builds a DdayItem with a
 * yyyy-MM-dd date and a computed D-Day text, then stores it through ScheduleDao. On success it
 * calls handleNotification and returns to MainActivity with a Snackbar extra. On first draw a
 * ripple layout is given a START_LOCATION taken from the launching intent, and the back key always
 * leads back to MainActivity.
 */
package com.draneren.chicle.ddayb.ui.layout;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.c.a_2;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.data.db.access.dao.ScheduleDao;
import com.draneren.chicle.ddayb.model.DdayItem;
import com.draneren.chicle.ddayb.util.WidgetUtils;
import com.liuguangqiang.ripplelayout.RippleLayout;

public class WriteActivity extends c {

    public String tag = WidgetUtils.getClassName(this);

    private Context appContext;

    private Intent intent;

    private DatePicker datePicker;

    private EditText titleInput;

    private CheckBox ddayPlusCheckBox;

    /**
     * Created with the activity; the save action is its only use here.
     */
    private ScheduleDao scheduleDao = new ScheduleDao();

    private RippleLayout rippleLayout;

    private com.liuguangqiang.ripplelayout.a startLocation;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so they are in place
        // before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//전체화면 설정
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//화면이 자동으로 꺼지지 않도록 하는 설정
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write);

        intent = getIntent();

        AdView adView = (AdView) findViewById(R.id.write_adview);
        adView.a(new c_2.a().a());

        initViews();
    }

    private void initRippleLayout() {
        rippleLayout = (RippleLayout) findViewById(R.id.ripple);
        rippleLayout.setBackgroundColor(a_2.c(getApplicationContext(),R.color.white));
        // Requires START_LOCATION in the launching intent's extras; getExtras() returns null for
        // an intent with no extras, and this line would then throw.
        startLocation = getIntent().getExtras().getParcelable("START_LOCATION");
        rippleLayout.setOnStateChangedListener(new RippleLayout.a() {
            @Override
            public void a() {

            }
        });
        // Waits for the first pre-draw pass, when the layout has been measured, before passing
        // startLocation to rippleLayout.a. The listener removes itself first, so this runs once
        // and later redraws are unaffected.
        rippleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rippleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                rippleLayout.a(startLocation);
                return true;
            }
        });
    }

    public void initViews() {
        appContext = getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.write_tollbar);

        titleInput = (EditText) findViewById(R.id.write_title);

        datePicker = (DatePicker) findViewById(R.id.write_date);

        ddayPlusCheckBox = (CheckBox) findViewById(R.id.write_dday_plus);

        toolbar.setTitle("");
        a(toolbar);
        initRippleLayout();

        if (f() != null) {
            f().a(true);
            f().a(R.drawable.write_close_btn);
        }

        // The navigation icon only finishes this screen, unlike the back key, which starts
        // MainActivity first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.write_mode, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.write_action_save :
                // DatePicker months are zero-based, so getMonth() is 2 for March and is written as
                // month 3. Month and day pass through formatTwoDigits to build the yyyy-MM-dd
                // string.
                String selectedDate = datePicker.getYear()+"-"+
                        WidgetUtils.formatTwoDigits(datePicker.getMonth()+1)+"-"+
                        WidgetUtils.formatTwoDigits(datePicker.getDayOfMonth());

                DdayItem ddayItem = new DdayItem();

                ddayItem.setTitle(titleInput.getText().toString());

                ddayItem.setDate(selectedDate);


                // The D-Day text is computed once, at save time, from the chosen date and the plus
                // flag, and the same flag is stored alongside it.
                ddayItem.setDdayText(
                        WidgetUtils.calculateDday(selectedDate,ddayPlusCheckBox.isChecked()));

                ddayItem.setDdayPlus(ddayPlusCheckBox.isChecked());

                // On a failed insert nothing else changes: the user sees a toast and stays on this
                // screen with their input intact.
                if(scheduleDao.insertItem(appContext,ddayItem)) {

                    WidgetUtils.handleNotification(appContext, ddayItem, false, "notiCancel");

                    // CLEAR_TOP makes an existing MainActivity in the task come to the front
                    // instead of stacking another copy. The intent carries "write" under the
                    // Snackbar key for MainActivity to read.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Snackbar", "write");
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else{
                    Toast.makeText(this,getString(R.string.toast_fail_msg),Toast.LENGTH_SHORT).show();
                }
                // Returns true even when the insert fails, since the menu item itself was handled.
                return true;
        }

        // Any other item id is reported as unhandled.
        return false;
    }

    /**
     * Kept with 1-based months: onDateSet adds one, and onCreateDialog subtracts one before
     * handing the month back to DatePickerDialog.
     */
    private int year, month, day;

    @Override
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, dateSetListener, year, month-1, day);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int selectedYear,
                                      int selectedMonthOfYear, int selectedDayOfMonth) {
                    year = selectedYear;
                    month = selectedMonthOfYear+1;
                    day = selectedDayOfMonth;
                }
            };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean status = true;

        // Back starts MainActivity with CLEAR_TOP and finishes this screen, discarding any unsaved
        // input; every other key goes to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else status = super.onKeyDown(keyCode, event);

        return status;
    }
}
