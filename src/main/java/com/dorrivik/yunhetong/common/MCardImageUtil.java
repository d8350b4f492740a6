/*
 * Loads image URLs into ImageViews through Glide with a 300 ms cross-fade. The normal loaders can
 * record the URL on the view under R.id.image_tag; the circle loaders crop to a circle and show
 * the default avatar while loading and on error; the Drawable overloads show a given fallback when
 * the URL is empty and otherwise delegate to the plain circle loaders. A null view or empty URL
 * makes the plain loaders do nothing.
 */
package com.dorrivik.yunhetong.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.GlideCircleTransform;
import com.dorrivik.yunhetong.R;

public class MCardImageUtil {
	public static final String TAG = "MCardImageUtil";

	public static void setNormalImageNostra13(Context context,
			ImageView imageView, String imageUri) {
		setNormalImageNostra13(context, imageView, imageUri, false);
	}

	public static void setNormalImageNostra13(Context context,
			ImageView imageView, String imageUri, boolean store) {
		if (imageView != null && !TextUtils.isEmpty(imageUri)) {
			Glide.with(context).load(imageUri).crossFade(300).into(imageView);

			// The tag is written only when store is true; otherwise any earlier tag stays on the
			// view.
			if (store) {
				imageView.setTag(R.id.image_tag, imageUri);
			}
		}
	}

	public static void setImageWithSizeOriginal(Context context,
			ImageView imageView, String imageUri, boolean store) {
		// Same load chain and tagging as setNormalImageNostra13.
		if (imageView != null && !TextUtils.isEmpty(imageUri)) {

			Glide.with(context).load(imageUri).crossFade(300).into(imageView);

			if (store) {
				imageView.setTag(R.id.image_tag, imageUri);
			}

		}
	}

	public static void setCircleImageNostra13(Context context,
			ImageView imageView, String imageUri) {
		if (imageView != null && !TextUtils.isEmpty(imageUri)) {
			// A hidden or gone view is made visible so the placeholder and result can show.
			if (imageView.getVisibility() != View.VISIBLE) {
				imageView.setVisibility(View.VISIBLE);
			}
			// 圆形头像，加载中和失败时显示默认头像
			Glide.with(context).load(imageUri)
					.bitmapTransform(new GlideCircleTransform(context))
					.crossFade(300)
					.placeholder(R.drawable.ic_avatardefalut)
					.error(R.drawable.ic_avatardefalut).into(imageView);
		}
	}

	public static void setCircleImageNostra13(Fragment fragment,
			ImageView imageView, String imageUri) {
		if (imageView != null && !TextUtils.isEmpty(imageUri)) {
			if (imageView.getVisibility() != View.VISIBLE) {
				imageView.setVisibility(View.VISIBLE);
			}
			// Glide.with(fragment) ties the request to the fragment's lifecycle, while the circle
			// transform takes the fragment's activity as its Context.
			Glide.with(fragment).load(imageUri)
					.bitmapTransform(new GlideCircleTransform(fragment.getActivity()))
					.crossFade(300).placeholder(R.drawable.ic_avatardefalut)
					.error(R.drawable.ic_avatardefalut).into(imageView);
		}
	}

	public static void setCircleImageNostra13(Context context,
			ImageView imageView, String imageUri, Drawable defalut) {
		// The fallback is set directly without Glide; a null view falls through to the delegate,
		// which then does nothing.
		if (TextUtils.isEmpty(imageUri) && imageView != null) {
			imageView.setImageDrawable(defalut);
		} else {
			setCircleImageNostra13(context, imageView, imageUri);
		}
	}

	public static void setCircleImageNostra13(Fragment fragment,
			ImageView imageView, String imageUri, Drawable defalut) {
		if (TextUtils.isEmpty(imageUri) && imageView != null) {
			imageView.setImageDrawable(defalut);
		} else {
			setCircleImageNostra13(fragment, imageView, imageUri);
		}
	}

}
