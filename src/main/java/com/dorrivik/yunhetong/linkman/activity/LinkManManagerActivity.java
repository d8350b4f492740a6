/*
 * Hosts the contact-management fragments in one container. The list fragment is placed first
 * without a back-stack entry, the add screen is pushed on top with one, and each back-stack change
 * retitles the toolbar from whichever MFragment is then showing. Contact detail is opened through
 * LinkManModifyFragment.
 */
package com.dorrivik.yunhetong.linkman.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.linkman.fragment.LinkManAddFragment;
import com.dorrivik.yunhetong.linkman.fragment.LinkManFragmentV5;
import com.dorrivik.yunhetong.linkman.fragment.LinkManModifyFragment;

/**
 * 联系人管理
 *
 */
public class LinkManManagerActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    // ====================================================================
    // Constructors and initialization
    // ====================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);

        // Needed so that popping the add screen restores the list fragment's title.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // After recreation the fragment manager restores the fragments itself; replacing again
        // would discard that state.
        if (savedInstanceState == null) {
            gotoLinkManList();
        }
    }

    public void gotoLinkManList() {
        LinkManFragmentV5 linkmanFragment = new LinkManFragmentV5();

        // No addToBackStack, so Back leaves the activity rather than removing the list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, linkmanFragment,
                LinkManFragmentV5.class.getSimpleName()).commit();

    }

    public static void gotoDetail(Activity ac, UmUserContacts umc) {
        LinkManModifyFragment.showLinkManDetail(ac, umc);
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, LinkManManagerActivity.class);
    }

    /**
     * Static and takes any FragmentActivity, whose layout must contain R.id.content_frame; add
     * keeps the list fragment beneath, so popping the back stack shows it again.
     */
    public static void gotoAdd(FragmentActivity ac) {
        LinkManAddFragment linkmanFragment = new LinkManAddFragment();

        /*這是往xml的id為content_frame的viewgroup新增Fragment*/
        ac.getSupportFragmentManager().beginTransaction().addToBackStack("LinkManAddFragment")
                .add(R.id.content_frame, linkmanFragment, "LinkManAddFragment").commit();
    }

    @Override
    public void onBackStackChanged() {
        // The fragment now in the container is the topmost one; fragments not extending MFragment
        // leave the title unchanged.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof MFragment) {
            MFragment fgf = (MFragment) fg;
            // 设置标题
            ToolBarUtil.setCustomTitle(this, fgf.getToobarCustomTitle());

        }
    }
}
