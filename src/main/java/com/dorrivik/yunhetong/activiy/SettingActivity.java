/*
 * Settings screen that sends each tapped row to another screen, an external link, the logout flow
 * or a share panel. Views are bound in onCreate, and a red point is shown or hidden from the
 * user's certification status. That status is checked again whenever a sticky
 * ChangeAuthStatusEvent arrives. Logout takes two dialogs: LogoutDialog calls back into logout or
 * changAccount, and logout then asks for confirmation. onActivityResult passes results on to
 * UMShareAPI so the share SDK gets the outcome of the apps it opened.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.dialog.LogoutDialog;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.event.ChangeAuthStatusEvent;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.samecellnumaccount.activity.SameCellNumAccountActivityV5;
import com.dorrivik.yunhetong.sdk.activity.SdkThirdPlatformListAct;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：设置页面
 */

public class SettingActivity extends MActionBarActivity implements LogoutDialog.OnLogoutDialogClickListener {
    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, SettingActivity.class);
    }

    @BindView(R.id.setting_btn_safesetting) LinearLayout settingBtnSafesetting;
    @BindView(R.id.setting_btn_vedio) LinearLayout settingBtnVedio;
    @BindView(R.id.setting_btn_about) LinearLayout settingBtnAbout;
    @BindView(R.id.setting_btn_logout) TextView settingBtnLogout;
    @BindView(R.id.setting_btn_share)LinearLayout settingBtnShare;
    @BindView(R.id.setting_btn_linkthird)LinearLayout settingBtnLinkthird;
    @BindView(R.id.setting_line_linkthird)View settingLineLinkthird;
    /**
     * Red point next to the safety-settings entry; only initAuthStatus changes its visibility.
     */
    @BindView(R.id.setting_img_redpoint)AppCompatImageView imgRedpoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_setting_activity);
        // Binding must follow setContentView so the views exist, and precede initAuthStatus, which
        // touches imgRedpoint.
        ButterKnife.bind(this);
        initAuthStatus();
        // The third-party link row and its divider are only switched to VISIBLE here; when the
        // user has no link they keep the visibility set in the layout.
        if (UserManager.getUser().isHasLinked()){
            settingBtnLinkthird.setVisibility(View.VISIBLE);
            settingLineLinkthird.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.setting_btn_safesetting, R.id.setting_btn_vedio, R.id.setting_btn_about,R.id.setting_btn_logout,R.id.setting_btn_share
    ,R.id.setting_btn_linkthird})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_safesetting:
                //可直接访问
                SafeSettingActivityV6.start(SettingActivity.this);
                break;
            case R.id.setting_btn_vedio:
                String url = LxUrlUtil.getUrl(this, R.string.url_vedio);
                ActivityJumpUtil.openLinkBySystem(this, url);
                break;
            case R.id.setting_btn_about:
                ActivityJumpUtil.jump(this, AboutUsActivity.class);
                break;

            case R.id.setting_btn_logout:
                // This activity is the dialog's listener, so the dialog's choices arrive in logout
                // or changAccount below.
                LogoutDialog dialog = new LogoutDialog(this);
                dialog.setOnLogoutDialogClickListener(this);
                dialog.show();
                break;
            case R.id.setting_btn_share:
                gotoShare();
                break;
            case R.id.setting_btn_linkthird:
                SdkThirdPlatformListAct.jumpSdkAccountRelatingAct(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void logout(LogoutDialog dialog) {
        dialog.dismiss();
        ComfireAlertDialog2.getComfireAlertDialog2(this, new ComfireAlertDialog2.ComfireAlertDialog2Listner() {
            @Override
            public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
                dialog.dismiss();
                // 退出登录
                UserManager.logout(SettingActivity.this, null);

            }

            @Override
            public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
                dialog.dismiss();
            }
        }, 0, null, "确定退出登录吗？").show();

    }

    @Override
    public void changAccount(LogoutDialog dialog) {
        dialog.dismiss();
        SameCellNumAccountActivityV5.gotoSameCellNumAccountActivity(this);
    }

    @Override
    public String getToobarCustomTitle() {
        return "设置";
    }


    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return new ToolBarConfig(true, true);
    }

    @Override
    public boolean getEventBusSetting() {
        // Returns true for the base class's event-bus setting; onEvent below is this class's
        // Subscribe handler.
        return true;
    }

    private void gotoShare(){
        // Only these five platforms are offered in the share panel.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SMS};
        // The thumbnail is decoded from the launcher icon each time a share starts.
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.yunhetong");
        web.setTitle("随时随地随心签");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("云合同紧密契合互联网“云”概念，致力于为用户提供在线生成--电子签署--履行监管的合同一站式服务，倾力打造完整的合同生态链.");//描述

        // The panel shares the web link, and its outcome goes to shareListener. That field is set
        // when the object is constructed, so it is already non-null here.
        new ShareAction(SettingActivity.this).setDisplayList(displaylist)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * onStart and onCancel do nothing. onResult shows a success toast. onError only shows a toast
     * when the chosen app isn't installed, and any other share error passes silently.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (!UMShareAPI.get(SettingActivity.this).isInstall(SettingActivity.this,share_media)){
                ToastUtil.showToast("未安装应用");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };



    /**
     * Authed or Authing hides the red point with INVISIBLE, which keeps its layout space. Any
     * other status shows it. A null status returns early and leaves the current visibility
     * unchanged.
     */
    private void initAuthStatus(){
        certStatus = UserManager.getUmUserBaseCertStatus();
        if (certStatus == null){
            return;
        }
        if (certStatus == UmUserBaseCertStatus.Authed || certStatus == UmUserBaseCertStatus.Authing) {
            imgRedpoint.setVisibility(View.INVISIBLE);
        }else {
            imgRedpoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last status read by initAuthStatus.
     */
    private UmUserBaseCertStatus certStatus;

    /**
     * Sticky, so an event posted before this activity subscribed is still delivered when it
     * subscribes, and the red point catches up with changes made elsewhere.
     */
    @Subscribe(sticky = true)
    public void onEvent(ChangeAuthStatusEvent event){
        initAuthStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share SDK would not receive results from the apps it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
