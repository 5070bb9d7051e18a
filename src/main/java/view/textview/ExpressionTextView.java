/*
 * A TextView whose constructors pass their initial text through
 * ExpressionUtil.parseExpressionString with the view's context, and show the result.
 */
package view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tools.util.ExpressionUtil;

public class ExpressionTextView extends TextView {

	public ExpressionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setExpressionText(this.getText());
	}

	public ExpressionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setExpressionText(this.getText());
	}

	public ExpressionTextView(Context context) {
		super(context);
		setExpressionText(this.getText());
	}
	
	/**
	 * A null text throws at toString, and the plain inherited setText shows text unparsed.
	 */
	public void setExpressionText(CharSequence text) {
		super.setText(ExpressionUtil.parseExpressionString(text.toString(), this.getContext()));
	}

}
