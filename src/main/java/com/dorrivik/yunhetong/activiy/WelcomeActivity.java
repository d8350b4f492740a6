/*
 * Shows a swipeable guide of three inflated pages in a ViewPager, with a GuidePointView indicator
 * kept in step through onPageSelected. On the last page, the "next" button is shown and leads to
 * LoginActivity, but only when the activity was not opened through show(). show() puts a true
 * boolean extra under TAG, and isShow() reads that extra. onClick also handles a showVedio id,
 * which opens a video URL in an external viewer.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActivityUtil;
import com.dorrivik.yunhetong.basiclib.utils.MViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.view.GuidePointView;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class WelcomeActivity extends BaseNoActionbarActivity implements
		View.OnClickListener,ViewPager.OnPageChangeListener{

	public static final String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * Bound by ButterKnife.bind in onCreate, so it is null before that call.
	 */
	@BindView(R.id.guidepoint_view)
	GuidePointView mGuidePointView;
	@BindView(R.id.welcome_viewpager)
	ViewPager mViewPager ;
	/**
	 * The adapter returns these same View objects, so each page is inflated once and reused across
	 * swipes.
	 */
	private ArrayList<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.setFullSceen(this);
		setContentView(R.layout.ly_welcome_activity);
		// Binding must happen before the adapter and listener are set on mViewPager.
		ButterKnife.bind(this);

		initPages();
		PagerAdapter mPagerAdapter = new LoginPageAdater();
		mViewPager.setAdapter(mPagerAdapter);

		// Indicator points are sized from the page count, so three pages give three points.
		mGuidePointView.setCalculateWidth(mPagerAdapter.getCount());
		mViewPager.addOnPageChangeListener(this);
	}

	/**
	 * 初始化引导页
	 */
	private void initPages(){
		LayoutInflater mLayoutFactory = LayoutInflater.from(this);
		View page1 = mLayoutFactory.inflate(R.layout.guidev6_0,null);
		pages.add(page1);

		View page3 = mLayoutFactory.inflate(R.layout.guidev6_2,null);
		pages.add(page3);

		View page4 = mLayoutFactory.inflate(R.layout.guidev6_3,null);
		pages.add(page4);

		// Only the final page gets the button action.
		initLastPageBtAction(page4);
	}

	/**
	 * 加载最后一个页面的Action事件
	 */
	private void initLastPageBtAction(View v){
		// Opened through show(), the button keeps whatever visibility the layout gives it and has
		// no listener.
		if (!isShow()) {
			View bt = v.findViewById(R.id.next);
			MViewUtil.visible(bt);
			bt.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.next :
				ActivityJumpUtil.jump(this,LoginActivity.class);
				break;
			case R.id.showVedio :
				try {
					//引导视频地址
					String url = LxUrlUtil.getUrl(R.string.url_vedio);
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					// NEW_TASK lets the external viewer run in its own task.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					ToastUtil.showToast("启动浏览器异常，请检查是否安装该应用");
				}
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is the selected page index, 0 to 2, and it moves the highlighted point.
		mGuidePointView.setmCurrentPoint(arg0);
	}

	private class LoginPageAdater extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page View is its own key, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cached view is added to the container; destroyItem removes it again, and the
			// list keeps it for the next visit.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 通过该方法跳转至此页时，最后一页不显示进入登录的按钮
	 * @param activity
	 */
	public static void show(FragmentActivity activity) {
		Intent i = new Intent();
		// The key is the class's simple name, "WelcomeActivity", which isShow reads back.
		i.putExtra(TAG, true);
		ActivityJumpUtil.jump(activity,WelcomeActivity.class,i);
	}

	public boolean isShow(){
		Intent i = getIntent();
		// If there is no intent or no extra, the result is false, so the login button is shown.
		return i != null && i.getBooleanExtra(TAG, false);
	}
}
