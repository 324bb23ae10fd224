/*
 * Shows WidgetItem objects in a list with custom_ddayitem_widget rows, filling the title, the date
 * text as stored and a d-day text recomputed from date and ddayPlus on each bind instead of the
 * item's ddayText.
 */
package com.draneren.chicle.ddayb.ui.widget2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;
import com.draneren.chicle.ddayb.model.WidgetItem;
import com.draneren.chicle.ddayb.util.WidgetUtils;

import java.util.ArrayList;

public class WidgetListAdapter extends ArrayAdapter<WidgetItem> {
	private LayoutInflater layoutInflater;

	/**
	 * 리스트용 아답터 생성자.
	 */
	public WidgetListAdapter(Context context, ArrayList<WidgetItem> items) {
		// Resource 0 is passed because getView inflates the row layout itself.
		super(context, 0, items);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field is overwritten below whenever the item is
		// not null.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.custom_ddayitem_widget, null);
		}

		WidgetItem item = getItem(position);

		if (item != null) {
			TextView title = (TextView) convertView.findViewById(R.id.widget_title);
			TextView date = (TextView) convertView.findViewById(R.id.widget_date);
			TextView dday = (TextView) convertView.findViewById(R.id.widget_dday);

			title.setText(item.getTitle());
			date.setText(item.getDate());
			dday.setText(WidgetUtils.calculateDday(item.getDate(), item.getDdayPlus()));
		}

		return convertView;
	}
}
