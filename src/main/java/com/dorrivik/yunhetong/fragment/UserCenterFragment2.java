/*
 * Shows the signed-in user's profile card (avatar, name, login email, identity-verification status
 * with a red reminder dot) and routes taps to the account, order, feedback, signature, contact and
 * settings screens. Every value drawn on screen is read from UserManager by initAuthStatus and
 * initUserInfo, first when the view is created and again after a user-detail refresh. Sticky
 * EventBus events trigger that refresh or swap the avatar directly. A refresh calls
 * UserManager.getUserDetail with this fragment as callback; onHttpOk stores the returned user,
 * broadcasts ChangeAuthStatusEvent and redraws. The verification button sends unverified users to
 * personal or company verification, first asking for the account type through a ChooseUserType
 * dialog when it is undefined.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.AccountMainActivity;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.BrowserActivity;
import com.dorrivik.yunhetong.activiy.SettingActivity;
import com.dorrivik.yunhetong.activiy.UserInfoActivityV6;
import com.dorrivik.yunhetong.auth2.company.activity.Auth2CompanyActivity;
import com.dorrivik.yunhetong.auth2.personal.activity.Auth2PersonalActivity;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.account.User;
import com.dorrivik.yunhetong.common.MCardImageUtil;
import com.dorrivik.yunhetong.dialog.ChooseUserType;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.event.AuthStatusChangedEvent;
import com.dorrivik.yunhetong.event.ChangeAuthStatusEvent;
import com.dorrivik.yunhetong.event.UserCenterAvatarChangeEvent;
import com.dorrivik.yunhetong.event.UserCenterRefreshEvent;
import com.dorrivik.yunhetong.fragment.base.BaseNoActionBarFragment;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.linkman.activity.LinkManManagerActivity;
import com.dorrivik.yunhetong.order.activity.OrderOutActivity;
import com.dorrivik.yunhetong.sign.activity.SignListActivity;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserCenterFragment2 extends BaseNoActionBarFragment implements ChooseUserType.ChooseUserTypeLister {
    /**
     * Request code handed to UserManager.getUserDetail by refresh.
     */
    public static final int REQUEST_REFRESH_USERINFO = 1002;
    @BindView(R.id.usercenter2_img_avatar)
    AppCompatImageView imgAvatar;
    @BindView(R.id.usercenter2_img_auth)
    AppCompatImageView imgAuth;
    @BindView(R.id.usercenter2_txt_name)
    TextView txtName;
    @BindView(R.id.usercenter2_txt_nickname)
    TextView txtNickname;
    @BindView(R.id.usercenter2_txt_auth)
    TextView txtAuth;
    @BindView(R.id.usercenter2_btn_myorder)
    LinearLayout btnMyorder;
    @BindView(R.id.usercenter2_btn_usercomments)
    LinearLayout btnUsercomments;
    @BindView(R.id.usercenter2_btn_signset)
    LinearLayout btnSignset;
    @BindView(R.id.usercenter2_btn_contacts)
    LinearLayout btnContacts;
    @BindView(R.id.usercenter2_btn_account)
    LinearLayout btnAccount;
    @BindView(R.id.usercenter2_btn_set)
    LinearLayout btnSet;
    @BindView(R.id.usercenter2_btn_userinfo)
    RelativeLayout btnUserinfo;
    @BindView(R.id.usercenter2_img_redpoint)
    AppCompatImageView imgRedpoint;
    Unbinder unbinder;
    /**
     * Status read during the most recent initAuthStatus call.
     */
    private UmUserBaseCertStatus certStatus;   //认证状态

    /**
     * Built on the first verification tap that needs it, then reused, so repeated taps never stack
     * dialogs.
     */
    ChooseUserType mChooseUserType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the two init calls below, because both write straight into
        // the bound fields.
        View view = inflater.inflate(R.layout.ly6_fragment_usercenter, container, false);
        unbinder = ButterKnife.bind(this, view);
        initAuthStatus();
        initUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, ButterKnife sets the bound view fields to null.
        unbinder.unbind();
    }

    @OnClick({R.id.usercenter2_btn_auth, R.id.usercenter2_btn_myorder, R.id.usercenter2_btn_usercomments, R.id.usercenter2_btn_signset
            , R.id.usercenter2_btn_contacts, R.id.usercenter2_btn_account, R.id.usercenter2_btn_set, R.id.usercenter2_btn_userinfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.usercenter2_btn_userinfo:
                UserInfoActivityV6.start(getActivity());
                break;
            case R.id.usercenter2_btn_auth:
                // Unverified or failed users may start verification; verified users get a success
                // toast, and any other status falls through to the "already submitted" toast.
                if (UserManager.isAuthFail(false) || UserManager.isAuthNot()) {
                    // With no account type stored, the user must pick personal or company first;
                    // onChooseUser continues from the dialog's answer.
                    if (UserManager.getUserType() == UserType.UnDefind) {
                        if (mChooseUserType == null) {
                            mChooseUserType = ChooseUserType.getChooseUserType(getActivity()).setmChooseUserTypeLister(this);
                        }
                        if (!mChooseUserType.isShowing()) {
                            mChooseUserType.show();
                        }

                    } else {
                        // A null type makes gotoAuth rely solely on the stored account type.
                        gotoAuth(getActivity(), null);
                    }
                } else if (UserManager.isAuthed(false)) {
                    ToastUtil.showToast("你的实名认证已成功");
                } else {
                    ToastUtil.showToast("你已提交资料，请稍后");
                }
                break;
            case R.id.usercenter2_btn_myorder:
                OrderOutActivity.start(getActivity());
                break;
            case R.id.usercenter2_btn_usercomments:
                // The feedback page URL carries the current session token.
                String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_feedback, SessionManager.getToken());
                BrowserActivity.start("意见反馈", url, getActivity());
                break;
            case R.id.usercenter2_btn_signset:
                SignListActivity.start(getActivity(), null, SignListActivity.SignOption.SHOW);
                break;
            case R.id.usercenter2_btn_contacts:
                LinkManManagerActivity.start(getActivity());
                break;
            case R.id.usercenter2_btn_account:
                AccountMainActivity.start(getActivity());
                break;
            case R.id.usercenter2_btn_set:
                SettingActivity.start(getActivity());
                break;
        }
    }


    private void initAuthStatus() {
        certStatus = UserManager.getUmUserBaseCertStatus();
        // With no stored status the icon, text and red dot keep their current state.
        if (certStatus == null) {
            return;
        }
        if (certStatus == UmUserBaseCertStatus.Authed) {
            imgAuth.setImageDrawable(getResources().getDrawable(R.drawable.ic6_auth_already));
            txtAuth.setTextColor(getResources().getColor(R.color.white));
        } else {
            imgAuth.setImageDrawable(getResources().getDrawable(R.drawable.ic6_auth_failed));
        }
        MTextViewUtil.setText(txtAuth, certStatus.statusMsg);

        //未认证和未通过时，显示红点
        if (certStatus == UmUserBaseCertStatus.Authed || certStatus == UmUserBaseCertStatus.Authing) {
            imgRedpoint.setVisibility(View.INVISIBLE);
        } else {
            imgRedpoint.setVisibility(View.VISIBLE);
        }
    }

    private void initUserInfo() {
        MCardImageUtil.setCircleImageNostra13(getActivity(), imgAvatar, UserManager.getAvatar(getActivity()));
        MTextViewUtil.setText(txtName, UserManager.getUserName());
        // The login email is displayed in the nickname field.
        MTextViewUtil.setText(txtNickname, UserManager.getLoginEmail());

        // The real name is shown only once verification has succeeded.
        if (UserManager.isAuthed(false)) {
            txtName.setVisibility(View.VISIBLE);
        } else {
            txtName.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the user is unverified or failed verification. Person is checked before
     * Company, and in each check the stored type or the argument can match, so a stored Person
     * opens personal verification even when called with Company. With stored UnDefind and argument
     * Company, company verification opens; if neither matches, no screen starts.
     */
    public static void gotoAuth(Context context, UserType userType) {
        if (UserManager.isAuthFail(false) || UserManager.isAuthNot()) {
            if (UserManager.getUserType() == UserType.Person || userType == UserType.Person) {
                Auth2PersonalActivity.start(context);
            } else if (UserManager.getUserType() == UserType.Company || userType == UserType.Company) {
                Auth2CompanyActivity.start(context);
            }
        }
    }


    @Override
    public void onChooseUser(UserType userType, Dialog dialog) {
        // The dialog is closed before the verification screen is started.
        dialog.cancel();
        gotoAuth(getActivity(), userType);
    }

    /**
     * Being sticky, this is delivered even if the avatar changed before this fragment subscribed;
     * the new image URL is drawn at once, with no server round-trip.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserCenterAvatarChangeEvent event) {
        Lx.d("ContractParter", "UserCenterAvatarChangeEvent event ");
        if (event != null) {
            MCardImageUtil.setCircleImageNostra13(getActivity(), imgAvatar, event.imageUrl);
            event.removeSelf();
        }
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * A status change reloads user details quietly, without a progress indicator.
     */
    @Subscribe(sticky = true)
    public void onEvent(AuthStatusChangedEvent event) {
        event.removeSelf();
        refresh(false);
    }

    /**
     * An explicit refresh request reloads user details with a progress indicator.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserCenterRefreshEvent event) {
        event.removeSelf();
        refresh(true);
    }

    private void refresh(boolean showProgress) {
        // The response comes back through onHttpOk with REQUEST_REFRESH_USERINFO.
        UserManager.getUserDetail(getActivity(), this, REQUEST_REFRESH_USERINFO, showProgress);
    }

    @Override
    public void onHttpOk(String url, JSONObject jsonObject, int RequestCode) {
        super.onHttpOk(url, jsonObject, RequestCode);
        // The user is replaced only when the result is successful, carries data and parses to a
        // non-null user.
        if (MResultUtil.isSuccess(jsonObject) && MResultUtil.getDATA(jsonObject) != null) {
            User user = User.getUserByJsonData(jsonObject);
            if (user != null) {
                // Copies the locally held password onto the parsed user so that replacing the
                // stored user keeps it.
                user.setPassword(UserManager.getPassword());
                UserManager.setUser(user);
            }
        }
        // Runs whether or not the response succeeded and for any request code: listeners are
        // notified, and the screen is redrawn from whatever UserManager now holds.
        ChangeAuthStatusEvent.publishChangeAuthStatusEvent();
        initAuthStatus();
        initUserInfo();
    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {
        super.onHttpComplete(url, RequestCode);
    }
}
