/*
 * A bold white text badge drawn over a target view. The first show() takes the target out of its
 * parent and puts a FrameLayout at the same index with the same layout params, holding the target
 * and then the badge. Every show() rebuilds the rounded background, the gravity and the margins
 * from the current settings, so the setters take effect only at the next show().
 */
package com.evdevex.weiyi.diyView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 显示在目标控件上的数字角标
 */
public class BadgeView extends TextView {

	// 位置 1左上 2右上 3左下 4右下 5居中
	private static final int[] GRAVITIES = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER };

	private View target;
	private int badgePosition = 2;
	private int marginH, marginV;
	private int badgeColor = Color.RED;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		// Five dp of side padding in pixels, e.g. 10 px at density 2.0.
		int padding = (int) (5 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
	}

	public void setBadgePosition(int position) {
		// show() indexes GRAVITIES with position - 1, so the default 2 picks right and top.
		badgePosition = position;
	}

	public void setBadgeBackgroundColor(int color) {
		badgeColor = color;
	}

	public void show() {
		// The badge gains a parent on the first show(), so the wrapping runs only once; the target
		// must already have a parent at that time.
		if (getParent() == null) {
			// 用FrameLayout包住目标控件，角标叠在其上
			ViewGroup group = (ViewGroup) target.getParent();
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			FrameLayout container = new FrameLayout(getContext());
			group.addView(container, index, lp);
			container.addView(target);
			container.addView(this);
		}
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
		background.setColor(badgeColor);
		setBackground(background);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, GRAVITIES[badgePosition - 1]);
		lp.setMargins(marginH, marginV, marginH, marginV);
		setLayoutParams(lp);
	}
}
