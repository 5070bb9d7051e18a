/*
 * Turns [em_N] tags in text into inline images taken from the gif_N drawables.
 */
package tools.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import view.dialog.ExpressionDialog;

import wll.androidbombs.tools.R;

public class ExpressionUtil {
	private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\[em_(\\d+)\\]");

	/* 将文本中的表情标记[em_N]显示为图片gif_N */
	public static CharSequence parseExpressionString(String str, Context context) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = EXPRESSION_PATTERN.matcher(str);
		while (matcher.find()) {
			int resId = ExpressionDialog.getResId("gif_" + matcher.group(1), context, R.drawable.class);
			// A tag whose lookup gives -1 stays as plain text. For example, "hi[em_3]" gets the
			// gif_3 image over characters 2 to 8 when that drawable exists.
			if (resId != -1) {
				spannableString.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
