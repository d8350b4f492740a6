/*
 * Hosts the app's three main screens (home, contract list, user center) in one container and
 * switches between them from a bottom menu. onCreate enables push, binds views, builds the
 * fragment list, wires the menu listener and then picks the starting tab from an intent extra. The
 * menu reports each tab change to switchContent, which hides the current fragment, shows or adds
 * the target and records its position in index. A red-point badge on the menu follows the cached
 * certStatus, refreshed on create and on each sticky ChangeAuthStatusEvent. Back presses go
 * through a two-press exit whose toast is posted through a Handler.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.base.BaseNoActionbarActivity;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.common.umeng.DeviceTokenUitl;
import com.dorrivik.yunhetong.contract.fragment.ContractListOutFragment;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.event.ChangeAuthStatusEvent;
import com.dorrivik.yunhetong.event.ChangeContractListStatusEvent;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.fragment.HomeFragment2;
import com.dorrivik.yunhetong.fragment.UserCenterFragment2;
import com.dorrivik.yunhetong.sdk.activity.SdkThirdPlatformListAct;
import com.dorrivik.yunhetong.sdk.bean.SdkAccountInfo;
import com.dorrivik.yunhetong.view.BottomMenu;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseNoActionbarActivity {

    /**
     * Extra key read by getIntentData; SHOW_HOME or SHOW_CONTRACT_LIST picks the first tab in
     * initContent, and any other value falls back to home.
     */
    public static final String INTENT_DATA = "showcode";

    public static final int SHOW_HOME = 10100;
    public static final int SHOW_CONTRACT_LIST = 10300;

    private static final String TAG = "MainActivity";

    FragmentManager fm;

    @BindView(R.id.bottomMenu)
    BottomMenu bottomView;
    /**
     * The single container every fragment in the list is added to; switching only hides and shows
     * fragments inside it.
     */
    private int fragmentContentId = R.id.ly_fragment_content;

    // list of fragments
    private List<Fragment> fragments = new ArrayList<>();

    // the fragment are display now
    private int index = 0;

    /**
     * MyHandler holds the activity through a WeakReference, so a queued EXITWHAT message does not
     * keep a strong reference to this activity.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmengPush();
        setContentView(R.layout.ly_main_activity);
        // Must run before initBottomMenu, initContent and initAuthStatus, which all use
        // bottomView.
        ButterKnife.bind(this);
        MActivityManager.removeAndfinishAllActivityEx(this);
        // initFragments and initBottomMenu run before initContent so the fragment list and the
        // page-change listener exist when initContent selects the first tab through bottomView.
        initFragments();
        initBottomMenu();
        initContent();
        LxApplication.sync();
        // Runs last because it reads fragments.get(2) and sets the badge on bottomView.
        initAuthStatus();
    }

    /**
     * Sticky, so a status change posted before this activity subscribed is still delivered; it
     * just re-runs the badge logic.
     */
    @Subscribe(sticky = true)
    public void onEvent(ChangeAuthStatusEvent event) {
        initAuthStatus();
    }
    /**
     * Cached status that switchContent reads without asking UserManager again; it stays null until
     * initAuthStatus finds a value, and null counts as not authed there, so the badge is shown.
     */
    private UmUserBaseCertStatus certStatus;

    /**
     * The badge is hidden when the user center fragment (index 2) is visible or the status is
     * Authed or Authing, and shown otherwise; e.g. an unauthed user on the home tab sees it. A
     * null status returns early and leaves the badge as it was.
     */
    private void initAuthStatus() {
        certStatus = UserManager.getUmUserBaseCertStatus();
        if (certStatus == null) return;
        // Index 2 exists because initFragments always adds three fragments in onCreate before this
        // runs.
        if (fragments.get(2) != null && fragments.get(2).isVisible()) {
            bottomView.setRedpointVisibility(false);
        } else {
            if (certStatus == UmUserBaseCertStatus.Authed || certStatus == UmUserBaseCertStatus.Authing) {
                bottomView.setRedpointVisibility(false);
            } else {
                bottomView.setRedpointVisibility(true);
            }
        }
    }

    @Override
    public boolean getEventBusSetting() {
        // Always true; the two @Subscribe handlers below only receive events while the activity is
        // registered with the event bus.
        return true;
    }

    @Subscribe(sticky = true)
    public void onEvent(MainPageContractTabEvent event) {
        // Selects the contract list tab first, then publishes the status for that list, then calls
        // removeSelf on the sticky event once it has been handled.
        bottomView.contractListClicked();
        ChangeContractListStatusEvent.publishChangeContractListStatusEvent(event.status);
        event.removeSelf();
    }

    private void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Enabling is asynchronous; both callbacks only log the outcome.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
                Lx.e("UmengPush enable", "success");
            }

            @Override
            public void onFailure(String s, String s1) {
                Lx.e("UmengPush enable", "failer " + s + "/n" + s1);
            }
        });
        // The registration id is read right after enable is requested, without waiting for
        // onSuccess, and is handed straight to the upload call.
        String device_token = mPushAgent.getRegistrationId();
        Lx.e(TAG, "device_token " + device_token);
        DeviceTokenUitl.uploadDeviceTokenSync(device_token);
    }


    private void initContent() {
        fm = getSupportFragmentManager();
        int showcode = getIntentData();
        // e.g. an extra of 10300 opens the contract list, while a missing extra, 0 or any unknown
        // value opens home.
        switch (showcode) {
            case SHOW_HOME:
                bottomView.homeClicked();
                break;
            case SHOW_CONTRACT_LIST:
                bottomView.contractListClicked();
                break;
            default:
                bottomView.homeClicked();
                break;
        }
    }

    public int getIntentData() {
        Intent intent = getIntent();

        // A null intent or a missing extra both yield SHOW_HOME.
        if (intent == null) {
            return SHOW_HOME;
        }
        return intent.getIntExtra(INTENT_DATA, SHOW_HOME);
    }

    private void initBottomMenu() {
        bottomView.setOnPageChangeListener(new BottomMenu.OnPageChangeListener() {

            @Override
            public void pageChangerComplete(int toTag, Class clazz) {
                // switchContent selects the fragment by toTag alone; clazz is passed along but not
                // used to pick it.
                switchContent(toTag, clazz);
            }
        });
    }
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    public static final int EXITWHAT = 10086;
    public static final int EixtDely = 1000;
    @Override
    public void onBackPressed() {
        exit();
    }

    public void exit() {
        // Example: a press at t=5000 ms shows the toast and sets exitTime=5000; a press at 5600 is
        // within EixtDely (1000 ms) and exits; a press at 6200 (1200 ms later) shows the toast
        // again instead.
        if ((System.currentTimeMillis() - exitTime) > EixtDely) {
            handler.sendEmptyMessage(EXITWHAT);
            exitTime = System.currentTimeMillis();
        } else {
            // Drops a toast message still queued before exiting the app.
            handler.removeMessages(EXITWHAT);
            MAppManager.AppExit(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Static nested class, so it holds no implicit reference to MainActivity; the toast ("press
     * again to exit") is shown only while the activity is still reachable.
     */
    static class MyHandler extends Handler {
        WeakReference<Activity> weak = null;

        public MyHandler(Activity activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EXITWHAT) {
                Activity activity = weak.get();
                if (activity != null) {
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Returns early when there is no user or no unlinked third-party accounts; otherwise it shows
     * a confirm dialog stating the count, e.g. 3 unlinked accounts gives a message with 3. Confirm
     * opens the account-linking screen and cancel only dismisses.
     */
    private void showSdkInfoDialog() {

        if (UserManager.getUser() == null) return;
        final List<SdkAccountInfo> info = UserManager.getUser().getUnLinkSdkAccountInfo();

        if (info == null || info.size() == 0) return;

        final int unLinkUserCount = info.size();

        ComfireAlertDialog2 dialog2 = ComfireAlertDialog2.getComfireAlertDialog2(this, new ComfireAlertDialog2.ComfireAlertDialog2Listner() {
            @Override
            public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
                dialog.dismiss();
                SdkThirdPlatformListAct.jumpSdkAccountRelatingAct(MainActivity.this);
            }

            @Override
            public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
                dialog.dismiss();
            }
        }, 0, null, "检测到你有" + unLinkUserCount + "个未关联的第三方用户", "取消", "现在去关联");
        dialog2.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share library so that share or login flows it started from this
        // activity can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 初始化三个fragment，添加至数组和第一个界面
     */
    private void initFragments() {
        // Insertion order fixes the tab positions 0 home, 1 contract list, 2 user center;
        // BottomMenu's toTag and the hard-coded 2 in the badge logic rely on it.
        fragments.add(new HomeFragment2());
        fragments.add(new ContractListOutFragment());
        fragments.add(new UserCenterFragment2());
        // 设置第一个要展示的Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only home is added at start, matching index 0; the other two are added the first time
        // switchContent shows them.
        ft.add(fragmentContentId, fragments.get(0), HomeFragment2.TAG);
        ft.commit();
    }

    /**
     * This method used for switch {@link Fragment} in the fragment content container.
     *
     * @param toTag  This tag is index of fragments
     * @param aclass The class of the fragment to show.
     */
    public synchronized void switchContent(int toTag, Class<? extends Fragment> aclass) {

        // Same badge rule as initAuthStatus, but keyed on toTag because the target fragment is not
        // visible yet at this point.
        if (toTag == 2) {
            bottomView.setRedpointVisibility(false);
        } else {
            if (certStatus == UmUserBaseCertStatus.Authed || certStatus == UmUserBaseCertStatus.Authing) {
                bottomView.setRedpointVisibility(false);
            } else {
                bottomView.setRedpointVisibility(true);
            }
        }


        Fragment fragment = fragments.get(toTag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // hide and show change visibility only, so onPause on the outgoing fragment and onResume
        // on an already added incoming one are called by hand.
        fragments.get(index).onPause(); // 调用切到后台的Fragment的onPause()

        if (fragment.isAdded()) {
            fragment.onResume(); // 调用切到前台Fragment的onResume()
        } else if (!fragment.isAdded()) {
            // A fragment not yet added is removed in a separate transaction before ft adds it to
            // the container.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            ft.add(fragmentContentId, fragment);
        }
        // If toTag equals index, the same fragment is hidden and then shown, after receiving
        // onPause and then onResume.
        ft.hide(fragments.get(index));
        ft.show(fragment);
        // Allows the switch even after onSaveInstanceState, at the cost that this change may be
        // missing when the state is restored.
        ft.commitAllowingStateLoss();
        //同步将被added的fragment进行View的初始化，即可以调用getView()；如果需调用该fragment中的方法，可能方法中会有getView()的实例化，否则报空指针；
        getSupportFragmentManager().executePendingTransactions();
        // Updated only after the commit so that hide above always targets the previously shown
        // fragment.
        index = toTag; // Save the current tag

    }
}
