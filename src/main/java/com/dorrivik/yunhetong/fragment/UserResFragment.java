/*
 * Shows an account's resource summary from a UserRes: money balance, free signing quota, single
 * signings, set-meal usage, two service counts and the set-meal expiry. Data comes either from
 * setUserRes before the view is created or from an ajax reply flagged REQUEST_USER_RES, which
 * onHttpOk parses before calling initView again. initView fills each row through TextBinder, puts
 * the leading number in a colored font tag, and hides rows whose count is zero. When there is no
 * set-meal name, a purchase button is shown and its clicks go to onClick.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.bean.UserRes;
import com.dorrivik.yunhetong.http.JsonUtils;

import org.json.JSONObject;

@Deprecated
public class UserResFragment extends MFragment implements View.OnClickListener {
    public static final String TAG = "UserResFragment";
    public static final int REQUEST_USER_RES = 1;
    /**
     * Set by setUserRes or replaced wholesale in onHttpOk; initView fills nothing while it is
     * null.
     */
    public UserRes userRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_userres_fragment, null);
        // mAQuery is bound to this fragment's inflated view, so the id lookups in initView search
        // only these views; it must exist before initView runs, which is why initView is called
        // only after this line.
        mAQuery = new AjaxQuery(getActivity(), ui);
        // Renders here only when setUserRes was called before the view was created; otherwise the
        // rows are filled later from onHttpOk.
        if (userRes != null) {
            initView();
        }
        return ui;
    }

    @Override
    public void initView() {
        // Opening tag for the highlighted number; each use closes it with "</font>" right after
        // the value.
        final String htmlFont = "<font color='#f4b906'>";
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_user_res);

        if (userRes != null) {
            TextBinder.setHtmlText(mAQuery.id(R.id.userres_balance).getTextView(), htmlFont + userRes.getBalance() + "</font>元");

            long totalSignNumFree = userRes.getTotalSignNumFree();
            // A zero total means no free quota, so the whole free-signing block is hidden instead
            // of showing "0/0".
            if (totalSignNumFree == 0) {
                AQuery v = mAQuery.id(R.id.userres_sign_free_ly);
                v.gone();
            } else {
                TextBinder.setText(mAQuery.id(R.id.userres_sign_free_title).getTextView(), totalSignNumFree + "次赠送签署");
                TextBinder.setText(mAQuery.id(R.id.userres_sign_free_subtitle).getTextView(), "首次签署有效期为" + userRes.getComboExpireDateFree() + ",否则" + totalSignNumFree + "次签署全部作废");
                // Used over total, e.g. used 2 of 5 gives a colored "2" followed by "/5".
                TextBinder.setHtmlText(mAQuery.id(R.id.userres_sign_free).getTextView(), htmlFont + userRes.getUsed_signNumFree() + "</font>/" + totalSignNumFree);
            }

            long singleNum = userRes.getSingleNum();
            // Zero single signings hides that row.
            if (singleNum == 0) {
                AQuery v = mAQuery.id(R.id.userres_sign_once_ly);
                v.gone();
            } else {
                TextBinder.setHtmlText(mAQuery.id(R.id.userres_sign_once).getTextView(), htmlFont + singleNum + "</font>/次");
            }

            // A null or empty set-meal name hides both set-meal rows and offers the purchase
            // button instead.
            if (TextUtils.isEmpty(userRes.getComboName())) {
                AQuery v = mAQuery.id(R.id.userres_setmeal_sign_count_ly);
                v.gone();
                AQuery ly = mAQuery.id(R.id.userres_setmeal_ly);
                ly.gone();
                AQuery btn = mAQuery.id(R.id.userres_bug_setmeal);
                // Only this branch makes the button visible and registers the click listener; in
                // the other branch the layout's own visibility for it is left unchanged.
                btn.visible().clicked(this);
            } else {
                TextBinder.setText(mAQuery.id(R.id.userres_setmeal_name).getTextView(), "" + userRes.getComboName());
                TextBinder.setHtmlText(mAQuery.id(R.id.userres_setmeal_sign_count).getTextView(), htmlFont + userRes.getUsed_signNum() + "</font>/" + userRes.getTotalSignNum());
            }

            TextBinder.setHtmlText(mAQuery.id(R.id.userres_shencha_eq).getTextView(), htmlFont + userRes.getServ1Num() + "</font>张");

            TextBinder.setHtmlText(mAQuery.id(R.id.userres_daixie_eq).getTextView(), htmlFont + userRes.getServ2Num() + "</font>张");

            // The expiry date is shown as plain text, with no HTML highlight.
            TextBinder.setText(mAQuery.id(R.id.userres_overdue_time).getTextView(), userRes.getComboExpireDate());
        }
    }

    public void setUserRes(UserRes userRes) {
        this.userRes = userRes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only id handled; it opens the set-meal screen with a null second argument.
            case R.id.userres_bug_setmeal:
                SetMealActivity.gotoSetMeal(getActivity(), null);
                break;
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject json, AjaxStatus status, int actionFlag) {
        // Replies that are not marked successful are ignored, and the current view stays as it is.
        if (!JsonUtils.isSuccess(json)) {
            return;
        }
        switch (actionFlag) {
            case REQUEST_USER_RES: {
                JSONObject objres = JsonUtils.getData(json);
                // The parsed object replaces userRes, and initView then redraws every row from it.
                userRes = UserRes.jsonToObj(objres);
                initView();
            }
            break;
        }
    }
}
