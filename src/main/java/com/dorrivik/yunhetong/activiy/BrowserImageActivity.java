/*
 * Shows a full-screen, swipeable gallery of images given as URL strings in the Intent, and closes
 * when any image is tapped. The static start helpers pack an array under IMAGES_KEY and launch
 * through ActivityJumpUtil. The startFromView variants use a view's String tag as a single URL.
 * initView reads the array once into imageUrls, and the inner adapter serves it to the Gallery,
 * loading each position through ImageLoader.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.polites.android.GestureImageView;

/**
 * 
 * 用来浏览一组图片，也只是浏览图片。没有其他功能。
 * 
 */
public class BrowserImageActivity extends BaseNoActionbarActivity {
	private String[] imageUrls;
	private Gallery gallery;
	public static final String IMAGES_KEY = "BrowserImageActivity_Images";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉Activity上面的状态栏

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before content is set; both this and the fullscreen
		// flag run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_browser_image_ac);
		initView();
	}

	public void initView() {
		imageUrls = getImageUrls();
		gallery = (Gallery) findViewById(R.id.browser_image_gallery);
		gallery.setAdapter(new BrowserImageAdapter(this));
	}

	private class BrowserImageAdapter extends BaseAdapter {
		Context mContext;

		BrowserImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// A launch without the extra leaves imageUrls null, and the gallery then shows zero
			// items instead of failing.
			return imageUrls != null ? imageUrls.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused as GestureImageView. The click listener is set again on
			// every call, so a reused view always closes the activity on tap.
			if (convertView == null) {
				convertView = new GestureImageView(mContext);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BrowserImageActivity.this.finish();
				}
			});
			// The cast holds because every view this adapter creates is a GestureImageView.
			ImageLoader.loadImage((GestureImageView) convertView, imageUrls[position]);
			return convertView;
		}
	}

	/**
	 * 从intent中解析出来要浏览的图片地址
	 * 
	 * @return
	 */
	private String[] getImageUrls() {
		Intent intent = getIntent();
		// Returns null when either the Intent or the IMAGES_KEY extra is missing.
		return intent == null ? null : intent
				.getStringArrayExtra(IMAGES_KEY);
	}

	/**
	 * 
	 * 设置Intent，用来浏览多张图片
	 * 
	 * @param ac
	 * @param imageUrls
	 */
	public static void start(Activity ac, String[] imageUrls) {
		Intent intent = new Intent();
		intent.putExtra(IMAGES_KEY, imageUrls);
		ActivityJumpUtil.jump(ac, BrowserImageActivity.class, intent);
	}

	public static void startFromContext(Context ac, String[] imageUrls) {
		Intent intent = new Intent();
		intent.putExtra(IMAGES_KEY, imageUrls);
		ActivityJumpUtil.jump(ac, BrowserImageActivity.class, intent);
	}

	/**
	 * 设置Intent，用来浏览单张图片
	 * 
	 * @param ac
	 * @param v
	 */
	public static void startFromView(Activity ac, View v) {
		// Does nothing if the view is null or its tag is not a String. For example, a tag holding
		// a URL string opens the gallery with a one-element array.
		if (null != v) {
			Object tag = v.getTag();
			if (tag instanceof String) {
				start(ac, new String[]{(String) tag});
			}
		}
	}
	

	/**
	 * Same as the Activity overload, but launches from any Context through startFromContext.
	 */
	public static void startFromView(Context ac, View v) {
		if (null != v) {
			Object tag = v.getTag();
			if (tag instanceof String) {
				startFromContext(ac, new String[]{(String) tag});
			}
		}
	}

}
