/*
 * Hosts the sign list in a single content frame and lets other screens open it with a list mode
 * and a contract party carried in the intent. On a fresh start it installs a SignListFragment fed
 * with the party read from the intent. getListModel reads the mode back, and isFirstChoose and
 * isManager are built on it. openCreateSign stacks a CreateSignFragment over the list. When the
 * back stack changes and the list is on top again, onBackStackChanged asks it to refresh the
 * action bar.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.enums.SignListModel;
import com.dorrivik.yunhetong.fragment.CreateSignFragment;
import com.dorrivik.yunhetong.fragment.SignListFragment;

import java.io.Serializable;

public class SignManagerActivity extends MActionBarFragmentActivity implements FragmentManager.OnBackStackChangedListener {

    private static final String TAG = "SignManagerActivity";
    public static final String LIST_MODEL_KEY = "SignListModelActionKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Only on a fresh start: after a recreate the fragment manager restores the saved list
        // fragment, so adding one here would put a second copy in the frame.
        if (savedInstanceState == null) {
            SignListFragment mSignListFragment = new SignListFragment();
            mSignListFragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mSignListFragment)
                    .commit();
        }
        // Registered on every create, restored ones included, so back-stack changes after a
        // rotation still reach onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Falls back to Manager both when there is no intent and when the extra is absent. Any other
     * value stored under LIST_MODEL_KEY is cast to SignListModel, and a different type there would
     * throw ClassCastException.
     */
    public static SignListModel getListModel(Activity ac) {
        SignListModel model;
        Intent intent = ac.getIntent();
        if (intent == null) {
            model = SignListModel.Manager;
        } else {

            Serializable ser = intent.getSerializableExtra(LIST_MODEL_KEY);
            if (ser == null) {
                model = SignListModel.Manager;
            } else {
                model = (SignListModel) ser;
            }

        }
        return model;
    }

    public static boolean isFirstChoose(Activity ac) {
        return getListModel(ac) == SignListModel.FirstChoose;
    }

    public static boolean isManager(Activity ac) {
        return getListModel(ac) == SignListModel.Manager;
    }

    @Override
    protected void onDestroy() {
        Lx.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Lx.e(TAG, "onPause");
        super.onPause();
    }

    /**
     * Requires ac to be an AppCompatActivity whose layout has R.id.content_frame. It uses add
     * rather than replace, so the list stays underneath, and the back-stack entry lets Back pop
     * the create screen and reveal the list.
     */
    public static void openCreateSign(Activity ac) {
        CreateSignFragment mCreaFragment = new CreateSignFragment();
        ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction()
                .addToBackStack("CreateSignFragment").add(R.id.content_frame, mCreaFragment).commit();
    }

    public static void startWithModel(Activity ac, ContractParter bean, SignListModel model) {
        Intent intent = new Intent();
        // Stored as a Serializable extra so that getListModel can read it back with
        // getSerializableExtra.
        intent.putExtra(LIST_MODEL_KEY, model);
        ContractParter.putInIntent(intent, bean);
        ActivityJumpUtil.jump(ac, SignManagerActivity.class, intent);
    }

    /**
     * Puts no mode extra in the intent, so getListModel resolves to Manager.
     */
    public static void startDefault(Activity ac) {
        ActivityJumpUtil.jump(ac, SignManagerActivity.class);
    }

    @Override
    public void onBackStackChanged() {
        // Returns the fragment most recently added to the frame. After the create screen is popped
        // this is the list again. While the create screen is on top the check fails and nothing is
        // refreshed.
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof SignListFragment) {
            SignListFragment signListFragment = (SignListFragment) fg;
            signListFragment.refreshActionBar();
        }
    }
}
