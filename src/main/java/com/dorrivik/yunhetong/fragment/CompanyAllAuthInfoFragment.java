/*
 * Shows the company authentication data that has already been submitted, read-only, with images
 * that open a preview when tapped. initView binds every view into the public fields and starts a
 * GET for the company base info, with this fragment as the callback. onHttpOk turns the response
 * into a CompanyAuth, and fillCompanyInfo writes it into the views, choosing the agent or the
 * personal layout for the representative block. A re-authenticate menu item appears only while
 * UserManager reports a failed authentication, and it sends the host UserOrCompayAuthActivity back
 * to the company info step.
 */
package com.dorrivik.yunhetong.fragment;
import com.dorrivik.yunhetong.util.TextBinder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.UserOrCompayAuthActivity;
import com.dorrivik.yunhetong.auth.base.BaseAuthCommonOptFragment;
import com.dorrivik.yunhetong.auth.type.CardType;
import com.dorrivik.yunhetong.bean.CompanyAuth;
import com.dorrivik.yunhetong.util.ImageLoader;

import org.json.JSONObject;

/**
 * 显示真实认证和企业认证信息
 */
public class CompanyAllAuthInfoFragment extends BaseAuthCommonOptFragment implements
        View.OnClickListener {
    public static final String TAG = "CompanyAllAuthInfoFragment";
    public static final int MENU_REAUTH = 1;
    public TextView legalNameView;// 名字
    public TextView legalPhoneView;
    public TextView legalCardView;
    public TextView cardTypeView;
    public TextView codeView;

    public TextView companyCardTypeView;
    public TextView companyNameView;

    public TextView phoneView;

    public TextView addressView;

    public ImageView cardImageA;
    public ImageView cardImageB;
    public ImageView codeImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_company_all_auth_info_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);

        initView();
        return ui;
    }

    @Override
    public void initView() {
        // The title is cleared to an empty string.
        ActionBarUtil.setTitle(getActivity(), "");
        // Each image view gets this fragment as its click listener, and onClick previews whichever
        // of the three was tapped.
        cardImageA = mAQuery.id(R.id.yht_auth_company_cardimage1).getImageView();
        cardImageA.setOnClickListener(this);
        cardImageB = mAQuery.id(R.id.yht_auth_company_cardimage2).getImageView();
        cardImageB.setOnClickListener(this);
        codeImage = mAQuery.id(R.id.yht_auth_company_code1image).getImageView();
        codeImage.setOnClickListener(this);


        cardTypeView = mAQuery.id(R.id.auth_company_cardtype_change).getTextView();

        companyCardTypeView = mAQuery.id(R.id.auth_company_companycardtype_change).getTextView();
        companyNameView = mAQuery.id(R.id.yht_auth_company_name).getTextView();
        codeView = mAQuery.id(R.id.yht_auth_company_code).getTextView();

        phoneView = mAQuery.id(R.id.yht_auth_companyinfo_phone).getTextView();
        addressView = mAQuery.id(R.id.yht_auth_companyinfo_address).getTextView();

        legalNameView = mAQuery.id(R.id.yht_auth_company_legalname).getTextView();// 名字
        legalPhoneView = mAQuery.id(R.id.yht_auth_company_legalphone).getTextView();
        legalCardView = mAQuery.id(R.id.yht_auth_company_legalcardnumber).getTextView();
        // 已提交的认证资料由服务端给出, 在 onHttpOk 中填充
        HttpClientProxy.getInstance().get(getActivity(), LxUrlUtil.getUrl(R.string.user_companyAuth_getCompanyBaseInfo), this, 0);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // MResultUtil.getObjDATA pulls the data part out of the response before parsing; a null
        // CompanyAuth leaves the views unfilled.
        CompanyAuth mCompanyAuth = CompanyAuth.jsonToObject(MResultUtil.getObjDATA(object));
        // isAdded guards against a reply that arrives after the fragment has left its activity,
        // when the views should not be written.
        if (isAdded() && mCompanyAuth != null) {
            fillCompanyInfo(mCompanyAuth);
        }
    }

    /**
     * Fills the representative block for a non-agent submission: name, phone, ID number, both ID
     * images and the card type name from CardType.fromIdType. The section titles keep their layout
     * text.
     */
    private void fillPersonInfo(CompanyAuth mCompanyAuth) {
        // 是个人
        TextBinder.setText(legalNameView, mCompanyAuth.getRepsName());
        TextBinder.setText(legalPhoneView, mCompanyAuth.getCellNum());
        TextBinder.setText(legalCardView, mCompanyAuth.getIdCard());
        ImageLoader.loadImage(cardImageA, mCompanyAuth.getIdCardImgA(), true);
        ImageLoader.loadImage(cardImageB, mCompanyAuth.getIdCardImgB(), true);
        // 显示是身份证/护照/港澳通行证
        TextBinder.setText(cardTypeView, CardType.fromIdType(mCompanyAuth.getIdType()).name);
    }

    /**
     * 填充代理人信息
     *
     * @param mCompanyAuth
     */
    private void fillAgentInfo(CompanyAuth mCompanyAuth) {
        TextBinder.setText(legalNameView, mCompanyAuth.getRepsName());
        TextBinder.setText(legalPhoneView, mCompanyAuth.getCellNum());
        TextBinder.setText(legalCardView, mCompanyAuth.getIdCard());
        // 显示代理人认证的时候自己的身份证阿照片
        ImageLoader.loadImage(cardImageA, mCompanyAuth.getIdCardImgA(), true);
        ImageLoader.loadImage(cardImageB, mCompanyAuth.getIdCardImgB(), true);
        TextBinder.setText(cardTypeView, CardType.fromIdType(mCompanyAuth.getIdType()).name);
        // Unlike the personal case, the name and phone titles are cleared, and the section title
        // is changed to a label meaning agent authentication data.
        TextBinder.setText(mAQuery.id(R.id.yht_auth_company_legalname_title).getTextView(), "");
        TextBinder.setText(mAQuery.id(R.id.yht_auth_company_legalphone_title).getTextView(), "");
        TextBinder.setText(mAQuery.id(R.id.yht_auth_company_per_or_proxy_title).getTextView(), "代理人认证资料");


    }

    /**
     * 填充公司信息
     *
     * @param mCompanyAuth
     */
    private void fillCompanyInfo(CompanyAuth mCompanyAuth) {
        TextBinder.setText(companyNameView, mCompanyAuth.getCorpName());
        // isAgent decides which fill method runs. Both write the same name, phone, ID and image
        // views, and only the agent path also rewrites the section titles.
        if (mCompanyAuth.isAgent()) {
            fillAgentInfo(mCompanyAuth);
        } else {
            fillPersonInfo(mCompanyAuth);
        }
        // 公司信息
        String orgNumber = mCompanyAuth.getLicenseNum();

        // An empty or null license number selects the corporate code with the organisation code
        // image; otherwise the license number and its own image are shown. For example, licenseNum
        // "" shows getCorpCode() and getOrgCodeImg().
        if (TextUtils.isEmpty(orgNumber)) {
            // companyCardTypeView is set to an empty string in both branches.
            TextBinder.setText(companyCardTypeView, "");
            TextBinder.setText(codeView, mCompanyAuth.getCorpCode());
            ImageLoader.loadImage(codeImage, mCompanyAuth.getOrgCodeImg(), true);
        } else {
            TextBinder.setText(companyCardTypeView, "");
            TextBinder.setText(codeView, orgNumber);
            ImageLoader.loadImage(codeImage, mCompanyAuth.getLicenseNumImg(), true);
        }
        // 电话
        TextBinder.setText(phoneView, mCompanyAuth.getTelNo());
        TextBinder.setText(addressView, mCompanyAuth.getCorpAddr());


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The reauth item is added only when isAuthFail(false) returns true; otherwise this
        // fragment adds nothing to the menu.
        boolean canReauth = UserManager.isAuthFail(false);
        if (canReauth) {
            ActionBarUtil.add(menu, getActivity(), Menu.NONE, MENU_REAUTH,
                    Menu.NONE,
                    R.string.reauth);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REAUTH:
                ((UserOrCompayAuthActivity) getActivity()).showCompanyInfo();
                break;
        }
        // The superclass result is returned even when MENU_REAUTH was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // 显示照片
        switch (v.getId()) {
            case R.id.yht_auth_company_cardimage1:
                previewImage(v);
                break;

            case R.id.yht_auth_company_cardimage2:
                previewImage(v);
                break;
            case R.id.yht_auth_company_code1image:
                previewImage(v);
                break;
        }
    }
}
