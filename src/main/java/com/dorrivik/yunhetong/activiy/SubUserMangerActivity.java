/*
 * Hosts sub-user management in one frame. The list fragment is registered under the tag
 * "SubUserMangerFragment", and detail and add fragments are stacked on it with back-stack entries.
 * The static helpers look the list up by that tag, so callers must pass the activity that holds
 * it. Opening a detail turns the list's options menu off. When a back-stack change leaves the list
 * on top, the menu and title come back. dispatchFromTag hands a result from a stacked fragment to
 * the list and then pops the top entry.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.UmSubUser;
import com.dorrivik.yunhetong.fragment.SubUserAddFragment;
import com.dorrivik.yunhetong.fragment.SubUserMangerDetailFragment;
import com.dorrivik.yunhetong.fragment.SubUserMangerFragment;

public class SubUserMangerActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    public static final String TAG = "SubUserMangerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_content_frame_ac);
        // Fresh start only; on recreate the tagged fragment is restored by the fragment manager.
        if (savedInstanceState == null) {
            SubUserMangerFragment fragment = new SubUserMangerFragment();
                                 // This tag must match the literal used in enableMenu and
                                 // dispatchFromTag. If one is changed without the others, those
                                 // lookups find nothing and silently do nothing.
                                 getSupportFragmentManager().beginTransaction()
                                 .replace(R.id.content_frame, fragment, "SubUserMangerFragment")
                                 .commit();

        }
        getSupportFragmentManager().addOnBackStackChangedListener(this);

    }

    /**
     * Does nothing if no fragment with the tag exists or it is another type. The action bar title
     * is reset on every call, whether the menu is being enabled or disabled.
     */
    public static void enableMenu(FragmentActivity ac, boolean enable) {

        Fragment fg = ac.getSupportFragmentManager().findFragmentByTag("SubUserMangerFragment");
        if (fg instanceof SubUserMangerFragment) {
            Lx.d(TAG, "enableMenu " + enable);
            fg.setHasOptionsMenu(enable);
            ActionBarUtil.setTitle(((SubUserMangerFragment) fg).getActivity(), R.string.ac_t_subuser_manager);
        }

    }

    /**
     * The list is updated first and only then is the top entry popped synchronously, so the detail
     * or add screen closes right after its result is applied. If the list is not found, nothing is
     * popped.
     */
    public static void dispatchFromTag(FragmentActivity ac, UmSubUser mUmUserBase, int from, int code) {
        Fragment g = ac.getSupportFragmentManager().findFragmentByTag("SubUserMangerFragment");

        if (g instanceof SubUserMangerFragment) {
            dispatchAction(code, (SubUserMangerFragment) g, from, mUmUserBase);

            ac.getSupportFragmentManager().popBackStackImmediate();

        } else {
            Lx.d(TAG, "");
        }
    }

    // route the action result code to the list fragment
    private static void dispatchAction(int code, SubUserMangerFragment g, int from, UmSubUser mUmUserBase) {
        // Codes 1001 and 1002 both add, 2001 and 2002 both update, 2003 refreshes and 2004
        // removes. For example, code 2002 calls updateUserBase(user, from). Unknown codes are
        // ignored.
        switch (code) {
            case 1001:
                g.addUserBase(mUmUserBase, from);
                break;
            case 1002:
                g.addUserBase(mUmUserBase, from);
                break;
            case 2001:
                g.updateUserBase(mUmUserBase, from);
                break;
            case 2002:
                g.updateUserBase(mUmUserBase, from);
                break;
            case 2003:
                g.refreshParentUser(mUmUserBase, from);
                break;
            case 2004:
                g.removeParentUser(mUmUserBase, from);
                break;

            default:
                break;
        }
    }

    public void showDetail(UmSubUser userbase, int from) {
        // Disabled before the detail is added. Because the detail is added over the list rather
        // than replacing it, the list fragment would otherwise keep contributing its menu items.
        enableMenu(this, false);
        SubUserMangerDetailFragment fragment = new SubUserMangerDetailFragment();
        fragment.setUserBase(userbase);
        fragment.setFrom(from);
        getSupportFragmentManager().beginTransaction().addToBackStack("SubUserMangerDetailFragment")
                .add(R.id.content_frame, fragment).commit();
    }

    /**
     * Unlike showDetail, this leaves the list menu enabled while the add screen is on top.
     */
    public void showAddUser() {
        SubUserAddFragment fragment = new SubUserAddFragment();
        getSupportFragmentManager().beginTransaction().addToBackStack("SubUserAddFragment")
                .add(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackStackChanged() {
        Lx.d(TAG, "onBackStackChanged ");
        // This is the top fragment in the frame. When a detail is pushed the top is the detail, so
        // nothing happens. After it is popped the list is on top again and its menu is restored.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof SubUserMangerFragment) {
            enableMenu(this, true);
        }
    }

}
