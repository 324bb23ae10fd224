/*
 * Feeds a grid of labeled icons from two parallel lists: position n shows labels.get(n) as text
 * and icons.get(n) as an image resource. The labels list alone sets the count and the item for a
 * position, so icons must hold at least as many entries as labels or getView throws for the extra
 * positions. Each cell is inflated from custom_griditem_config once and reused through a
 * ViewHolder kept in the view's tag.
 */
package com.draneren.chicle.ddayb.ui.grid;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneren.chicle.ddayb.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private ArrayList<String> labels;
    private ArrayList<Integer> icons;
    private Activity activity;

    public GridAdapter(Activity activity, ArrayList<String> labels, ArrayList<Integer> icons){
       this.labels = labels;
        this.icons = icons;
        this.activity = activity;
    }

    public String getLabel(int position){
            return labels.get(position);
    }

    @Override
    public int getCount() {
            return labels.size();
    }

    @Override
    public Object getItem(int position) {
            return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
            // Every position reports id 0, so item ids cannot tell cells apart.
            return 0;
    }

    public static class ViewHolder {
            public TextView labelView;
            public ImageView iconView;
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        LayoutInflater inflater = activity.getLayoutInflater();

        // A new cell looks up its two child views once and stores them in its tag; a recycled cell
        // takes them from the tag instead of searching again.
        if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.custom_griditem_config, null);
                holder.labelView = (TextView) convertView.findViewById(R.id.textView1);
                holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);

                convertView.setTag(holder);
        } else {
                holder = (ViewHolder) convertView.getTag();
        }

        holder.labelView.setText(labels.get(position));
        holder.iconView.setImageResource(icons.get(position));

        return convertView;
    }

}
