/*
 * Feeds a fixed two-row menu from two parallel static arrays of resource ids. getView inflates
 * menu_item_list only when no recycled row is passed in, and then rebinds the icon and text for
 * the position.
 */
package com.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.lantavex.R;

/**
 * 书架侧边菜单: 0 软件介绍, 1 版本信息
 */
public class MenuListAdapter extends BaseAdapter {

	/**
	 * Both arrays must keep the same length and order, since getCount reads only menuNames while
	 * getView indexes both by one position.
	 */
	private static final int[] menuNames = { R.string.introduction, R.string.version };
	private static final int[] menuIcons = { R.drawable.menu_introduction, R.drawable.menu_version };
	private LayoutInflater inflater;

	public MenuListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menuNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id as an Integer, not the text.
		return menuNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with attachToRoot false gives the row the parent's layout params without
			// adding it to the list, which the adapter's caller does itself.
			convertView = inflater.inflate(R.layout.menu_item_list, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(menuIcons[position]);
		((TextView) convertView.findViewById(R.id.tvMenu)).setText(menuNames[position]);
		return convertView;
	}
}
