/*
 * Dialog with three share targets and a close button. Each target tap builds a share of the app's
 * download page through the Umeng ShareAction API. init stores the context, inflates the layout
 * and makes this dialog the click listener of all four controls. onClick maps each id to a
 * SHARE_MEDIA value or to cancel. share attaches a web link with a fixed title and description,
 * and for targets other than SMS it also adds the app icon image and a follow link.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.dorrivik.yunhetong.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享到微信朋友圈、微信好友和短信的弹窗
 */
public class UMShareDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;

    public UMShareDialog(Context context) {
        super(context);
        init(context);
    }

    public UMShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public UMShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        // Stored for share, which needs it both for resources and as the Activity that starts the
        // share.
        mContext = context;
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_umshare, null);
        setView(ui);

        ui.findViewById(R.id.share_wx_circle).setOnClickListener(this);
        ui.findViewById(R.id.share_wx_chat).setOnClickListener(this);
        ui.findViewById(R.id.share_wx_sms).setOnClickListener(this);
        ui.findViewById(R.id.dialog2_notice_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wx_chat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wx_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_wx_sms:
                share(SHARE_MEDIA.SMS);
                break;
            case R.id.dialog2_notice_sure:
                cancel();
                break;
        }
    }

    /**
     * Returns early when no context is stored. Nothing here closes the dialog, so it stays open
     * after sharing.
     */
    private void share(SHARE_MEDIA media) {
        Context context = mContext;
        if (context == null) {
            return;
        }

        // The icon bitmap is decoded on every call, but it is attached only for targets other than
        // SMS.
        UMImage image = new UMImage(getContext(), BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_app_icon));

        UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.yunhetong");
        web.setTitle("随时随地随心签");
        web.setDescription("Bye，纸合同。和我一起用国家电子合同平台--“云合同”。享受电子合同免签！签！签！戳http://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.yunhetong");
        // ShareAction needs an Activity, so this cast throws if the dialog was created with a
        // different Context.
        ShareAction shareAction = new ShareAction((Activity) context).withMedia(web);
        // SMS gets only the web link, without the image or follow link.
        if (media != SHARE_MEDIA.SMS) {
            shareAction.withMedia(image).withFollow("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorrivik.yunhetong");
        }
        shareAction.share();
    }

}
