// Stand-in for ViewFlow (org.taptwo.android.widget): shows its adapter's views one at a time, moving on every timeSpan ms up to the last.
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Pages change only by code here, with no touch swiping or scroll animation, unlike the library's
 * ViewFlow.
 */
public class ViewFlow extends AdapterView<Adapter> {
	private final Handler handler = new Handler();
	private Adapter adapter;
	private int current;
	private long timeSpan;
	private CircleFlowIndicator indicator;

	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			if (current < adapter.getCount() - 1) {
				setSelection(current + 1);
				handler.postDelayed(this, timeSpan);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// No data-set observer is registered here, so later adapter changes go unseen until the
		// next setSelection, unlike the library.
		this.adapter = adapter;
		setSelection(0);
	}

	// one view is shown at a time, so no views are buffered at the sides
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.viewFlow = this;
		indicator.requestLayout();
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
		handler.removeCallbacks(flow);
		handler.postDelayed(flow, timeSpan);
	}

	@Override
	public void setSelection(int position) {
		current = position;
		removeAllViewsInLayout();
		View child = adapter.getView(position, null, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		addViewInLayout(child, 0, params != null ? params : generateDefaultLayoutParams());
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.invalidate();
		}
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getChildCount() > 0) {
			getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getChildCount() > 0) {
			getChildAt(0).layout(0, 0, right - left, bottom - top);
		}
	}
}
