/*
 * First step of recovery by security questions: the user enters a username, and submit checks that
 * it is non-empty. The name, with spaces removed, is sent through `Question.getUserQuestions`. On
 * success, the reply's data object goes to `FindPasswordBySecurityFragment.start`, which replaces
 * the activity's `content_frame` with the question screen. The host activity is cast to
 * `AppCompatActivity`, so it must be one.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;
import com.dorrivik.yunhetong.bean.Question;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONObject;

/**
 * 填写用户名，获取用户密保问题的Fragment
 * <p/>
 */

public class GetQuestionBeforeFindPasswordFragment extends CommonFragment implements View.OnClickListener {


    /**
     * Request code for the questions lookup, matched in `onHttpOk`.
     */
    public static final int HTTPREQUEST_GETUSERQUESTION = 1;

    /**
     * Not bound by ButterKnife; `initView` takes it from the wrapper. It must be set before
     * `FormValidator` reads it on submit.
     */
    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    private EditText mUsernameEt;

    @BindView(R.id.find_password_security_username)
    CleanableEditeTextView mUsernameEtWrap;

    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.doNoting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_getquestionbefore_findpwd_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        // Relies on `mUsernameEtWrap` already being bound, which `onCreateView` ensures by binding
        // first.
        mUsernameEt = mUsernameEtWrap.getEditText();
    }

    public static Fragment getInstance() {
        GetQuestionBeforeFindPasswordFragment fg = new GetQuestionBeforeFindPasswordFragment();
        return fg;
    }

    @OnClick({R.id.next})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Hides the keyboard from the username field before validation shows any message.
            MKeyBoardUtils.closeKeybord(mUsernameEtWrap.getEditText(), getActivity());
            boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
            if (isValid) {
                // Spaces are removed from the username, e.g. "a b" is sent as "ab".
                Question.getUserQuestions(this, HTTPREQUEST_GETUSERQUESTION, getActivity(), mUsernameEt.getText().toString().replaceAll(" ", ""));
            }
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // The base handler runs first; any non-success reply then stops here without navigating.
        if (!MResultUtil.isSuccess(object)) {
            return;
        }
        if (RequestCode == HTTPREQUEST_GETUSERQUESTION) {
            JSONObject data = MResultUtil.getObjDATA(object);
            // The cast requires the host to be an `AppCompatActivity`, which `start` needs for its
            // fragment transaction.
            FindPasswordBySecurityFragment.start((AppCompatActivity) getActivity(), data);
        }
    }
}
