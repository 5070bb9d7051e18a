// Stand-in for ViewFlow's CircleFlowIndicator (org.taptwo.android.widget): a dot per page of its ViewFlow, the current one filled.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final float radius = 4 * getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	ViewFlow viewFlow;

	/**
	 * The attributes are ignored here, so colour and radius are fixed; the library's indicator
	 * reads them from XML attributes.
	 */
	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (radius * 4 * count()), widthMeasureSpec),
				resolveSize((int) (radius * 2), heightMeasureSpec));
	}

	// dots 4 radii apart, centred
	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float step = radius * 4;
		float x = (getWidth() - step * count + step) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == viewFlow.getSelectedItemPosition() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
