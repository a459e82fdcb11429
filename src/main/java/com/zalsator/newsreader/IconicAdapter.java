/*
 * Feeds a list view with one row per news item, showing its title and description in the fun_myrow
 * layout. Rows are recycled through the view-holder pattern. A new row is inflated and tagged with
 * its holder, and a recycled row's holder is read back from its tag before the texts are replaced.
 */
package com.zalsator.newsreader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fun.super4dwomanasistant.virtualgirl.free.R;

import java.util.ArrayList;

public class IconicAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row bound most recently; each getView call overwrites it before use.
	 */
	ViewHolder holder;
	LayoutInflater mInflater;
	ArrayList items;

	Activity context;

	IconicAdapter(Activity context, ArrayList items) {
		this.context = context;
		this.items = items;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		View row = convertView;

		if (convertView == null) {
			row = mInflater.inflate(R.layout.fun_myrow, null);

			holder = new ViewHolder();

			holder.title = (TextView) row.findViewById(R.id.fun_title);
			holder.desc = (TextView) row.findViewById(R.id.fun_desc);

			row.setTag(holder);
		} else
			holder = (ViewHolder) row.getTag();

		holder.title.setText(((Item) items.get(pos)).getTitle());
		System.out.println("0000in the iconi adapter is "
				+ (((Item) items.get(pos)).getTitle()));

		holder.desc.setText(((Item) items.get(pos)).getDes());

		return row;

	}

	class ViewHolder {
		TextView title;
		TextView desc;

	}

}
