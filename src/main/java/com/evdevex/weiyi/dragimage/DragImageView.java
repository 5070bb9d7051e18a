/*
 * An image the user drags with a finger. The activity and screen size must be set through the
 * setters before a drag, since every move reads them. ACTION_DOWN records the finger's offset from
 * the view's left and top. Each move lays the view out at the finger minus that offset, clamped by
 * limit within the visible screen area.
 */
package com.evdevex.weiyi.dragimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 可用手指在屏幕范围内拖动的图片
 */
public class DragImageView extends ImageView {

	private Activity mActivity;
	private int screen_W, screen_H;
	private int startX, startY;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getRawX() - getLeft();
			startY = (int) event.getRawY() - getTop();
			break;
		case MotionEvent.ACTION_MOVE:
			// 屏幕可见区域（状态栏以下）换算到父布局坐标
			Rect frame = new Rect();
			mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int[] parent = new int[2];
			((View) getParent()).getLocationOnScreen(parent);
			// Bounds are in parent coordinates, e.g. parent at x 0, screen_W 1080 and width 400
			// clamp left to 0..680.
			int left = limit((int) event.getRawX() - startX, -parent[0], screen_W - parent[0] - getWidth());
			int top = limit((int) event.getRawY() - startY, frame.top - parent[1], frame.top + screen_H - parent[1]
					- getHeight());
			layout(left, top, left + getWidth(), top + getHeight());
			break;
		}
		return true;
	}

	// 图片比屏幕小时不出屏幕，比屏幕大时不露出空白
	private static int limit(int value, int a, int b) {
		// The bounds are ordered first, e.g. limit(50, 0, -200) returns 0 and limit(-300, 0, -200)
		// returns -200.
		return Math.max(Math.min(value, Math.max(a, b)), Math.min(a, b));
	}
}
