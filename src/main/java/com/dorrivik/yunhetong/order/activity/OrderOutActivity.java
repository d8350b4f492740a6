/*
 * Hosts one of two commission-order fragments, LawOrderOutFragment and MyOrderOutFragment, in a
 * single content frame. It switches between them by hiding the current one and showing or adding
 * the other. mContent tracks the fragment on screen, and switchContent updates it, reusing any
 * fragment already registered under the class's simple name. After a restore, onCreate adopts the
 * restored fragment instead of adding a new one.
 */
package com.dorrivik.yunhetong.order.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.fragment.LawOrderOutFragment;
import com.dorrivik.yunhetong.order.fragment.MyOrderOutFragment;

/**
 * 委托
 *
 */
public class OrderOutActivity extends MActionBarFragmentActivity {
    public static final String TAG = OrderOutActivity.class.getSimpleName();

    /**
     * Fragment currently on screen; switchContent hides it when moving to another.
     */
    MFragment mContent;

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, OrderOutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        //这里需要动态加载
        if (savedInstanceState != null) {
            // The fragment manager has restored the fragments; pick up the visible one.
            MFragment law = (MFragment) getSupportFragmentManager().findFragmentByTag(LawOrderOutFragment.TAG);
            MFragment my = (MFragment) getSupportFragmentManager().findFragmentByTag(MyOrderOutFragment.TAG);
            // Picks law when my is missing or hidden and law exists, otherwise my. For example, my
            // hidden and law present gives law; neither found gives null, which falls through to a
            // fresh setup.
            mContent = (my == null || my.isHidden()) && law != null ? law : my;
            if (mContent != null) {
                return;
            }
        }
        // UserManager.isLawer decides which fragment is added first, under that fragment's TAG.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        //可能2个
        if (UserManager.isLawer()) {
            //律师登录
            mContent = new LawOrderOutFragment();
            fragmentTransaction.add(R.id.content_frame, mContent, LawOrderOutFragment.TAG);
            fragmentTransaction.commit();
        } else {
            mContent = new MyOrderOutFragment();
            fragmentTransaction.add(R.id.content_frame, mContent, MyOrderOutFragment.TAG);
            fragmentTransaction.commit();
        }
        // For a lawyer this immediately switches to MyOrderOutFragment. For anyone else mContent
        // already is one, so nothing happens.
        gotoMyOrder();
    }

    public void gotoMyOrder() {
        if (!(mContent instanceof MyOrderOutFragment)) {
            switchContent(mContent, MyOrderOutFragment.class);
        }
    }

    public void gotoLawOrder() {
        if (!(mContent instanceof LawOrderOutFragment)) {
            switchContent(mContent, LawOrderOutFragment.class);
        }
    }

    public void switchContent(MFragment from, Class<? extends MFragment> to) {
        String fragmentName = to.getSimpleName();
        // The lookup uses the class's simple name, so a fragment that switchContent added earlier
        // is found and reused. newInstance needs a public no-arg constructor; if it throws,
        // targetReuse stays null and nothing changes.
        MFragment targetReuse = (MFragment) getSupportFragmentManager().findFragmentByTag(fragmentName);
        if (targetReuse == null) {
            try {
                targetReuse = to.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // Nothing happens when the target is already the current fragment. commitAllowingStateLoss
        // lets the switch go through even after the activity state has been saved.
        if (from != targetReuse && targetReuse != null) {
            mContent = targetReuse;
            //show隐藏
            if (!targetReuse.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.content_frame, targetReuse, fragmentName).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(from).show(targetReuse).commitAllowingStateLoss();
            }
        }
    }

}
