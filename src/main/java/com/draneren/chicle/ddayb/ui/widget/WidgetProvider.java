/*
 * Keeps home-screen widgets and D-Day notifications in step with stored data. System update
 * broadcasts, the custom ACTION_WIDGET_UPDATE action, boot completion and date changes all lead to
 * updateWidgets. updateWidgets redraws each given widget from its assigned item, then reloads the
 * full sorted list to notify due items and refresh them. Deleting a widget clears its id in
 * storage, and the custom move-main action opens MainActivity.
 */
package com.draneren.chicle.ddayb.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.data.db.access.dao.ScheduleDao;
import com.draneren.chicle.ddayb.storage.DdayRepository;
import com.draneren.chicle.ddayb.model.DdayItem;
import com.draneren.chicle.ddayb.model.WidgetItem;
import com.draneren.chicle.ddayb.layout.MainActivity;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.ArrayList;

public class WidgetProvider extends AppWidgetProvider {

    public String tag = WidgetUtils.getClassName(this);
    /**
     * Overwritten on each call; a provider instance can be created fresh for each broadcast, so
     * these fields carry nothing reliable between broadcasts.
     */
    private ArrayList<DdayItem> dDayList;

    private ArrayList<WidgetItem> widgetItems;

    private ScheduleDao dataStore = new ScheduleDao();

    private DdayRepository widgetStore = new DdayRepository();

    /**
     * Used for broadcasts that carry no widget ids: it asks the manager for every widget of this
     * provider and updates them all.
     */
    public void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[]  appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetProvider.class.getName()));
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onUpdate (Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Views are redrawn before notifications are recomputed; the two steps read from different
     * stores.
     */
    public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        updateWidgetViews(context, appWidgetManager, appWidgetIds);
        refreshNotifications(context);
    }

    public void refreshNotifications(Context context){
        dDayList = dataStore.getAllItemsSorted(context);
        WidgetUtils.notifyDueItems(dDayList, context);
        WidgetUtils.refreshItems(dDayList, context);
    }

    /**
     * The manager argument is replaced with a fresh instance. Each id is matched to its assigned
     * item by findItemById, and updateWidget draws it.
     */
    public void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        appWidgetManager = AppWidgetManager.getInstance(context);
        widgetItems = widgetStore.getAssignedWidgetItems(context);
        if(widgetItems.size()>0 || widgetItems != null) {
            for (int i = 0; i < appWidgetIds.length; i++) {
                WidgetItem widgetItem = WidgetUtils.findItemById(appWidgetIds[i],widgetItems,context);
                WidgetUtils.updateWidget(context, appWidgetManager, appWidgetIds[i], widgetItem);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds){
        super.onDeleted(context, appWidgetIds);
        // 그리드에서 삭제시 데이터도 함께 삭제
        for (int appWidgetId : appWidgetIds) {
            // Runs once per removed id, while the toast below is shown once per call whatever the
            // count.
            widgetStore.clearWidgetId(context, appWidgetId);
        }
        Toast.makeText(context, context.getString(R.string.widget_delete_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive runs first so that standard widget broadcasts still reach onUpdate and
        // onDeleted; the checks below add the app's own actions plus boot and date changes.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if("com.draneren.chicle.ddayb.ACTION_WIDGET_UPDATE".equals(action)){
            updateAllWidgets(context);
        }else if("com.draneren.chicle.ddayb.ACTION_WIDGET_MOVE_MAIN".equals(action)){
            Intent openIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a broadcast receiver's context is not an activity.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        }else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
            updateAllWidgets(context);
        }else if(Intent.ACTION_DATE_CHANGED.equals(action)){
            updateAllWidgets(context);
        }
    }

}
