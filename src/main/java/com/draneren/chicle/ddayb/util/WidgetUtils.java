/*
 * Holds static helpers that the DAO, widget and notification code share. Preferences live in one
 * private SharedPreferences file, "ChiclePreferences_configs". The type of the value passed to
 * setPreference or getPreference picks the typed accessor. calculateDday turns a stored date into
 * the D-day label that ScheduleDao puts on each item. notifyDueItems looks for items labelled
 * "D-DAY" that have not been alerted today and sends them to handleNotification, which vibrates,
 * shows the alert and saves the shown flag through ScheduleDao.updateTodayNotification. For
 * widgets, findItemById picks the WidgetItem for an app widget ID, or a placeholder, and
 * updateWidget draws it.
 */
package com.draneren.chicle.ddayb.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.data.db.access.dao.ScheduleDao;
import com.draneren.chicle.ddayb.model.DdayItem;
import com.draneren.chicle.ddayb.model.WidgetItem;
import com.draneren.chicle.ddayb.layout.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class WidgetUtils {
    public static String TAG = "Function";

    /**
     * The default is an Integer, so getPreference uses getInt, and a stored theme_color must be an
     * int.
     */
    public static int getThemeColor(Context context) {
        return (int) getPreference(context, "theme_color", 0xFFE64C3C);
    }

    /**
     * Pads 0 to 9 with a leading zero: 7 gives "07", 12 stays "12".
     */
    public static String formatTwoDigits(int num) {
        return (num > 9) ? String.valueOf(num) : ("0" + num);
    }

    /**
     * Each branch commits at once with commit(). A null value or any type other than String,
     * Integer or Boolean is silently ignored.
     */
    public static void setPreference(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("ChiclePreferences_configs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
            editor.commit();
        } else if (value instanceof Integer) {
            editor.putInt(key, (int) value);
            editor.commit();
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
            editor.commit();
        }
    }

    /**
     * True only when remoteVersion is after the installed versionName, comparing each dot-separated
     * part as a number, so "1.10" is after "1.9". Any exception, such as a null versionName or a
     * part that is not a number, yields false.
     */
    public static Boolean isNewerVersion(Context context, String remoteVersion) {
        String installedVersion;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installedVersion = pInfo.versionName;

            // Split is regex-based, so the dot is escaped to split on literal dots.
            String[] offered = remoteVersion.split("\\.");
            String[] installed = installedVersion.split("\\.");
            // Only the parts both versions have are compared, and the first difference decides:
            // "1.10" against "1.9" gives 10 - 9 = 1, so the result is true.
            for (int i = 0; i < Math.min(offered.length, installed.length); i++) {
                int diff = Integer.parseInt(offered[i]) - Integer.parseInt(installed[i]);
                if (diff != 0) {
                    return diff > 0;
                }
            }
            // With equal shared parts, only a longer remote version counts as newer: "1.2.1" is
            // after "1.2", but "1.2" is not after "1.2".
            return offered.length > installed.length;

        } catch (Exception pe) {
            return false;
        }

    }

    /**
     * date must be "year-month-day" with a 1-based month, since Calendar months are 0-based.
     * Malformed input throws. Example: a target three days ahead gives "D-3". Five days ago gives
     * "D+5", or "D+6" when ddayPlus counts the start day as day one.
     */
    public static String calculateDday(String date, Boolean ddayPlus) {
        String dday;
        String[] dateArray = date.split("-");
        int diffDays;
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]) - 1;
        int day = Integer.parseInt(dateArray[2]);

        // target keeps the current time of day, because set(year, month, day) leaves the time
        // fields alone, so both instants share a clock time.
        Calendar target = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        target.set(year,month,day);

        // Integer division turns each instant into a count of whole days since the epoch in UTC.
        long todayDays = today.getTimeInMillis() / (60 * 60 * 24 * 1000);
        long targetDays = target.getTimeInMillis() / (60 * 60 * 24 * 1000);

        // A positive value means the target is past. For example, today the 10th and a target of
        // the 13th give -3, which the first branch shows as "D-3".
        diffDays = (int) (todayDays - targetDays);

        if (diffDays < 0) {
            dday = "D-" + Math.abs(diffDays);

        } else if (diffDays == 0) {
            // ddayPlus is unboxed here and below, so it must not be null once the date is today or
            // past.
            dday = ddayPlus ?  "D+1" : "D-DAY";
        } else{
            // With ddayPlus, the start day counts as day one: 5 days past becomes 5 + 1 = 6, shown
            // as "D+6".
            diffDays = ddayPlus ? diffDays + 1 : diffDays;
            dday = "D+" + diffDays;
        }
        return dday;
    }

    /**
     * Shows the D-day text above the title, and a tap on the widget sends the
     * ACTION_WIDGET_MOVE_MAIN broadcast.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId, WidgetItem item) {
        Intent intent = new Intent("com.draneren.chicle.ddayb.ACTION_WIDGET_MOVE_MAIN");
        // Request code 0 with no extras means every widget gets the same PendingIntent and sends
        // the same broadcast.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

        views.setTextViewText(R.id.widget_content_text, item.getDdayText() + "\n" + item.getTitle());
        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

        // Replaces the widget's whole view with these RemoteViews.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    //get widget-related data for updating.
    public static WidgetItem findItemById(int id, ArrayList<WidgetItem> items, Context context) {
        WidgetItem default_item;
        int widget_color = context.getResources().getColor(R.color.default_widget_color);
        int app_color = context.getResources().getColor(R.color.default_app_color);

        default_item = new WidgetItem(
                0,
                context.getString(R.string.widget_no_widget_data),
                null,
                "",
                "icon_1",
                app_color,
                widget_color,
                10,
                false,
                false);

        for (WidgetItem item : items) {
            if (id == item.getWidgetId()) {
                return item;
            }
        }
        return default_item;
    }

    //This method is for notification handling.
    public static void handleNotification(Context context, DdayItem item, Boolean is_creation, String method) {
        if (method.equals("notiCreate")) {
            long when = System.currentTimeMillis();
            // Looks up the drawable named "icon" by name at run time. getIdentifier returns 0 if
            // no such drawable exists.
            int icon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, MainActivity.class);

            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
            // stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            // is_creation picks the ongoing D-day notification. Otherwise the one-time D-day alert
            // is shown.
            if (is_creation) {
                android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setWhen(when)
                        .setSmallIcon(icon)
                        .setContentTitle(item.getDdayText())
                        .setContentText(item.getTitle())
                        .setContentIntent(pendingIntent)
                        .setTicker(item.getTitle())
                        .setAutoCancel(true);

                Notification noti = builder.build();
                // Plain assignment replaces the builder's flags, FLAG_AUTO_CANCEL included, so
                // only FLAG_NO_CLEAR remains and clear-all does not remove this notification.
                noti.flags = Notification.FLAG_NO_CLEAR;
                notificationManager.notify(item.getId(), noti);

            } else {
                // The cast assumes alarm_type was stored as a Boolean. When it is unset,
                // ALARM_VIBRATE_DEFAULT applies.
                boolean is_vibrate = (boolean) getPreference(context, "alarm_type", FeatureFlags.ALARM_VIBRATE_DEFAULT);

                if (is_vibrate) {
                    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    int duration = 500;
                    v.vibrate(duration);
                }

                ScheduleDao db = new ScheduleDao();
                // Sets the shown flag before saving it, so later notifyDueItems passes skip this
                // item once the row is updated.
                item.setTodayNotibarFlg(true);
                item.reset();
                db.updateTodayNotification(context, item);

                android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setWhen(when)
                        .setSmallIcon(icon)
                        .setContentTitle(context.getString(R.string.notification_title))
                        .setContentText(item.getTitle())
                        .setContentIntent(pendingIntent)
                        .setTicker(item.getTitle())
                        .setAutoCancel(true);

                Notification noti = builder.build();
                // Unlike the ongoing notification, this one keeps auto-cancel, so tapping it
                // dismisses it.
                notificationManager.notify(item.getId(), noti);
            }

        } else if (method.equals("refresh")){
            // nothing to do on refresh
        }
        else if(method.equals("notiCancel")){
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(item.getId());
        }
    }

    /**
     * Items with ddayPlus show "D+1" on the day itself, so only items without it can match
     * "D-DAY".
     */
    public static void notifyDueItems(ArrayList<DdayItem> items, Context context) {
        Boolean is_noti_enabled;

        for (DdayItem item : items) {
            String dday = item.getDdayText();

            if (dday.equals("D-DAY") && !item.getTodayNotibarFlg()) {
                // notification_flg is read for each matching item and defaults to
                // NOTIFICATION_FLAG_DEFAULT when unset.
                is_noti_enabled = (Boolean) getPreference(context, "notification_flg", FeatureFlags.NOTIFICATION_FLAG_DEFAULT);

                if (is_noti_enabled) {
                    handleNotification(context, item, false, "notiCreate");
                }
            }
        }
    }

    /**
     * Passes each item with notibar_flg set to handleNotification under the "refresh" method.
     */
    public static void refreshItems(ArrayList<DdayItem> items, Context context) {
        for (DdayItem item : items) {
            if (item.getNotibarFlg()) {
                handleNotification(context, item, false, "refresh");
            }
        }
    }

    /**
     * Returns true when either Wi-Fi or mobile data is connected. Other network types are not
     * checked.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni_wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo ni_mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // a network type the device lacks comes back as null
        if ((ni_wifi != null && ni_wifi.isConnected()) || (ni_mobile != null && ni_mobile.isConnected()))
            return true;
        else
            return false;
    }

    /**
     * The default's type picks the getter. A stored value of another type throws
     * ClassCastException. A null or other default falls back to getString with "".
     */
    public static Object getPreference(Context context, String key, Object value) {
        // This is the same file setPreference writes, so both methods share these keys.
        SharedPreferences preferences = context.getSharedPreferences("ChiclePreferences_configs", Context.MODE_PRIVATE);

        if (value instanceof String) {
            return preferences.getString(key, (String) value);
        } else if (value instanceof Integer) {
            return preferences.getInt(key, (int) value);
        } else if (value instanceof Boolean) {
            return preferences.getBoolean(key, (boolean) value);
        } else
            return preferences.getString(key, "");
    }

    public static String getClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /**
     * Falls back to the default_app_ver string when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String version = "";

        try { // To get version name
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = context.getString(R.string.default_app_ver);
        }
        return version;
    }

}
