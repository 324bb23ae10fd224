/*
 * Shows DdayItem objects in a list, one custom_ddayitem_main row per item, with the title, a
 * reformatted date, a d-day text and the item id. The d-day text is recomputed on each bind
 * through WidgetUtils.calculateDday rather than taken from the item's ddayText, and its color
 * comes from WidgetUtils.getThemeColor.
 */
package com.draneren.chicle.ddayb.ui.main;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.model.DdayItem;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.ArrayList;

public class DdayListAdapter extends ArrayAdapter<DdayItem> {
	private LayoutInflater layoutInflater;
	private Context context;

	/**
	 * 리스트용 아답터 생성자.
	 */
	public DdayListAdapter(Context context, ArrayList<DdayItem> items) {
		// Resource 0 is passed because getView inflates its own layout and never relies on the
		// ArrayAdapter default.
		super(context, 0, items);
        this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.custom_ddayitem_main, null);
		}

		DdayItem item = getItem(position);
        // Loaded from assets on every bind and applied only to the date and d-day texts, not the
        // title.
        Typeface face = Typeface.createFromAsset(this.context.getAssets(), "fonts/SeoulNamsanM.ttf");

		if (item != null) {
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView date = (TextView) convertView.findViewById(R.id.date);
			TextView dday = (TextView) convertView.findViewById(R.id.dday);
			TextView dday_list_key = (TextView) convertView.findViewById(R.id.dday_list_key);

            // Writes the item id as text into the row, so the row carries which entry it shows.
            dday_list_key.setText(String.valueOf(item.getId()));
			title.setText(item.getTitle());
			// Each dash becomes a dot and a space, so a value a-b-c shows as a. b. c.
			date.setText(item.getDate().replace("-", ". "));
			dday.setText(WidgetUtils.calculateDday(item.getDate(), item.getDdayPlus()));
			dday.setTextColor(WidgetUtils.getThemeColor(getContext()));
            date.setTypeface(face);
            dday.setTypeface(face);

		}

		return convertView;
	}
}
