/*
 * First step of personal verification: a form for real name, ID type, ID number, industry, area
 * and address. On creation the presenter fetches any earlier submission and returns it through
 * initPreInfo, which refills the form and shows a failure reason if there is one. Industry and
 * area are picked in separate screens, whose results come back to onActivityResult and are told
 * apart by request code. Submitting runs a pattern check, then the field annotations, then the
 * presenter's submit. The presenter reads the fields through the getters and calls gotoNext to
 * push the photo step.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.industry.Industry;
import com.dorrivik.yunhetong.auth2.industry.IndustryActivity;
import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.auth2.personal.presenter.Auth2PersonInfoPresenter;
import com.dorrivik.yunhetong.auth2.personal.presenter.IAuth2PersonInfoPresenter;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth2PersonnalInfoFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.basicres.widget.cityselect.China;
import com.dorrivik.yunhetong.basicres.widget.cityselect.ChinaActivity;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.auth.UserAuth;
import com.dorrivik.yunhetong.dialog.AuthFailNoticeAlertDialog;
import com.dorrivik.yunhetong.enums.UmUserCertifyCertStatus;
import com.dorrivik.yunhetong.regexp.PersonnalRegexpCheck;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 个人用户实名认证
 */
@Deprecated
public class Auth2PersonnalInfoFragment extends BasePersonAuthFragment implements View.OnClickListener, IAuth2PersonnalInfoFragment {
    public static final String TAG = "Auth2PersonnalInfoFragment";

    /**
     * Both picker screens return to this fragment's onActivityResult, so these two codes must stay
     * different.
     */
    public static final int REQUESTCODE_INDUSTRY = 1;
    public static final int REQUESTCODE_CHINA = 2;

    IAuth2PersonInfoPresenter mAuthPersonInfoIPresenter;

    @BindView(R.id.real_name)
    CleanableEditeTextView realName;
    @BindView(R.id.card_type)
    Spinner cardType;
    @BindView(R.id.card_number)
    CleanableEditeTextView cardNumber;
    /**
     * The order values give the sequence in which FormValidator checks fields: real name 1, card
     * code 2, industry 3, area 4, address 5.
     */
    @NotEmpty(messageId = R.string.vd_auth2_person_industry, order = 3)
    @BindView(R.id.industry)
    FontTextView industry;
    @NotEmpty(messageId = R.string.vd_auth2_person_area, order = 4)
    @BindView(R.id.area)
    FontTextView area;
    @BindView(R.id.address)
    CleanableEditeTextView address;
    @BindView(R.id.submit)
    FontButton submit;

    /**
     * Not bound by id. initView fills it with the inner EditText of the realName wrapper, so the
     * validator and the getters read the actual text field.
     */
    @NotEmpty(messageId = R.string.vd_auth2_person_realyname, order = 1)
    EditText mRealName;

    @NotEmpty(messageId = R.string.vd_auth2_person_cardcode, order = 2)
    EditText mCardCode;

    @NotEmpty(messageId = R.string.vd_auth2_person_address, order = 5)
    EditText mAddress;

    /*------------自定义对象------------------*/
    AuthFailNoticeAlertDialog mAuthFailNoticeAlertDialog ;
    /*---------------------重载方法---------------------*/
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing container with false gives the root its layout params without attaching it
        // twice.
        View ui = inflater.inflate(R.layout.auth2_personal_info_fg, container, false);
        mAuthPersonInfoIPresenter = new Auth2PersonInfoPresenter(this);
        ButterKnife.bind(this, ui);
        initView(ui);

