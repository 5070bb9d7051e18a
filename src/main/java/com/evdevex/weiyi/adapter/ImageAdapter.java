/*
 * Supplies the five guide images to an adapter view, each as a stretched ImageView. Only the last
 * page reacts to clicks: it starts MainFrg and finishes the host, so the context passed in must be
 * an Activity.
 */
package com.evdevex.weiyi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdevex.weiyi.App.MainFrg;
import com.evdevex.weiyi.R;

/**
 * 首次进入的引导页，点击最后一页进入主界面
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private int[] ids = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03, R.drawable.guide04,
			R.drawable.guide05 };

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is made on every call and convertView is not reused, so the last page's
		// click listener never carries over to another page.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(ids[position]);
		if (position == ids.length - 1) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, MainFrg.class));
					((Activity) context).finish();
				}
			});
		}
		return imageView;
	}
}
