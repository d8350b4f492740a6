/*
 * Shows the user centre screen and sends taps on its entries to other screens. onCreate inflates
 * the layout, sets the title and then registers this activity as the click handler for each entry.
 * onClick picks the target screen by view id.
 */
package com.dorrivik.yunhetong.activiy;

import android.os.Bundle;
import android.view.View;

import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.order.activity.OrderOutActivity;

public class UserCenterActivity extends MActionBarActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_usercenter_activity);
        ActionBarUtil.setTitle(this, R.string.ac_t_usercenter);
        setupClickListeners();
    }

    private void setupClickListeners() {
        getAQuery().id(R.id.usercenter_order).clicked(this);
        getAQuery().id(R.id.usercenter_sign).clicked(this);
        getAQuery().id(R.id.usercenter_userinfo).clicked(this);
        getAQuery().id(R.id.usercenter_contacts).clicked(this);
        // The lawyer order entry is only shown to lawyers
        if (UserManager.isLawer()) {
            // visible() runs before clicked(), so for non-lawyers this entry keeps its layout
            // visibility and gets no listener.
            getAQuery().id(R.id.usercenter_laworder).visible()
                    .clicked(this);
        }
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.usercenter_order:
                OrderOutActivity.start(this);
                break;
            // The lawyer-order entry opens the same order screen as the ordinary order entry.
            case R.id.usercenter_laworder:
                OrderOutActivity.start(this);
                break;
            case R.id.usercenter_sign:
                SignManagerActivity.startDefault(this);
                break;
            case R.id.usercenter_userinfo:
                ActivityJumpUtil.jump(this, UserInfoActivity.class);
                break;
            case R.id.usercenter_contacts:
                LinkManActivity.start(this);
                break;

            // Ids without a registered listener never reach here and are ignored.
            default:
                break;
        }
    }

}
