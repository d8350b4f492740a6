/*
 * Shows the company-verification photo step: a company-document slot, front and back ID slots, a
 * fourth slot shown only for an agent, and a completion button. start builds the fragment with
 * three type values and pushes it onto the activity's back stack. onCreateView hands those values
 * to a presenter, which holds the image state, and passes the fragment in as
 * IAuth2CompanyPhotoFragment. The show methods and afterCompleteAuth are what the presenter calls
 * back. Tapping a slot opens SingleCardUploadActivity, and successful results go back to the
 * presenter through onActivityResult.
 */
package com.dorrivik.yunhetong.auth2.company.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.auth2.company.activity.Auth2CompanyActivity;
import com.dorrivik.yunhetong.auth2.company.presenter.Auth2CompanyPhotoPresenter;
import com.dorrivik.yunhetong.auth2.company.presenter.IAuth2CompanyPhotoFragment;
import com.dorrivik.yunhetong.auth2.company.presenter.IAuth2CompanyPhotoPresenter;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;
import com.dorrivik.yunhetong.auth2.imageUpload.SingleCardUploadActivity;
import com.dorrivik.yunhetong.basiclib.utils.MActivityUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;

public class Auth2CompanyPhotoFragment extends CommonFragment implements View.OnClickListener, IAuth2CompanyPhotoFragment {

    /**
     * Name of the back-stack entry recorded by start.
     */
    public static final String TAG = "Auth2PersonPhotoFragment";

    @BindView(R.id.compamy_card)
    ImageView card_company;
    @BindView(R.id.compamy_card_ly)
    LinearLayout compamyCardLy;

    @BindView(R.id.card_a)
    ImageView cardA;
    @BindView(R.id.card_a_ly)
    LinearLayout cardALy;

    @BindView(R.id.card_b)
    ImageView cardB;
    @BindView(R.id.card_b_ly)
    LinearLayout cardBLy;

    @BindView(R.id.card_wt)
    ImageView cardWt;
    @BindView(R.id.card_wt_ly)
    LinearLayout cardWTLy;

    @BindView(R.id.imagea)
    public TextView imagea;
    @BindView(R.id.imageb)
    public TextView imageb;
    @BindView(R.id.imagec)
    public TextView imagec;
    /**
     * start sets these three before the fragment is attached. onCreateView reads them to build the
     * presenter; after that, initView asks the presenter instead of reading these fields.
     */
    public int cardType;
    public int isAgent;
    public int idType;


    IAuth2CompanyPhotoPresenter mIAuth2CompanyPhotoPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container; the fragment manager attaches the returned view itself.
        View ui = inflater.inflate(R.layout.auth2_company_photo_fg, null);
        ButterKnife.bind(this, ui);

        // A new presenter is built each time the view is created, so its state survives only
        // through the restore call below.
        mIAuth2CompanyPhotoPresenter =
                new Auth2CompanyPhotoPresenter(this, cardType, isAgent, idType);

