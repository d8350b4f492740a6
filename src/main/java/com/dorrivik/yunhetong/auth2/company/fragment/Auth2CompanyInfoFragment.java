/*
 * Shows the company verification form, prefills it from earlier data, validates it and hands it to
 * a presenter. onCreateView binds views, wires the inner EditTexts of the wrapper widgets and
 * fills four spinners, then asks the presenter for earlier data. That data comes back through
 * initPreInfo. Submit runs a regex check and then the annotation validator, and only then calls
 * the presenter. The get* methods read the current input back out. Industry and area are chosen in
 * separate activities whose results arrive in onActivityResult, matched by the two request codes.
 */
package com.dorrivik.yunhetong.auth2.company.fragment;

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
import com.dorrivik.yunhetong.auth2.company.activity.Auth2CompanyActivity;
import com.dorrivik.yunhetong.auth2.company.presenter.Auth2CompanyInfoPresenter;
import com.dorrivik.yunhetong.auth2.company.presenter.IAuth2CompanyInfoPresenter;
import com.dorrivik.yunhetong.auth2.company.presenter.IAuth2CompanyInfoView;
import com.dorrivik.yunhetong.auth2.industry.Industry;
import com.dorrivik.yunhetong.auth2.industry.IndustryActivity;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.basicres.widget.cityselect.China;
import com.dorrivik.yunhetong.basicres.widget.cityselect.ChinaActivity;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.auth.CompanyAuth;
import com.dorrivik.yunhetong.dialog.AuthFailNoticeAlertDialog;
import com.dorrivik.yunhetong.enums.UmUserCertifyCertStatus;
import com.dorrivik.yunhetong.regexp.CompanyInfoRegexpCheck;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MaxLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class Auth2CompanyInfoFragment extends BaseCompanAuthFragment implements IAuth2CompanyInfoView {

    /**
     * Request codes that tell the industry picker result apart from the region picker result in
     * onActivityResult.
     */
    public static final int REQUESTCODE_INDUSTRY = 1;
    public static final int REQUESTCODE_CHINA = 2;
    @BindView(R.id.submit)
    FontButton submit;
    @BindView(R.id.legal_type)
    Spinner legalType;
    @BindView(R.id.card_type)
    Spinner cardType;
    @BindView(R.id.personcard_type)
    Spinner personCardType;
    @BindView(R.id.corp_name)
    CleanableEditeTextView corpName;
    @BindView(R.id.corpCodeOrlicenseNum)
    CleanableEditeTextView corpCodeOrlicenseNum;
    @BindView(R.id.telNo)
    CleanableEditeTextView telNo;
    /**
     * Validated straight on the TextView, because its text comes from the industry picker and not
     * from typing.
     */
    @NotEmpty(messageId = R.string.vd_auth2_company_industry, order = 4)
    @BindView(R.id.industry)
    FontTextView industry;
    @NotEmpty(messageId = R.string.vd_auth2_company_area, order = 5)
    @BindView(R.id.area)
    FontTextView area;
    @BindView(R.id.address)
    CleanableEditeTextView address;
    @BindView(R.id.transactor_type)
    Spinner transactorType;
    @BindView(R.id.real_name)
    CleanableEditeTextView realName;
    @BindView(R.id.card_number)
    CleanableEditeTextView cardNumber;
    @BindView(R.id.cellNum)
    CleanableEditeTextView cellNum;
    /**
     * These EditText fields are not bound by ButterKnife; initView points them at the wrappers'
     * inner inputs so the validation annotations see the real text. The order values set the
     * sequence of the checks.
     */
    @NotEmpty(messageId = R.string.vd_auth2_company_corpName, order = 1)
    EditText editText_corpName;
    @NotEmpty(messageId = R.string.vd_auth2_company_cardnum, order = 2)
    EditText editText_corpCodeOrlicenseNum;
    /**
     * Has no validation annotation, so FormValidator accepts an empty phone number.
     */
    EditText editText_telNo;
    @NotEmpty(messageId = R.string.vd_auth2_company_address, order = 6)
    EditText editText_address;
    /**
     * Real names longer than 25 characters are rejected with their own message, apart from the
     * empty check.
     */
    @MaxLength(value = 25, messageId = R.string.vd_auth2_company_realname_length)
    @NotEmpty(messageId = R.string.vd_auth2_company_transactor_realname, order = 7)
    EditText editText_realName;
    @NotEmpty(messageId = R.string.vd_auth2_company_transactor_cardum, order = 8)
    EditText editText_cardNumber;
    @NotEmpty(messageId = R.string.vd_auth2_company_transactor_cell, order = 9)
    EditText editText_cellNum;
    AuthFailNoticeAlertDialog mAuthFailNoticeAlertDialog;
    IAuth2CompanyInfoPresenter mIAuth2CompanyInfoPresenter;

    /**
     * Uses replace and not add, so the fragment in content_frame is swapped with fade animations.
     * No back-stack entry is added, so Back does not return to the earlier fragment.
     */
    public static void start(Auth2CompanyActivity ac) {
        Auth2CompanyInfoFragment fg = new Auth2CompanyInfoFragment();
        ac.getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out).replace(R.id.content_frame
                , fg).commit();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.auth2_company_info, null);
        ButterKnife.bind(this, ui);
        initView(ui);
        // The presenter is created only after binding and initView, so any call it makes into
        // initPreInfo finds the editText_* fields and the spinner adapters already set.
        mIAuth2CompanyInfoPresenter = new Auth2CompanyInfoPresenter(this);
        mIAuth2CompanyInfoPresenter.requestPre(getActivity());
        return ui;
    }

    @Override
    public String getToobarCustomTitle() {
        return "企业实名认证";
    }

    @Override
    public void initView(View ui) {
        // Each wrapper's inner EditText is cached here; initPreInfo writes through these fields
        // and FormValidator reads their annotations.
        editText_corpName = corpName.getEditText();
        editText_corpCodeOrlicenseNum = corpCodeOrlicenseNum.getEditText();
        editText_cardNumber = cardNumber.getEditText();
        editText_telNo = telNo.getEditText();
        editText_address = address.getEditText();
        editText_realName = realName.getEditText();
        editText_cellNum = cellNum.getEditText();
        // All four spinners use the same item and drop-down layouts; only the string array
        // differs.
        initCardTypeUi();
        initIdCardTypeUi();
        initlegalType();
        iniTtransactorTypeUi();

    }

    private void initCardTypeUi() {
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_companycard_type);
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        cardType.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    private void initIdCardTypeUi() {
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_card_type);
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        personCardType.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    private void initlegalType() {
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_company_type);
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        legalType.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    private void iniTtransactorTypeUi() {
        String[] mItemsCompay = getResources().getStringArray(R.array.auth_info_transactor_type);
        ArrayAdapter<String> _AdapterCompay = new ArrayAdapter<String>(getActivity(), R.layout.ly_changecardtype_spinner, R.id.changecardtype, mItemsCompay);
        transactorType.setAdapter(_AdapterCompay);
        _AdapterCompay.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
    }

    @OnClick({R.id.submit, R.id.area, R.id.industry, R.id.ll_switch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                // Two gates in order: the regex check first, then the annotation rules, which
                // report the first failure in a snackbar. The presenter submits only if both pass.
                if (CompanyInfoRegexpCheck.validate(this)) {
                    boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true));
                    if (isValid) {
                        mIAuth2CompanyInfoPresenter.submit(getActivity());
                    }
                }
            }
            break;
            case R.id.industry: {
                IndustryActivity.start(this, REQUESTCODE_INDUSTRY);
            }
            break;
            case R.id.area: {
                ChinaActivity.start(this, REQUESTCODE_CHINA);
            }
            break;
            case R.id.ll_switch:

                // The only action of this button is to ask the activity for its alternative form
                // flow.
                getAuth2CompanyActivity().gotoAuthCompanyInfo_V2();
                break;
        }
    }

    @Override
    public void gotoNext() {
        // For example, transactor spinner at position 1 and ID spinner at position 2 pass
        // isAgent=1 and idType=3 to the photo step.
        getAuth2CompanyActivity().next(getCardType(),getisAgent(),getidType());
    }

    @Override
    public void initPreInfo(CompanyAuth authInfoPre) {
        // A null result leaves the form blank. Otherwise, a failure reason is shown only when the
        // status is AuthFail and reserve1 holds text.
        if (authInfoPre != null) {
            if (authInfoPre.getyCertStatus() == UmUserCertifyCertStatus.AuthFail && !TextUtils.isEmpty(authInfoPre.reserve1)) {
                AuthFailNoticeAlertDialog.showReson(mAuthFailNoticeAlertDialog, getActivity(), authInfoPre.reserve1);
            }

            MTextViewUtil.setText(editText_corpName, authInfoPre.corpName);
            MTextViewUtil.setText(editText_corpCodeOrlicenseNum, authInfoPre.corpCode);
            MTextViewUtil.setText(editText_telNo, authInfoPre.telNo);
            MTextViewUtil.setText(editText_address, authInfoPre.corpAddr);
            MTextViewUtil.setText(editText_realName, authInfoPre.repsName);
            MTextViewUtil.setText(editText_cellNum, authInfoPre.cellNum);
            MTextViewUtil.setText(industry, authInfoPre.industry);
            MTextViewUtil.setText(area, authInfoPre.provinceCity);
            MTextViewUtil.setText(editText_cardNumber, authInfoPre.idCard);

            // The shared code/license field ends with corpCode when that is non-empty, and with
            // licenseNum otherwise. cardType is set to position 1 only in the corpCode case and is
            // left alone otherwise.
            if (!TextUtils.isEmpty(authInfoPre.corpCode)) {
                cardType.setSelection(1);
                MTextViewUtil.setText(editText_corpCodeOrlicenseNum, authInfoPre.corpCode);
            } else {
                MTextViewUtil.setText(editText_corpCodeOrlicenseNum, authInfoPre.licenseNum);
            }
            if (authInfoPre.isAgent()) {
                transactorType.setSelection(1);
            } else {
                transactorType.setSelection(0);
            }

            // Maps the stored idType to a spinner position, the reverse of getidType: "3" selects
            // position 2, which getidType turns back into 3. Null, unknown and "1" all select
            // position 0.
            switch (authInfoPre.idType == null ? "" : authInfoPre.idType) {
                case "1": {
                    personCardType.setSelection(0);
                }
                break;
                case "2": {
                    personCardType.setSelection(1);
                }
                break;
                case "3": {
                    personCardType.setSelection(2);
                }
                break;
                default:
                    personCardType.setSelection(0);
                    break;
            }

        }
    }

    @Override
    public String getlegalType() {
        // Returns the selected item's text, unlike the other spinner getters, which return
        // positions.
        return (String) legalType.getSelectedItem();
    }


    @Override
    public int getCardType() {
        return cardType.getSelectedItemPosition();
    }

    @Override
    public String getcorpName() {
        return corpName.getEditText().getText().toString();
    }

    @Override
    public String getcorpCode() {
        return corpCodeOrlicenseNum.getEditText().getText().toString();
    }

    @Override
    public String getindustry() {
        return industry.getText().toString();
    }

    @Override
    public String getcorpAddr() {
        return address.getEditText().getText().toString();
    }

    @Override
    public String gettelNo() {
        return telNo.getEditText().getText().toString();
    }

    @Override
    public int getisAgent() {
        return transactorType.getSelectedItemPosition();
    }

    @Override
    public String getrepsName() {
        return realName.getEditText().getText().toString();
    }

    @Override
    public int getidType() {
        // Shifts the zero-based position to the 1..3 codes that initPreInfo decodes.
        return personCardType.getSelectedItemPosition() + 1;
    }

    @Override
    public String getidCard() {
        return cardNumber.getEditText().getText().toString();
    }

    @Override
    public String getcellNum() {
        return cellNum.getEditText().getText().toString();
    }

    @Override
    public String getarea() {
        return area.getText().toString();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a null result from the picker helpers leaves the field
        // unchanged.
        switch (requestCode) {
            case REQUESTCODE_INDUSTRY: {
                Industry industryBean = IndustryActivity.getResultData(data);
                if (industryBean != null) {
                    MTextViewUtil.setText(industry, industryBean.name);
                }
            }
            break;
            case REQUESTCODE_CHINA: {
                China[] result = China.getResult(getActivity(), data);
                if (result != null) {
                    // The area text is cleared and rebuilt from each non-null region name in array
                    // order, with no separator, for example a province name directly followed by a
                    // city name. Observable.from with no scheduler runs this at once on the
                    // calling thread.
                    area.setText(null);
                    Observable.from(result).filter(new Func1<China, Boolean>() {
                        @Override
                        public Boolean call(China china) {
                            return china != null;
                        }
                    }).subscribe(new Action1<China>() {
                        @Override
                        public void call(China china) {
                            area.append(china.Name);
                        }
                    });
                }
            }
            break;
        }
    }
}
