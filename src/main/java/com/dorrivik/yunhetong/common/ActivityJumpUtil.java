/*
 * Static helpers that start activities by class, optionally finishing the caller through
 * MActivityManager and fading the transition, plus launching for a result and opening a URL in
 * whichever installed app handles it. The Activity overloads of jump and jumpAndFinish call
 * overpend after starting; the Context overload, the FragmentActivity overload and the for-result
 * methods leave the transition alone.
 */
package com.dorrivik.yunhetong.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import java.util.List;

public class ActivityJumpUtil {
	private static final String TAG = "ActivityJumpUtil";

	public static void jump(Activity context, Class<?> cls) {
		Intent intent = new Intent();
		jump(context, cls, intent);
	}

	public static void jump(Context context, Class<?> cls) {
		Intent intent = new Intent();
		jump(context, cls, intent);
	}

	/**
	 * The caller's intent keeps its extras and flags; only its target component is set. A null
	 * context makes this a no-op.
	 */
	public static void jump(Activity context, Class<? extends Object> cls,
			Intent intent) {
		if (context != null) {
			intent.setClass(context, cls);
			context.startActivity(intent);
			overpend(context);
		}
	}

	public static void jump(Context context, Class<?> cls, Intent intent) {
		if (context != null) {
			intent.setClass(context, cls);
			context.startActivity(intent);
		}
	}

	/**
	 * A null intent is replaced by an empty one, and overpend runs only after both the start and
	 * the finish.
	 */
	public static void jumpAndFinish(Activity context, Class<?> cls,
			Intent intent) {
		if (context != null) {
			if (intent == null) {
				intent = new Intent();
			}
			intent.setClass(context, cls);
			context.startActivity(intent);
			MActivityManager.removeAndfinishActivity(context);
			overpend(context);
		}
	}

	public static void jumpAndFinish(Activity context, Class<?> cls) {
		if (context != null) {
			Intent intent = new Intent();
			jumpAndFinish(context, cls, intent);
		}
	}

	/**
	 * A FragmentActivity argument resolves to this more specific overload, which has no null check
	 * and no fade.
	 */
	public static void jumpAndFinish(FragmentActivity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		MActivityManager.removeAndfinishActivity(activity);
	}

	public static void pressBack(Activity context) {
		context.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public static void overpend(Activity context) {
		context.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public static void jumpActivityForResult(Activity activity, Intent intent,
			Class<?> cls, int requestCode) {
		intent.setClass(activity, cls);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void jumpActivityForResult(Fragment fragment, Intent intent,
			Class<?> cls, int requestCode) {
		// The fragment's activity supplies the package context, while the request goes through the
		// fragment so the fragment's onActivityResult gets the result.
		intent.setClass(fragment.getActivity(), cls);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void finish(Activity activity) {
		MActivityManager.removeAndfinishActivity(activity);
	}
	/**
	 * 通过系统默认应用打开
	 * 
	 */
	public static void openLinkBySystem(Activity activity, String url) {

		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Without a matching activity, startActivity would throw ActivityNotFoundException, so
			// the URL is logged and skipped instead; any other exception here is swallowed by the
			// catch.
			if (!isIntentAvailable(activity, intent)) {
				Lx.e("ActivityJumpUtil", "not support " + url);
				return;
			}
			activity.startActivity(intent);

		} catch (Exception e) {
		}

	}

	public static boolean isIntentAvailable(Activity activity, Intent intent) {
		final PackageManager packageManager = activity.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities accepting CATEGORY_DEFAULT, which implicit
		// startActivity requires.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo.size() > 0) {
			return true;
		}
		return false;
	}
}
