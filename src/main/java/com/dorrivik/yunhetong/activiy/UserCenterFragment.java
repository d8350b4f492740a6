/*
 * Builds the user-center page. It inflates the layout, loads the avatar, shows the login email
 * and, when UserManager reports the user as authed, the real name. It registers itself as the
 * click listener for eight rows. onClick routes each row id either to logout or to another screen.
 * onCreateView creates mAQuery before calling initView because bindViews reads every view through
 * it.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;

public class UserCenterFragment extends BaseEnableActionBarFragment implements View.OnClickListener {
    public static final String TAG = "UserCenterFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_* attributes from the XML are not applied.
        View root = inflater.inflate(R.layout.ly_usercenter_activity, null);
        // Must be set before initView, since bindViews uses it on every line.
        mAQuery = new AjaxQuery(getActivity(), root);
        initView();
        return root;
    }

    @Override
    public void initView() {
        super.initView();
        bindViews();

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Clears the title, since the page shows its own header content.
        ActionBarUtil.setTitle(getActivity(), "");
    }

    private void bindViews() {


        ImageLoader.loadImage(mAQuery.id(R.id.user_logo).getImageView(),
                UserManager.getAvatar(getActivity()),
                true);


        mAQuery.id(R.id.usercenter_sign).clicked(this);
        mAQuery.id(R.id.usercenter_contacts).clicked(this);
        mAQuery.id(R.id.login_out_bt).clicked(this);
        mAQuery.id(R.id.usercenter_movie).clicked(this);
        mAQuery.id(R.id.usercenter_about).clicked(this);
        mAQuery.id(R.id.usercenter_change_account).clicked(this);
        mAQuery.id(R.id.usercenter_userinfo).clicked(this);
        mAQuery.id(R.id.usercenter_welcome).clicked(this);

        // The real-name view is made visible only in this case. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (UserManager.isAuthed(false)) {
            mAQuery.id(R.id.usercenter_realName).getTextView().setVisibility(View.VISIBLE);
            TextBinder.setText(mAQuery.id(R.id.usercenter_realName).getTextView(),
                    UserManager.getUserName());
        }


        // Set regardless of authentication state.
        TextBinder.setText(mAQuery.id(R.id.usercenter_Email).getTextView(),
                UserManager.getLoginEmail());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids without a case, or views registered without one, fall through and do nothing.
        switch (id) {
            case R.id.login_out_bt:
                //退出登陆

                UserManager.logout(getActivity(), null);
                break;
            case R.id.usercenter_userinfo:
                //用户信息
                UserInfoActivity.start(getActivity());

                break;

            case R.id.usercenter_sign:
                //我的签名
                SignManagerActivity.startDefault(getActivity());
                break;

            case R.id.usercenter_contacts:
                //常用联系人
                LinkManActivity.start(getActivity());
                break;

            case R.id.usercenter_movie:
                //视频教程
                ActivityJumpUtil.openLinkBySystem(getActivity(), getResources().getString(R.string.url_vedio));
                break;
            case R.id.usercenter_about:
                //关于
                ActivityJumpUtil.jump(getActivity(), AboutUsActivity.class);
                break;

            case R.id.usercenter_welcome:
                //欢迎页面
                WelcomeActivity.show(getActivity());
                break;

            case R.id.usercenter_change_account:
                //切换
                SameCellNumAccountActivity.start(getActivity());
                break;

        }
    }
}