        // Called last, after binding and initView have set the inner EditText fields, because the
        // fetched data is written into them by initPreInfo.
        mAuthPersonInfoIPresenter.requestPre(getActivity());
        return ui;
    }

    @Override
    public void initView(View ui) {

        mRealName = realName.getEditText();
        mCardCode = cardNumber.getEditText();
        mAddress = address.getEditText();

        initCardTypeUi();
    }

    private void initCardTypeUi() {
        // The spinner's positions come from this array; getIdType turns the chosen position into
        // an ID type code.
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_card_type);
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        cardType.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    @OnClick({R.id.submit, R.id.industry, R.id.area,R.id.ll_switch})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            // Two checks must pass in turn: PersonnalRegexpCheck first, then the annotated
            // non-empty rules, whose failures are reported through a snackbar. Only when both pass
            // does the presenter submit.
            if (PersonnalRegexpCheck.validate(this)) {

                boolean shouldSubmit = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));

                if (shouldSubmit) {
                    mAuthPersonInfoIPresenter.submit(getActivity());
                }
            }
        } else if (id == R.id.industry) {
            IndustryActivity.start(this, REQUESTCODE_INDUSTRY);
        } else if (id == R.id.area) {
            ChinaActivity.start(this, REQUESTCODE_CHINA);
        } else if (id ==R.id.ll_switch){
            // Leaves this form by handing control to the host activity's other info page.
            getAuthPersonalActivity().gotoAuthPersonalInfoV4();
        }
    }

    @Override
    public void initPreInfo(UserAuth authInfoPre) {
        if (authInfoPre != null) {

            // A failure reason is shown only when the earlier attempt failed and reserve1 holds
            // text. Either way, the fields below are refilled.
            if(authInfoPre.getyCertStatus()== UmUserCertifyCertStatus.AuthFail){
                if(!TextUtils.isEmpty(authInfoPre.reserve1)){
                    AuthFailNoticeAlertDialog.showReson(mAuthFailNoticeAlertDialog,getActivity(),authInfoPre.reserve1);
                }
            }

            MTextViewUtil.setText(industry, authInfoPre.industry);
            MTextViewUtil.setText(mRealName, authInfoPre.relName);
            MTextViewUtil.setText(area, authInfoPre.provinceCity);
            MTextViewUtil.setText(mAddress, authInfoPre.userAddr);
            MTextViewUtil.setText(mCardCode, authInfoPre.idCard);
        }
    }

    @Override
    public void gotoNext() {
        // The ID type is read from the spinner at this moment, so the photo step gets the type
        // selected when the form was submitted.
        Auth2PersonPhotoFragment.start(getAuthPersonalActivity(), getIdType());
    }

    /*----------------get----------------*/

    @Override
    public String getRealName() {
        return mRealName.getText().toString();
    }

    @Override
    public String getCardNo() {
        return mCardCode.getText().toString();
    }

    @Override
    public String getIndusty() {
        return industry.getText().toString();
    }

    @Override
    public String getArea() {
        return area.getText().toString();
    }

    @Override
    public String getAddress() {
        return mAddress.getText().toString();
    }

    @Override
    public int getIdType() {
        // Spinner positions start at 0 and the ID type codes start at 1, so for example the second
        // entry, at position 1, returns 2, which is IDTYPE_HZ.
        return cardType.getSelectedItemPosition() + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode isn't checked here. Each branch stops when its result reader returns null;
        // IndustryActivity.getResultData returns null when data is null or lacks the extra.
        Lx.d(TAG, "onActivityResult");

        if (REQUESTCODE_CHINA == requestCode) {
            China[] result = China.getResult(getActivity(), data);

            if (result != null) {
                // The area is rebuilt from scratch. Each non-null entry's Name is appended in
                // array order with no separator, so an array of A, null and B gives "AB". Without
                // any scheduler, the stream runs in full before this method returns.
                area.setText(null);
                Observable
                        .from(result)
                        .filter(new Func1<China, Boolean>() {
                            @Override
                            public Boolean call(China china) {
                                return china != null;
                            }
                        })
                        .subscribe(new Action1<China>() {
                            @Override
                            public void call(China china) {
                                area.append(china.Name);
                            }
                        });

            }
        }


        // A plain if is enough here because the two request codes differ, so at most one branch
        // runs.
        if (REQUESTCODE_INDUSTRY == requestCode) {
            Industry industryBean = IndustryActivity.getResultData(data);
            if (industryBean != null) {
                MTextViewUtil.setText(industry, industryBean.name);
            }
        }
    }

    public static void start(Auth2PersonalActivity ac) {
        Auth2PersonnalInfoFragment fg = new Auth2PersonnalInfoFragment();
        // Replaces whatever is in content_frame and is not put on the back stack. The four
        // animations are enter, exit, pop enter and pop exit, and all use fades.
        ac.getSupportFragmentManager().beginTransaction()

                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out
                        , android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(com.dorrivik.yunhetong.R.id.content_frame, fg).commit();
    }
}
