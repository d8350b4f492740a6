/*
 * Converts amounts in fen to yuan strings by dividing by 100, returning null for null input.
 */
package com.dorrivik.yunhetong.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class BigDecimalUtil {
	static DecimalFormat df1 = new DecimalFormat("0.00");

	/**
	 * 分转换为元，返回整数部分
	 * 
	 * pm = BigDecimal.valueOf(100) 即100分
	 * 
	 * @return "1"
	 */
	public static String getPennyToYuan(BigDecimal pm) {
		return getPennyToYuan(pm, 2);
	}

	public static String getPennyToYuan(BigDecimal pm, int scale) {
		if (pm == null) {
			return null;
		}
		// intValue drops whatever fraction survives the rounding: 199 gives 1.99 and "1" at scale
		// 2, but rounds to 2 and gives "2" at scale 0.
		return "" + pm.divide(BigDecimal.valueOf(100), scale, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public static String getPennyToYuanInt(BigDecimal pm) {
		return getPennyToYuan(pm, 0);
	}

	public static String getPennyToYuanDouble(BigDecimal pm, int scale) {
		if (pm == null) {
			return null;
		}
		// df1 always prints two decimals: 12345 gives "123.45", 100 gives "1.00".
		return df1.format(pm.divide(BigDecimal.valueOf(100), scale, BigDecimal.ROUND_HALF_UP).doubleValue());
	}

}
