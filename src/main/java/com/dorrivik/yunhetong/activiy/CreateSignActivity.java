/*
 * Lets the user draw a signature and upload it. initView adds a SignDrawView as the first child of
 * the relative layout and registers this activity for its state changes, which show or hide the
 * tip. Saving encodes the drawn bitmap to Base64 and posts it. On a success response a sticky
 * SignListRefreshEvent is posted and the screen goes back. The draw view is destroyed in
 * onDestroy.
 */
package com.dorrivik.yunhetong.activiy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.image.ImageBase64Util;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.event.SignListRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.sign.views.SignDrawView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CreateSignActivity extends MActionBarActivity implements View.OnClickListener, SignDrawView.OnSignStateChangedListener {
    private static final String TAG = "CreateSignActivity";
    @BindView(R.id.create_sign_apply)
    TextView mCreateSign;
    @BindView(R.id.create_sign_clear)
    TextView mClearDraw;
    @BindView(R.id.tip)
    LinearLayout tip;

    /**
     * This view is created in code rather than bound, so it stays null until initView runs;
     * onClick and onDestroy check for that.
     */
    private SignDrawView mSignDrawView;

    @BindView(R.id.create_sign_relayout)
    public RelativeLayout mCreateSignLy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_cratesign_ac);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public String getToobarCustomTitle() {
        return "绘制签名";
    }

    private void initView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mSignDrawView = new SignDrawView(this);
        mSignDrawView.setCreatSignActivity(this);

        mSignDrawView.setId(R.id.id_sign_view);
        // Index 0 places the drawing view first, so the layout's other children are drawn above
        // it.
        mCreateSignLy.addView(mSignDrawView, 0, lp);
        mCreateSign.setOnClickListener(this);
        mClearDraw.setOnClickListener(this);
        mSignDrawView.setSignStateChangedListener(this);
    }

    /**
     * The tip follows the drawing state. It is visible after a clear and INVISIBLE once drawing
     * starts; INVISIBLE still keeps its space in the layout.
     */
    @Override
    public void signCleared() {
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void signBegin() {
        tip.setVisibility(View.INVISIBLE);
    }

    public static void start(Activity ac) {
        ActivityJumpUtil.jump(ac, CreateSignActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_sign_apply:// 保存签名
                saveSign();
                break;
            case R.id.create_sign_clear: // 清除签名
                if (mSignDrawView != null) {
                    mSignDrawView.clearSign();
                }
                break;
            default:// 其他情况啥都不做
                break;
        }
    }


    /**
     * The bitmap is fetched before the empty check. When isSign is false, the method returns
     * before encoding, recycling or posting.
     */
    public void saveSign() {
        Bitmap signBitMap = mSignDrawView.getmBitmap();
        if (!mSignDrawView.isSign()) {
            ToastUtil.showToast("签名为空，请提交有效的签名！");
            return;
        }
        String signBase64Str = ImageBase64Util.BitmapToBase64(signBitMap);
        // The bitmap is recycled right after encoding, so only the Base64 string is carried into
        // the request.
        signBitMap.recycle();
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", "1111");
        params.put("sign", signBase64Str);
        String url = LxUrlUtil.getUrl(this, R.string.url_user_sign_create);
        // Request code 0; onHttpOk does not look at it.
        HttpClientProxy.getInstance().post(this, url, this, 0, params);
    }


    @Override
    public void onDestroy() {
        // destroy runs before super.onDestroy, and only when initView has created the view.
        if (mSignDrawView != null) {
            mSignDrawView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpOk(final String url, final JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        if (MResultUtil.isSuccess(object, true)) {
            gotoSignList();
        }
    }

    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        super.onHttpError(url, msg, RequestCode, httpCode);
    }

    private void gotoSignList() {
        // Posted sticky, so a subscriber that registers later still receives it. onBackPressed
        // then closes this screen.
        EventBus.getDefault().postSticky(new SignListRefreshEvent());
        onBackPressed();
    }

}
