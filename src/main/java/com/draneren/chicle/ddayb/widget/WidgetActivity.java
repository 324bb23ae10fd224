/*
 * An app widget provider that puts a title line and a dday line on this app's home-screen widgets
 * and opens screens from them. onUpdate records the last id being updated in a static field and,
 * through saveWidgetState, in the "Widget_ID" preferences, then starts the ACTION_CALL_SUBMAIN
 * screen. onReceive draws data broadcasts: ACTION_ALL_DATA targets the id named in the intent, and
 * ACTION_DATA targets the id stored in preferences. Tapping the drawn text broadcasts
 * ACTION_CALL_MAIN, which onReceive turns into an activity start.
 */
package com.draneren.chicle.ddayb.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.draneren.chicle.ddayb.R;

public class WidgetActivity extends AppWidgetProvider{
	private static int lastWidgetId = 0;
	private static Context appContext;

	/**
	 * Uses appContext, which only onUpdate assigns, so onUpdate must have run in this process
	 * first. commit writes both keys synchronously.
	 */
	public static void saveWidgetState(int widgetId, int allUpdate) {

		SharedPreferences.Editor editor = appContext.getSharedPreferences("Widget_ID", Context.MODE_PRIVATE).edit();
		editor.putInt("Widget_ID", widgetId); // id
		editor.putInt("Allupdate", allUpdate);// 1 : all update, 0 : not all update
		editor.commit();

	}

	/**
	 * Checks the id against the instances currently bound to this provider, treating a null list
	 * as none; with ids {3, 7}, widgetId 7 gives true.
	 */
	private static boolean isOwnWidget(Context context, AppWidgetManager manager, int widgetId) {
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetActivity.class));
		if (ids == null) {
			return false;
		}
		for (int ownId : ids) {
			if (ownId == widgetId) {
				return true;
			}
		}
		return false;
	}


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}




	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}





	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}





	@Override
	public void onReceive(Context context, Intent intent) {

		// The manager is fetched before super.onReceive, which routes the standard widget
		// broadcasts to onUpdate, onDeleted and the other callbacks.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {

			// The toast is shown on top of super's dispatch to onDeleted.
			Toast.makeText(context, R.string.msg_Del, Toast.LENGTH_SHORT).show();
		} else if ("com.draneren.chicleb.ACTION_CALL_MAIN".equals(action)) {
			Intent i = new Intent("com.draneren.chicleb.ACTION_GO_MAIN");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
	    }
		else if ("com.draneren.chicleb.ACTION_ALL_DATA".equals(action)) {

			String id = intent.getStringExtra("widget");
			String title = intent.getStringExtra("title");
			String dday = intent.getStringExtra("dday");
       
			
	        int widgetId;
	        // Integer.parseInt throws NumberFormatException for a null or non-numeric "widget"
	        // extra, so such broadcasts end here without drawing anything.
	        try {
	        	widgetId = Integer.parseInt(id);
	        } catch (NumberFormatException e) {
	        	return;
	        }
	        // Ids not bound to this provider are skipped, so the broadcast cannot redraw some
	        // other widget.
	        if (!isOwnWidget(context, appWidgetManager, widgetId)) {
	        	return;
	        }
	        // A missing extra is joined as "null"; title "Trip" and dday "D-3" give "Trip\nD-3".
	        String text =title+"\n"+dday;
	      
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
	        // The tap broadcast comes back to onReceive, whose ACTION_CALL_MAIN branch starts the
	        // main screen.
	        views.setOnClickPendingIntent(R.id.simple_widget_layout_text, PendingIntent.getBroadcast(context, 0, new Intent("com.draneren.chicleb.ACTION_CALL_MAIN"), 0));
	      
	        views.setTextViewText(R.id.simple_widget_layout_text, text);
	      			      
	        appWidgetManager.updateAppWidget(widgetId, views);
	        
	    }
		else if("com.draneren.chicleb.ACTION_DATA".equals(action)){
			
			String title = intent.getStringExtra("title");
			String date = intent.getStringExtra("date");
			String dday = intent.getStringExtra("dday");
    
		      
	        String text =title+"\n"+dday;
	      
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
	        views.setOnClickPendingIntent(R.id.simple_widget_layout_text, PendingIntent.getBroadcast(context, 0, new Intent("com.draneren.chicleb.ACTION_CALL_MAIN"), 0));
	      
	        views.setTextViewText(R.id.simple_widget_layout_text, text);
	      			      
	        // This targets the instance that the last onUpdate saved under "Widget_ID", not an id
	        // taken from the intent. The saved id outlives a restart of the process.
	        appWidgetManager.updateAppWidget(context.getSharedPreferences("Widget_ID", Context.MODE_PRIVATE).getInt("Widget_ID", 0), views);
	       
		}

	}





	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Kept for saveWidgetState, which takes no context of its own.
		appContext = context;
		ComponentName componentName = new ComponentName(
				"com.draneren.chicle.ddayb",
				"com.draneren.chicle.ddayb.widget.WidgetActivity");

		int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);

		// With no bound instances, nothing is recorded and no screen starts.
		if (widgetIds == null || widgetIds.length == 0) {
			return;
		}

		// Takes the last of the ids being updated, so an update for one widget records that
		// widget. For ids {5, 9}, it stores 9.
		lastWidgetId = appWidgetIds[appWidgetIds.length -1];
		
		
		int count=appWidgetIds.length;
		
		SharedPreferences firstPrefs = appContext.getSharedPreferences("First", Context.MODE_PRIVATE);
		// Reads 0 when the "First" preferences hold no "WidgetId".
		int firstWidgetId = firstPrefs.getInt("WidgetId", 0); 
        Log.e("test","갯수"+count);
		
		// A single-id update stores flag 1 only when its id equals the stored first id, and 0
		// otherwise; for id 9, a stored 9 gives 1 and a stored 4 gives 0. A multi-id update always
		// stores 1, and every branch starts the setup screen.
		if(count==1){
			if(lastWidgetId==firstWidgetId){
				Intent setup = new Intent("com.draneren.chicleb.ACTION_CALL_SUBMAIN");
				// NEW_TASK is needed because a receiver's context is not an activity.
				setup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				saveWidgetState(lastWidgetId, 1);
				context.startActivity(setup);  
				}
			else {
				
			Intent setup = new Intent("com.draneren.chicleb.ACTION_CALL_SUBMAIN");
			setup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			saveWidgetState(lastWidgetId, 0);
			context.startActivity(setup);
			}
			
		}
		
 		
		
		
		else if(count>1){
			Intent setup = new Intent("com.draneren.chicleb.ACTION_CALL_SUBMAIN");
			setup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			saveWidgetState(lastWidgetId, 1);
			context.startActivity(setup);
		}
		

	}

}
