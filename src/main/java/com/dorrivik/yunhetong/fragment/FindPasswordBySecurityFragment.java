/*
 * Shows a user's three security questions and checks the typed answers. `mQuestions`, set through
 * `start` before the fragment is shown, supplies the question texts `content1` to `content3` and
 * the `uid`. Submit requires all three answers to be non-empty and, after spaces are removed, at
 * most 50 characters, then sends them with `Question.verifyPwdProtect`. A successful reply hands
 * `loginEmail` to `ResetPasswordFragment`. The questions are saved as a JSON string in
 * `onSaveInstanceState` and parsed back in `onCreateView` on recreation.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.Question;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过密保问题找回密码
 * <p/>
 */

public class FindPasswordBySecurityFragment extends CommonFragment implements
        View.OnClickListener {

    /**
     * Request code for the answer-verification reply, matched in `onHttpOk`.
     */
    public static final int HTTPREQUEST_VaAs = 1;

    @NotEmpty(messageId = R.string.vd_ask_error, order = 1)
    @BindView(R.id.findpwd_by_security_q1_et)
    public EditText mEtOne;

    @NotEmpty(messageId = R.string.vd_ask_error, order = 2)
    @BindView(R.id.findpwd_by_security_q2_et)
    EditText mEtTwo;

    @NotEmpty(messageId = R.string.vd_ask_error, order = 3)
    @BindView(R.id.findpwd_by_security_q3_et)
    EditText mEtTree;

    @BindView(R.id.findpwd_by_security_q1)
    TextView q1tv;
    @BindView(R.id.findpwd_by_security_q2)
    TextView q2tv;
    @BindView(R.id.findpwd_by_security_q3)
    TextView q3tv;


    /**
     * Stays null until `setmQuestions` or a restore in `onCreateView`; with null, `initView`
     * leaves the question labels unset.
     */
    JSONObject mQuestions;

    public void setmQuestions(JSONObject mQuestions) {
        this.mQuestions = mQuestions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores only when nothing was set directly, e.g. after the system recreates the
        // fragment without calling `start`. A string that fails to parse leaves the field null.
        if (mQuestions == null && savedInstanceState != null
                && savedInstanceState.getString("questions") != null) {
            try {
                mQuestions = new JSONObject(savedInstanceState.getString("questions"));
            } catch (JSONException e) {
                mQuestions = null;
            }
        }
        View ui = inflater.inflate(R.layout.ly_findpassword_by_security_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mQuestions != null) {
            // Stored as a string because a `Bundle` cannot hold a `JSONObject` directly.
            outState.putString("questions", mQuestions.toString());
        }
    }

    @Override
    public void initView(View ui) {
        if (mQuestions == null) {
            return;
        }
        // `optString` yields "" for a missing key, so an absent question shows an empty label
        // rather than failing.
        MTextViewUtil.setText(q1tv, mQuestions.optString("content1"));
        MTextViewUtil.setText(q2tv, mQuestions.optString("content2"));
        MTextViewUtil.setText(q3tv, mQuestions.optString("content3"));
    }

    /**
     * Replaces whatever is in `R.id.content_frame` of the given activity, so that activity's
     * layout must contain this container.
     */
    public static void start(AppCompatActivity ac, JSONObject object) {
        FindPasswordBySecurityFragment fg = new FindPasswordBySecurityFragment();
        fg.setmQuestions(object);
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @OnClick({R.id.submit})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
            if (isValid) {
                String que = mEtOne.getText().toString().replaceAll(" ", "");
                String que2 = mEtTwo.getText().toString().replaceAll(" ", "");
                String que3 = mEtTree.getText().toString().replaceAll(" ", "");

                // The limit applies after spaces are removed, so an answer of "a b c" counts as 3
                // characters.
                if (que.length() > 50 || que2.length() > 50 || que3.length() > 50) {
                    ToastUtil.showToast("答案不能超过50字");
                    return;
                }
                // `optInt` gives 0 when `uid` is absent from the question data.
                Question.verifyPwdProtect(this, HTTPREQUEST_VaAs, getActivity(), mQuestions.optInt("uid"), que, que2, que3);
            }
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // The base class handles the reply first; after that, a detached fragment has no activity
        // to move on from.
        if (!isAdded()) {
            return;
        }
        if (RequestCode == HTTPREQUEST_VaAs) {
            if (MResultUtil.isSuccess(object)) {
                JSONObject data = MResultUtil.getObjDATA(object);
                // `optString` gives "" when the data lacks `loginEmail`, and that empty value is
                // still passed on.
                String eml = data.optString("loginEmail");
                ResetPasswordFragment.start((AppCompatActivity) getActivity(), eml);
            }
        }
    }
}