        // savedInstanceState is null on a first start. The restore runs before initView, which
        // reads its values from the presenter.
        mIAuth2CompanyPhotoPresenter.reStoreInstanceState(savedInstanceState);

        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui) {

        // This local shadows the field and takes the presenter's value. The values 1, 2 and 3 each
        // pick a document name; any other value keeps the default, which is the same name as 1.
        int idType = mIAuth2CompanyPhotoPresenter.getIdType();
        String idName = "身份证";
        switch (idType) {
            case 1:
                idName = "身份证";
                break;
            case 2:
                idName = "护照";
                break;
            case 3:
                idName = "军官证";
                break;
            default:
                break;
        }

        // Only cardType 0 gets the first company-document label; every other value, not just 1,
        // gets the second.
        if (mIAuth2CompanyPhotoPresenter.getCardType() == 0) {
            MTextViewUtil.setText(imagec, "营业执照");
        } else {
            MTextViewUtil.setText(imagec, "组织机构代码");
        }

        // For an agent, the ID labels name the agent and the extra slot is shown. Otherwise they
        // name the legal representative, and the slot is set to GONE so it takes no space in the
        // layout.
        if (mIAuth2CompanyPhotoPresenter.isAgent()) {
            imagea.setText("代理人" + idName + "正面");
            imageb.setText("代理人" + idName + "反面");
            cardWTLy.setVisibility(View.VISIBLE);
        } else {
            imagea.setText("法人" + idName + "正面");
            imageb.setText("法人" + idName + "反面");
            cardWTLy.setVisibility(View.GONE);
        }
    }

    /**
     * Adds rather than replaces the fragment in content_frame and records the transaction under
     * TAG, so Back removes it and reveals the screen beneath. The fields are set before commit, so
     * they are in place when onCreateView runs.
     */
    public static void start(Auth2CompanyActivity activity, int cardType, int isAgent, int idType) {

        Auth2CompanyPhotoFragment fragment = new Auth2CompanyPhotoFragment();
        fragment.cardType = cardType;
        fragment.isAgent = isAgent;
        fragment.idType = idType;

        activity.getSupportFragmentManager().beginTransaction()
                .addToBackStack(TAG)
                .add(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * One handler serves all five clickable views. Each slot passes its own number, 1 to 4,
     * together with the presenter's current image for that slot. complete_auth hands the host
     * activity to the presenter.
     */
    @OnClick({R.id.compamy_card_ly, R.id.card_a_ly, R.id.card_b_ly, R.id.card_wt_ly, R.id.complete_auth})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compamy_card_ly:
                //选择证件照
                SingleCardUploadActivity
                        .start(this, 1, mIAuth2CompanyPhotoPresenter.getCompanyCardYyyzOrZzjgPre());
                break;
            case R.id.card_a_ly:
                //选择头像
                SingleCardUploadActivity
                        .start(this, 2, mIAuth2CompanyPhotoPresenter.getCardAPre());
                break;
            case R.id.card_b_ly:
                //选择证件照
                SingleCardUploadActivity
                        .start(this, 3, mIAuth2CompanyPhotoPresenter.getCardBPre());
                break;
            case R.id.card_wt_ly:
                //选择证件照
                SingleCardUploadActivity
                        .start(this, 4, mIAuth2CompanyPhotoPresenter.getCompanyCardWtPre());
                break;
            case R.id.complete_auth:
                mIAuth2CompanyPhotoPresenter.completeAuth(getActivity());
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are dropped here, so the presenter only sees RESULT_OK
        // results. The superclass method is not called.
        if (resultCode == Activity.RESULT_OK) {
            mIAuth2CompanyPhotoPresenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state goes into the same bundle that a later onCreateView passes to
        // reStoreInstanceState.
        mIAuth2CompanyPhotoPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void showUploadedImageA(ImageBean wrap) {
        // A null bean or an empty path leaves the slot's current image unchanged. Glide.with(this)
        // ties the load to this fragment's lifecycle.
        if (wrap == null || TextUtils.isEmpty(wrap.path)) {
            return;
        }
        Glide.with(this).load(wrap.path).into(cardA);
    }

    @Override
    public void showUploadedImageB(ImageBean wrap) {
        if (wrap == null || TextUtils.isEmpty(wrap.path)) {
            return;
        }
        Glide.with(this).load(wrap.path).into(cardB);
    }

    @Override
    public void showUploadedImageC(ImageBean wrap) {
        if (wrap == null || TextUtils.isEmpty(wrap.path)) {
            return;
        }
        // The company-document slot draws into card_company, the view bound to compamy_card.
        Glide.with(this).load(wrap.path).into(card_company);
    }

    @Override
    public void showUploadedImageWt(ImageBean wrap) {
        if (wrap == null || TextUtils.isEmpty(wrap.path)) {
            return;
        }
        Glide.with(this).load(wrap.path).into(cardWt);
    }

    @Override
    public void afterCompleteAuth() {
        // Publishes the status change first, then closes the host activity, which ends the whole
        // flow rather than just popping this fragment.
        AuthStatusChangedEvent.publishAuthStatusChangedEvent();
        MActivityUtil.finish(getActivity());
    }
}
