package com.dorrivik.yunhetong.common;

import android.widget.ImageView;

public class MImageViewUtil {

	/**
	 * -1 means no icon and clears the image. A null view is ignored.
	 */
	public static void setIcon(ImageView iv, int drawableID) {
		if (iv != null && drawableID != -1) {
			iv.setImageResource(drawableID);
		} else if (iv != null && drawableID == -1) {
			iv.setImageDrawable(null);
		}
	}
}
