/*
 * Lets the user pick three different security questions, answer each one, and save them on the
 * server. initView wires the spinners and loads the question list; onHttpOk fills all three
 * spinners from the reply and spreads their default selections apart. Submit checks that the
 * chosen positions differ and that no answer is empty or longer than 50 characters. It then calls
 * the set or the reset request, depending on whether UserManager reports that questions already
 * exist. A successful save refreshes the user detail info and finishes the activity.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.adapter.SecurityQuestAdapter;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.Question;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.event.UserDetailInfoRefreshEvent;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.List;

import org.json.JSONObject;

public class SecuritySettingFragment extends CommonFragment implements AdapterView.OnItemSelectedListener {


    public static final String TAG = "SecuritySettingFragment";
    /**
     * These request codes tell apart the three replies that arrive in onHttpOk.
     */
    public static final int HTTPREQUEST_GETQUESTION = 1;
    public static final int HTTPREQUEST_SetQUESTION = 2;
    public static final int HTTPREQUEST_RetQUESTION = 3;


    @BindView(R.id.security_setting_q1)
    Spinner mQuestion1;
    @BindView(R.id.security_setting_q2)
    Spinner mQuestion2;
    @BindView(R.id.security_setting_q3)
    Spinner mQuestion3;

    /**
     * The annotated answer fields are plain EditTexts that ButterKnife does not bind; initView
     * takes them from the wrappers, and FormValidator checks them in orders 1 to 3.
     */
    @NotEmpty(messageId = R.string.vd_ask_error, order = 1)
    private EditText mQuestion1Et;
    @BindView(R.id.security_setting_q1_et)
    CleanableEditeTextView mQuestion1EtWrap;

    @NotEmpty(messageId = R.string.vd_ask_error, order = 2)
    private EditText mQuestion2Et;
    @BindView(R.id.security_setting_q2_et)
    CleanableEditeTextView mQuestion2EtWrap;

    @NotEmpty(messageId = R.string.vd_ask_error, order = 3)
    private EditText mQuestion3Et;
    @BindView(R.id.security_setting_q3_et)
    CleanableEditeTextView mQuestion3EtWrap;


    public static void start(AppCompatActivity ac) {
        SecuritySettingFragment fg = new SecuritySettingFragment();
        ac.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fg).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_security_setting_fragment, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {
        mQuestion1.setOnItemSelectedListener(this);
        mQuestion2.setOnItemSelectedListener(this);
        mQuestion3.setOnItemSelectedListener(this);
        // These assignments must happen after ButterKnife.bind and before any submit, or the
        // validator and onClick would see null answer fields.
        mQuestion1Et = mQuestion1EtWrap.getEditText();
        mQuestion2Et = mQuestion2EtWrap.getEditText();
        mQuestion3Et = mQuestion3EtWrap.getEditText();
        // The reply comes back through onHttpOk with HTTPREQUEST_GETQUESTION, and that is when the
        // spinners get their items.
        Question.getAllQuestion(this, HTTPREQUEST_GETQUESTION, getActivity());
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // The base class handles the reply first, and then the request code selects the action.
        super.onHttpOk(url, object, RequestCode);
        switch (RequestCode) {
            case HTTPREQUEST_GETQUESTION:
                // The same parsed list goes to all three spinners, each with its own adapter, so a
                // given position means the same question in every spinner.
                List<Question> list = Question.jsonToList(MResultUtil.getArrayObjDATA(object));
                initSpinner(mQuestion1, list);
                initSpinner(mQuestion2, list);
                initSpinner(mQuestion3, list);

                // Default selections spread the spinners apart. With 3 or more questions, the
                // defaults are 0, 1, 2.
                if (list != null && list.size() > 2) {
                    mQuestion2.setSelection(1);
                }
                if (list != null && list.size() > 2) {
                    mQuestion3.setSelection(2);
                }
                break;
            case HTTPREQUEST_SetQUESTION:
                // A refused submit shows the server's message and keeps the form open.
                if (!MResultUtil.isSuccess(object)) break;
                UserDetailInfoRefreshEvent.publishUserDetailInfoRefreshEvent();
                // Both successful submits refresh the user detail info and then close the activity.
                ActivityJumpUtil.finish(getActivity());
                break;
            case HTTPREQUEST_RetQUESTION:
                if (!MResultUtil.isSuccess(object)) break;
                UserDetailInfoRefreshEvent.publishUserDetailInfoRefreshEvent();
                ActivityJumpUtil.finish(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * A new adapter is created for each spinner and is given the list after it is attached.
     */
    private void initSpinner(Spinner sp, List<Question> list) {
        SecurityQuestAdapter adp = new SecurityQuestAdapter(getActivity());
        sp.setAdapter(adp);
        adp.setmQuestions(list);
    }


    @OnClick(R.id.submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Checks run in a fixed order: distinct questions, then non-empty answers, then
                // the length limit. Each failure stops the submit with its own message.
                if (checkQuestion()) {
                    if (checkAsk()) {
                        Question qa1;
                        Question qa2;
                        Question qa3;
                        String que;
                        String que2;
                        String que3;
                        // The casts rely on the adapter returning Question items at the selected
                        // positions.
                        qa1 = (Question) mQuestion1.getSelectedItem();
                        qa2 = (Question) mQuestion2.getSelectedItem();
                        qa3 = (Question) mQuestion3.getSelectedItem();
                        que = mQuestion1Et.getText().toString();
                        que2 = mQuestion2Et.getText().toString();
                        que3 = mQuestion3Et.getText().toString();
                        // The limit is on String length in chars: an answer of 51 chars in any
                        // field shows a toast and sends nothing.
                        if (que.length() > 50 || que2.length() > 50 || que3.length() > 50) {
                            ToastUtil.showToast("答案不能超过50字");
                            return;
                        }
                        // The request code given here is what onHttpOk later switches on to handle
                        // the reply.
                        if (UserManager.isHasQueston()) {
                            Question.reSetSecurityQuestion(this, HTTPREQUEST_SetQUESTION, getActivity(), qa1.id, qa2.id, qa3.id, que, que2, que3);
                        } else {
                            Question.setSecurityQuestion(this, HTTPREQUEST_RetQUESTION, getActivity(), qa1.id, qa2.id, qa3.id, que, que2, que3);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    private boolean checkAsk() {
        // Returns the validator's result, and the validator reports any failure through a snackbar
        // callback.
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
        if (isValid) {
            return true;
        }
        return false;
    }

    private boolean checkQuestion() {
        // Compares positions pairwise. For example, with selections 0, 1, 1 the second and third
        // match, so a toast is shown and false is returned.
        if (mQuestion1.getSelectedItemPosition() == mQuestion2.getSelectedItemPosition() || mQuestion1.getSelectedItemPosition() == mQuestion3.getSelectedItemPosition() || mQuestion2.getSelectedItemPosition() == mQuestion3.getSelectedItemPosition()) {
            ToastUtil.showToast("请选择不同的问题");
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Lx.d(TAG, "onItemSelected");
        checkQuestion();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
