/*
 * Shows the contact list in a LinkManFragment and, in choose mode, returns a picked contact to the
 * caller. startChoose sets the MODE_CHOOSE_KEY flag and starts the screen for a result, and
 * onCreate passes that flag on to the fragment. finishWithChoice later sets the RESULT_CODE_CHOOSE
 * result with the contact under CHOOSE_RESULT_KEY and finishes. Detail and add screens come from
 * LinkManDetailOrAddFragment, and the back stack listener restores the list's action bar when the
 * list is on top again.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.fragment.LinkManDetailOrAddFragment;
import com.dorrivik.yunhetong.fragment.LinkManFragment;

public class LinkManActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    public static final String TAG = "LinkManActivity";

    public static void showLinkManDetail(Activity ac, UmUserContacts umc) {
        LinkManDetailOrAddFragment.showEdit(ac, umc);
    }

    /**
     * A missing intent and a missing flag both mean normal browsing mode.
     */
    private boolean isChooseMode() {
        Intent intent = getIntent();
        return intent != null ? intent.getBooleanExtra(MODE_CHOOSE_KEY, false) : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        if (savedInstanceState == null) {
            LinkManFragment linkmanFragment = new LinkManFragment();
            boolean isChooseMode = isChooseMode();
            linkmanFragment.setChooseMode(isChooseMode);
            // The tag "LinkManFragment" lets the fragment be looked up by tag as well as by
            // container id.
            getSupportFragmentManager().beginTransaction().
                replace(R.id.content_frame, linkmanFragment, "LinkManFragment").commit();
        }
        // Lets the list restore its action bar when a detail or add screen is popped; a recreated
        // activity registers again, as its fragment manager is new.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, LinkManActivity.class);
    }

    /**
     * The choice is reported under this custom result code, 10, rather than RESULT_OK, so callers
     * must compare against it.
     */
    public static final int RESULT_CODE_CHOOSE = 10;
    public static final String MODE_CHOOSE_KEY = "LINKMAN_ITEM_MODE_CHOOSE";
    public static final String CHOOSE_RESULT_KEY = "LINKMAN_CHOOSE_RESULT_KEY";

    public static void startChoose(Fragment fg, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(MODE_CHOOSE_KEY, true);
        ActivityJumpUtil.jumpActivityForResult(fg, intent, LinkManActivity.class, requestCode);
    }

    @Override
    public void onBackStackChanged() {
        Lx.d(TAG, "onBackStackChanged");
        // Only the list fragment is refreshed; while a detail or add fragment is on top, nothing
        // happens.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof LinkManFragment) {
            ((LinkManFragment) fg).initActionBar();
        }
    }

    public static void addLinkMan(FragmentActivity ac) {
        LinkManDetailOrAddFragment.showAdd(ac);
    }


    public static void finishWithChoice(FragmentActivity ac, UmUserContacts data) {
        Intent intent = new Intent();
        // The cast needs UmUserContacts to be Serializable at run time; if it is not, a
        // ClassCastException is thrown.
        intent.putExtra(CHOOSE_RESULT_KEY, (java.io.Serializable) data);
        ac.setResult(RESULT_CODE_CHOOSE, intent);
        ac.finish();
    }
}
