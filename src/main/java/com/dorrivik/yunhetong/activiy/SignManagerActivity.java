package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.welrevo.activity.MActionBarFragmentActivity;
import com.welrevo.log.Logger;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.util.ActivityLauncher;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.enums.SignAction;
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
        if (savedInstanceState == null) {
            SignListFragment mSignListFragment = new SignListFragment();
            mSignListFragment.setContractParter(ContractParter.getContractParterFromIntent(getIntent()));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mSignListFragment)
                    .commit();
            getSupportFragmentManager().addOnBackStackChangedListener(this);
        }
    }

    public static SignAction getListModel(Activity ac) {
        SignAction model;
        Intent intent = ac.getIntent();
        if (intent == null) {
            model = SignAction.Manager;
        } else {

            Serializable ser = intent.getSerializableExtra(LIST_MODEL_KEY);
            if (ser == null) {
                model = SignAction.Manager;
            } else {
                model = (SignAction) ser;
            }

        }
        return model;
    }

    public static boolean isFirstChoose(Activity ac) {
        return getListModel(ac) == SignAction.FirstChoose;
    }

    public static boolean isManager(Activity ac) {
        return getListModel(ac) == SignAction.Manager;
    }

    @Override
    protected void onDestroy() {
        Logger.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.e(TAG, "onPause");
        super.onPause();
    }

    public static void openCreateSign(Activity ac) {
        CreateSignFragment mCreaFragment = new CreateSignFragment();
        ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction()
                .addToBackStack("CreateSignFragment").add(R.id.content_frame, mCreaFragment).commit();
    }

    public static void startWithModel(Activity ac, ContractParter bean, SignAction model) {
        Intent intent = new Intent();
        intent.putExtra(LIST_MODEL_KEY, model);
        ContractParter.putInIntent(intent, bean);
        ActivityLauncher.startActivity(ac, SignManagerActivity.class, intent);
    }

    public static void startDefault(Activity ac) {
        ActivityLauncher.startActivity(ac, SignManagerActivity.class);
    }

    @Override
    public void onBackStackChanged() {
        Fragment fg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fg instanceof SignListFragment) {
            SignListFragment signListFragment = (SignListFragment) fg;
            signListFragment.refreshActionBar();
        }
    }
}
