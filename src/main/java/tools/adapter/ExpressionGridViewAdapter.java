/*
 * Shows one ImageView per ExpressionEntity, using the drawable named gif_ plus the entity's gif
 * file name as found by ExpressionDialog.getResId. A recycled view is reused and only gets a new
 * image. The list is read on every call, so its changes appear when the grid redraws.
 */
package tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import tools.entity.expression.ExpressionEntity;

import view.dialog.ExpressionDialog;

import wll.androidbombs.tools.R;

public class ExpressionGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressionEntity> objects;

	public ExpressionGridViewAdapter(Context context, List<ExpressionEntity> objects) {
		this.context = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
		iv.setImageResource(ExpressionDialog.getResId("gif_" + objects.get(position).getGifFileName(), context, R.drawable.class));
		return iv;
	}
}
