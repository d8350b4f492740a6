/*
 * Converts where a signature box sits over the on-screen document view into coordinates on the
 * filled PDF: it takes the box centre, shifts it relative to the document centre or the top bars,
 * and divides by the view's zoom scale. docX2 and docY2 measure from the document centre, the Html
 * variants add the scroll offset and subtract top margins using BigDecimal rounding, and docX and
 * docY are the deprecated forms.
 */
package com.dorrivik.yunhetong.common;

import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.math.BigDecimal;

/**
 *         P1 手机屏幕的左上角 P2 已填充pdf的左上角 (横轴,竖轴)(左上0,右下w,h) (x11,y1 )
 *         签名中心点在已填充pdf的世界坐标系位置 (x12,y1 )
 */
public class SignPositionUtil {
    public final static String TAG = "SignPositionUtil";

    @Deprecated
	public static float docX(float scale, float docBorderCenterX, float totalW, float signBorderLeftTopX,
			float signBorderW) {
		// When the document centre is left of half the width, the gap is added back: scale 2,
		// totalW 800, centre 300, left 50, width 100 give (50 + 50 + 100) / 2 = 100.
		if (docBorderCenterX >= totalW / 2) {
			Lx.d(TAG, "没有超出x");
			// 签章中心X按缩放比例换算
			return (signBorderW / 2 + signBorderLeftTopX) / scale;
		} else {
			float offsetX = totalW / 2 - docBorderCenterX;
			return (signBorderW / 2 + signBorderLeftTopX + offsetX) / scale;
		}
	}

    @Deprecated
	public static float docY(float scale, float docBorderCenterY, int totalH, float signBorderLeftTopY, int signBorderH, int actionbarH) {
		float offsetY = 0;
		Lx.d(TAG, "signY " + signBorderLeftTopY + "signH " + signBorderH + " actionbarH " + actionbarH + " scale " + scale + " totalH " + totalH + " centerY " + docBorderCenterY);
		// totalH and signBorderH are ints, so their halves use integer division: a height of 51
		// contributes 25.
		if (docBorderCenterY + actionbarH >= totalH / 2) {
			Lx.d(TAG, "没有超出Y");
			if (docBorderCenterY > totalH / 2) {
				return (signBorderH / 2 + signBorderLeftTopY - actionbarH) / scale;
			} else {
				offsetY = totalH / 2 - docBorderCenterY;
				return (signBorderH / 2 + signBorderLeftTopY - actionbarH + offsetY) / scale;
			}
		} else {
			offsetY = totalH / 2 - docBorderCenterY - actionbarH;
			Lx.d(TAG, "offsetY " + offsetY);
			return (signBorderH / 2 + signBorderLeftTopY + offsetY) / scale;
		}
	}

	/**
	 * 世界坐标系系统上 P1，P2 的值线性变换成已填充pdf实际世界坐标系系统上,返回已填充pdf的X坐标值
	 * 
	 * @param docBorderCenterX
	 *            p1系统上总控件的中心点
	 * @param totalW
	 *            p1系统上总控件的宽
	 * @param signBorderLeftTopX
	 *            p1系统上移动控件的左上角X坐标
	 * @param signBorderW
	 *            p1系统上移动控件的宽
	 */
	public static float docX2(float scale, float docBorderCenterX, int totalW, float signBorderLeftTopX, int signBorderW) {
		// signBorderW / 2 and totalW / 2 are integer divisions, and both branches reduce to totalW
		// / 2 + (signX - docBorderCenterX). Example: totalW 1000, centre 400, left 300, width 100
		// give signX 350 and (500 - 50) / 1.5 = 300.
		float signX = signBorderLeftTopX + signBorderW / 2;
		if (signX < docBorderCenterX) {
			return ((totalW / 2 - (docBorderCenterX - signX)) / scale);
		} else {
			return ((totalW / 2 + (signX - docBorderCenterX)) / scale);
		}
	}

