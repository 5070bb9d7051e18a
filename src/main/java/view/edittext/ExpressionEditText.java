/*
 * An EditText for mixing expression signs into text. insertExpression puts a sign string at the
 * cursor, passes the whole text through ExpressionUtil.parseExpressionString and sets the result
 * back. Each constructor attaches an ExpressionTextWatcher, whose callbacks are empty.
 */
package view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import tools.util.ExpressionUtil;

public class ExpressionEditText extends EditText {
	
	public ExpressionEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(new ExpressionTextWatcher());
	}
	public ExpressionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new ExpressionTextWatcher());
	}
	public ExpressionEditText(Context context) {
		super(context);
		addTextChangedListener(new ExpressionTextWatcher());
	}
	
	/**
	 * The sign goes into the live Editable at the selection start, and then the full string is
	 * re-parsed and replaced by setText. That moves the cursor, so it is put back just after the
	 * inserted sign: with the cursor at 3 and a 4-character sign, it ends at 7.
	 */
	public void insertExpression(String imgSign) {
		int index = getSelectionStart();
		int imgSignLength = imgSign.length();
		String expressionString = getText().insert(index, imgSign).toString();
		CharSequence expression = ExpressionUtil.parseExpressionString(expressionString, getContext());
		setText(expression);
		Selection.setSelection(getEditableText(), index+imgSignLength);
	}
	
	/**
	 * Every callback is empty, so text edits cause no extra work beyond what insertExpression
	 * does.
	 */
	private class ExpressionTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
