/*
 * Shows an about-us screen that fills two labels with the installed app version and turns the
 * contact rows into actions. onCreateView inflates the layout and binds views with ButterKnife
 * before calling initView, which needs those bound fields. Tapping the update row creates one
 * UpdateDialog the first time and asks AutoUpdateAgent to check for an update. The other rows open
 * the web address, copy text to the clipboard or open the dialer. A long press on the version
 * label opens a debug dialog, and onPause dismisses any update dialog.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ClipboardUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.debug.DebugDialog;
import com.lorrerel.autouploadlib.AutoUpdateAgent;
import com.lorrerel.autouploadlib.UpdateDialog;

/**
 * 关于我们
 */

public class AboutUsFragment extends CommonFragment {

    @BindView(R.id.app_version)
    FontTextView appVersion;
    @BindView(R.id.app_version2)
    FontTextView appVersion2;
    @BindView(R.id.tv_company_weburl)
    FontTextView tvCompanyWeburl;
    @BindView(R.id.tv_weixin)
    FontTextView tv_weixin;
    @BindView(R.id.tv_weibo)
    FontTextView tv_weibo;
    @BindView(R.id.tv_service_tel)
    FontTextView tv_service_tel;
    @BindView(R.id.tv_email)
    FontTextView tvEmail;
    @BindView(R.id.aboutus_checkupdate)
    LinearLayout aboutusCheckupdate;

    /**
     * Created on the first update check and reused for every later check; dismissed in onPause.
     */
    public UpdateDialog updateDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_aboutus_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }


    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_about);
    }

    @Override
    public void initView(View ui) {
        String version = getVersion();
        appVersion.setText(version);
        appVersion2.setText(version);
        appVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DebugDialog.getDebugDialog(getActivity()).show();
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    @OnClick({R.id.aboutus_checkupdate, R.id.tv_company_weburl_ly, R.id.tv_email, R.id.tv_weibo_ly, R.id.tv_service_tel_ly, R.id.tv_weixin_ly})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.aboutus_checkupdate:
                if(updateDialog == null) {
                    updateDialog = new UpdateDialog(getActivity()); //实例化后该对象不要改变，在检测更新时需要对其多次使用
                }
                // Only a false result from checkUpdate is taken to mean the app is already up to
                // date, so the toast shows only then.
                if(!AutoUpdateAgent.checkUpdate(getContext(),updateDialog)){
                    //当前是最新的版本
                    ToastUtil.showToast("当前是最新版本");
                }
                break;
            case R.id.tv_company_weburl_ly:
                try {
                    String url = "http://" + tvCompanyWeburl.getText().toString();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(url);
                    intent.setData(data);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.tv_email:
                break;
            case R.id.tv_weixin_ly:
                ClipboardUtil.addTextToClip(tv_weixin.getText().toString());
                break;
            case R.id.tv_weibo_ly:
                ClipboardUtil.addTextToClip(tv_weibo.getText().toString());
                break;
            case R.id.tv_service_tel_ly:
                String tel = tv_service_tel.getText().toString();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                startActivity(callIntent);
                break;
        }
    }

    @Override
    public void onPause() {
        // Dismissing here keeps an open update dialog from staying on screen once the fragment
        // pauses.
        if(updateDialog != null)
            updateDialog.dismiss();
        super.onPause();
    }


    /**
     * Builds the label from the package's versionName. Any failure in the lookup falls back to a
     * fixed v1.0 label, including a NullPointerException when the fragment has no activity.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            return "版本 v" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "版本 v1.0";
        }
    }
}