	/**
	 * 世界坐标系系统上 P1，P2 的值线性变换成已填充pdf实际世界坐标系系统上,返回已填充pdf的Y坐标值
	 * 
	 * @param docBorderCenterY
	 *            p1系统上总控件的中心点
	 * @param totalH
	 *            p1系统上总控件的高
	 * @param signBorderLeftTopY
	 *            p1系统上移动控件的左上角Y坐标
	 * @param signBorderH
	 *            p1系统上移动控件的高
	 * @param actionBarH
	 *            actionbar 高度
	 */
	public static float docY2(float scale, float docBorderCenterY, float totalH, float signBorderLeftTopY, float signBorderH, float actionBarH) {
		// The centre is shifted by the action bar height before comparing, so a larger actionBarH
		// lowers the result by that amount over scale.
		docBorderCenterY = docBorderCenterY + actionBarH;
		float signY = signBorderLeftTopY + signBorderH / 2;

		if (signY < docBorderCenterY) {
			return ((totalH / 2 - (docBorderCenterY - signY)) / scale);
		} else {
			return ((totalH / 2 + (signY - docBorderCenterY)) / scale);
		}
	}
	
	public static float docX2Html(float signX, float absoluteSignX, float pdfViewW, float pdfViewScale) {
		// BigDecimal.valueOf(float) widens to double first, so 0.1f enters as 0.10000000149011612;
		// each division rounds to 4 places with HALF_DOWN. Example: signX 10, absoluteSignX 90,
		// pdfViewW 200 give 10 + 90 + 100 = 200, and scale 2 gives 100.0000.
		BigDecimal signW = BigDecimal.valueOf(pdfViewW).divide(BigDecimal.valueOf(2), 4, BigDecimal.ROUND_HALF_DOWN);
		BigDecimal location = BigDecimal.valueOf(signX).add(BigDecimal.valueOf(absoluteSignX)).add(signW);
		if (pdfViewScale != 0) {
			location = location.divide(BigDecimal.valueOf(pdfViewScale), 4,  BigDecimal.ROUND_HALF_DOWN);
		}
		else {
			// 缩放比例为0时按3倍换算
			location = location.divide(BigDecimal.valueOf(3), 4,  BigDecimal.ROUND_HALF_DOWN);
		}
		return location.floatValue();
	}
	
	public static float docY2Html(float signY, float absoluteSignY, float pdfViewH, float pdfViewScale, float actionbarMerge, float statusbarMerge, float pdfBorderMerge) {
		BigDecimal topMerge = BigDecimal.valueOf(actionbarMerge).add(BigDecimal.valueOf(statusbarMerge)).add(BigDecimal.valueOf(pdfBorderMerge));
		BigDecimal signH = BigDecimal.valueOf(pdfViewH).divide(BigDecimal.valueOf(2), 4, BigDecimal.ROUND_HALF_DOWN);
		// Example: signY 20, absoluteSignY 300, pdfViewH 100 and margins 56 + 24 + 10 give 20 +
		// 300 + 50 - 90 = 280, and scale 2 gives 140.0000.
		BigDecimal location = BigDecimal.valueOf(signY).add(BigDecimal.valueOf(absoluteSignY)).add(signH).subtract(topMerge);
		
		// 缩放比例为1时不换算，为0时按3倍换算
		if (pdfViewScale != 0 && pdfViewScale != 1) {
			location = location.divide(BigDecimal.valueOf(pdfViewScale), 4, BigDecimal.ROUND_HALF_DOWN);
		} else if (pdfViewScale == 0) {
			location = location.divide(BigDecimal.valueOf(3), 4, BigDecimal.ROUND_HALF_DOWN);
		}
		Lx.d(TAG, "signY "+signY+" scrollY "+absoluteSignY+" signH "+pdfViewH+" scale "+pdfViewScale+ " location "+location);
		return location.floatValue();
	}
	
}
