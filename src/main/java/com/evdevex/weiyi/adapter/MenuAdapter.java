/*
 * Builds one item_menu row per name, with the icon at the same index, and marks the row whose
 * position equals the shared Constant.checkId. The names array sets the row count, so icons needs
 * at least as many entries.
 */
package com.evdevex.weiyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevex.weiyi.App.Constant;
import com.evdevex.weiyi.R;

/**
 * 图标加名称的菜单列表，Constant.checkId 所在行被标记（type 2 为打勾的选择列表，其余为高亮）
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private String[] names;
	private int[] icons;
	private int type;

	public MenuAdapter(Context context, String[] names, int[] icons) {
		// Without a type the adapter uses 1, the highlight style.
		this(context, names, icons, 1);
	}

	public MenuAdapter(Context context, String[] names, int[] icons, int type) {
		this.context = context;
		this.names = names;
		this.icons = icons;
		this.type = type;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(names[position]);
		// Read on every getView, so a new Constant.checkId shows only once rows are redrawn, e.g.
		// after notifyDataSetChanged.
		boolean checked = position == Constant.checkId;
		if (type == 2) {
			// Both branches set the state explicitly because a recycled row may still carry the
			// check or grey background of another position.
			convertView.findViewById(R.id.iv_menu_check).setVisibility(checked ? View.VISIBLE : View.GONE);
		} else {
			convertView.setBackgroundColor(checked ? 0xffe5e5e5 : Color.TRANSPARENT);
		}
		return convertView;
	}
}
