/*
 * Configuration screen for a home-screen widget: it reads the widget id from the launching intent,
 * lists D-Day items that have no widget yet, and binds the tapped item to that id.
 * finishWithWidget draws the widget and returns RESULT_OK with the same id, which the widget host
 * expects before it keeps the widget. If no unassigned items exist, it shows a toast and closes
 * without setting a result.
 */
package com.draneren.chicle.ddayb.ui.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.storage.DdayRepository;
import com.draneren.chicle.ddayb.model.WidgetItem;
import com.draneren.chicle.ddayb.ui.widget2.WidgetListAdapter;
import com.draneren.chicle.ddayb.util.WidgetUtils;

public class WidgetListActivity extends Activity{

    public String tag = WidgetUtils.getClassName(this);

    private Context appContext;

    private RemoteViews remoteViews;

    private AppWidgetManager appWidgetManager;

    /**
     * Set from EXTRA_APPWIDGET_ID in onCreate. It stays 0 if the intent has no extras, and becomes
     * INVALID_APPWIDGET_ID when extras lack the key.
     */
    int appWidgetId;

    // 액티비티에서 사용될 리스트뷰
    private ListView widgetList;
    // D-Day데이타의 set을 보여줄 커스텀 adapter
    private WidgetListAdapter adapter;

    private TextView noContentText;

    // DDay 정보를 담을 객체
    private DdayRepository repository = new DdayRepository();

    public void setupList() {
        appContext = getApplicationContext();
        noContentText = (TextView) findViewById(R.id.no_content);
        widgetList = (ListView) findViewById(R.id.widget_list);
        setTitle(getString(R.string.widget_title));

        // The adapter holds only unassigned items, so an empty list means every stored item
        // already has a widget or none exist.
        adapter = new WidgetListAdapter(this, repository.getUnassignedItems(appContext));

        if(adapter.getCount() == 0) {
            Toast.makeText(appContext, getString(R.string.widget_no_dday), Toast.LENGTH_LONG).show();
            finish();
        }else{
            noContentText.setVisibility(View.GONE);
            widgetList.setVisibility(View.VISIBLE);
        }

        widgetList.setAdapter(adapter);

        widgetList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Looks up the item by list position, so readItem's ordering has to match
                        // the order the adapter shows.
                        WidgetItem clickedItem = repository.readItem(appContext,position);

                        // The item takes the widget id from the launch intent and is saved with it
                        // before it is drawn, so the stored mapping exists before the widget shows
                        // the item.
                        clickedItem.setWidgetId(appWidgetId);

                        repository.setWidgetId(appContext, clickedItem);

                        finishWithWidget(clickedItem);

                        parent.showContextMenuForChild(view);
                    }

                });

    }

    public void finishWithWidget(WidgetItem widgetItem){

        WidgetUtils.updateWidget(appContext,appWidgetManager,widgetItem.getWidgetId(),widgetItem);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        setResult(RESULT_OK, resultValue);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_list);

        // 위젯 ID획득하기
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Both are set before setupList, because a tap reaches finishWithWidget, which passes
        // appWidgetManager to updateWidget.
        appWidgetManager = AppWidgetManager.getInstance(this);
        remoteViews = new RemoteViews(getPackageName(), R.layout.widget);

        setupList();
    }
}
