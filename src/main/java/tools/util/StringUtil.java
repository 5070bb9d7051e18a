/*
 * isNum accepts an optional minus sign and digits only, so "-12" passes and "1.5" fails.
 * DoubleToAmountString rounds half up, e.g. 2.345 at scale 2 gives 2.35.
 */
package tools.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtil {

	public static boolean isNum(String str) {
		return str != null && str.matches("-?\\d+");
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/* 四舍五入保留scale位小数 */
	public static String DoubleToAmountString(double d, int scale) {
		return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}
}
