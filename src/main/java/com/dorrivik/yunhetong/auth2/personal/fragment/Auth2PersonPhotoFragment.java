/*
 * Second step of personal verification: two photo slots for the front and back of the ID card, and
 * a button to finish. Tapping a slot opens SingleCardUploadActivity with that slot's request code
 * and the presenter's earlier image for it. Successful results go to the presenter, which calls
 * back showUploadedImageA or showUploadedImageB to load the picture. Completing asks the presenter
 * to finish verification; afterCompleteAuth then marks the user as being verified, publishes a
 * change event and closes the host activity. The presenter also saves and restores its own state
 * across recreation.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.imageUpload.ImageBean;
import com.dorrivik.yunhetong.auth2.imageUpload.SingleCardUploadActivity;
import com.dorrivik.yunhetong.auth2.personal.PersonalConstants;
import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.auth2.personal.presenter.Auth2PersonPhotoPresenter;
import com.dorrivik.yunhetong.auth2.personal.presenter.IAuth2PersonPhotoPresenter;
import com.dorrivik.yunhetong.auth2.personal.v.IAuth2PersonPhotoFragment;
import com.dorrivik.yunhetong.basiclib.utils.MActivityUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;

/**
 * 认证照片fragment.
 */

@Deprecated
public class Auth2PersonPhotoFragment extends CommonFragment implements View.OnClickListener, IAuth2PersonPhotoFragment {

    public static final String TAG = "Auth2PersonPhotoFragment";

    /**
     * Created in onCreateView and used by every later callback, so none of those callbacks may run
     * before the view is created.
     */
    IAuth2PersonPhotoPresenter mIAuth2PersonPhotoPresenter;

    @BindView(R.id.card_a_ly)
    LinearLayout cardALy;
    @BindView(R.id.card_a)
    ImageView cardA;
    @BindView(R.id.card_b_ly)
    LinearLayout cardBLy;
    @BindView(R.id.card_b)
    ImageView cardB;

    /**
     * Set by start before the fragment is added. It reaches the presenter only when onCreateView
     * builds it.
     */
    int idType;

    @Override
    public void initView(View ui) {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.auth2_personal_photo_fg, null);
        ButterKnife.bind(this, ui);
        // The presenter is created after binding, so its callbacks can reach cardA and cardB. It
        // takes idType, which start has already set.
        mIAuth2PersonPhotoPresenter = new Auth2PersonPhotoPresenter(this, idType);
        // On first creation savedInstanceState is null; it is passed on unchanged.
        mIAuth2PersonPhotoPresenter.reStoreInstanceState(savedInstanceState);
        return ui;
    }

    public static void start(Auth2PersonalActivity ac, int idType) {
        Auth2PersonPhotoFragment fg = new Auth2PersonPhotoFragment();
        fg.idType = idType;
        // The fragment is added over the current one and pushed onto the back stack, so pressing
        // back pops it and shows the info form again.
        ac.getSupportFragmentManager().beginTransaction()
                .addToBackStack(TAG)
                .add(R.id.content_frame, fg).commit();
    }

    @OnClick({R.id.card_a_ly, R.id.card_b_ly, R.id.complete_auth})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card_a_ly) {
            // The presenter's current bean for slot A goes with the launch, so the upload screen
            // can start from any image already picked.
            SingleCardUploadActivity.start(this, PersonalConstants.RequestCode_CARD_A, mIAuth2PersonPhotoPresenter.getCardAPre());
        } else if (id == R.id.card_b_ly) {
            SingleCardUploadActivity.start(this, PersonalConstants.RequestCode_CARD_B, mIAuth2PersonPhotoPresenter.getCardBPre());
        } else if (id == R.id.complete_auth) {
            // getActivity() is passed in for the presenter's request. The presenter reports
            // success through afterCompleteAuth.
            mIAuth2PersonPhotoPresenter.completeAuth(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, so the presenter's images stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            mIAuth2PersonPhotoPresenter.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIAuth2PersonPhotoPresenter.onSaveInstanceState(outState);
    }

    @Override
    public void showUploadedImageA(ImageBean wrap) {
        // With a null bean or an empty path nothing is loaded, and the slot keeps its previous
        // image.
        if (wrap != null && !TextUtils.isEmpty(wrap.path)) {
            Glide.with(this).load(wrap.path).into(cardA);
        }
    }

    @Override
    public void showUploadedImageB(ImageBean wrap) {
        if (wrap != null && !TextUtils.isEmpty(wrap.path)) {
            Glide.with(this).load(wrap.path).into(cardB);
        }
    }

    @Override
    public void afterCompleteAuth() {
        // The status is stored as Authing before the event is published, so the event goes out
        // after the change is recorded. Only then is the host activity finished.
        UserManager.updateCertStatus(UmUserBaseCertStatus.Authing.status);
        AuthStatusChangedEvent.publishAuthStatusChangedEvent();
        MActivityUtil.finish(getActivity());
    }
}
