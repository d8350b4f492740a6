/*
 * Looks up the user-info screen's views in a source view, stores them in the UserInfoActivityV6
 * fields, and sends clicks on the avatar row to target.onViewClicked. unbind reverses this by
 * nulling each field and detaching the one click listener. The one-argument constructor searches
 * the window's decor view, so it must run after the activity has set its content view. Any
 * required view that is missing makes the constructor fail.
 */
package com.dorrivik.yunhetong.activiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;

public class UserInfoActivityV6_ViewBinding implements Unbinder {
    private UserInfoActivityV6 target;

    /**
     * Holds the avatar row so that unbind can remove the listener attached to it.
     */
    private View view2131297251;

    @UiThread
    public UserInfoActivityV6_ViewBinding(UserInfoActivityV6 target) {
        // The decor view is the root of the whole window hierarchy, so every id below is searched
        // across the full screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivityV6_ViewBinding(final UserInfoActivityV6 target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.userinfo6_btn_avatar, "field 'btnAvatar' and method 'onViewClicked'");
        target.btnAvatar = Utils.castView(view, R.id.userinfo6_btn_avatar, "field 'btnAvatar'", LinearLayout.class);
        view2131297251 = view;
        // The debouncing listener ignores repeated clicks that arrive before the current click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.txtAccountname = Utils.findRequiredViewAsType(source, R.id.userinfo6_txt_accountname, "field 'txtAccountname'", TextView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.userinfo6_txt_username, "field 'txtUsername'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.userinfo6_txt_phone, "field 'txtPhone'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.userinfo6_img_avatar, "field 'imgAvatar'", AppCompatImageView.class);
        target.layoutName = Utils.findRequiredViewAsType(source, R.id.userinfo6_layout_name, "field 'layoutName'", LinearLayout.class);
        target.lineName = Utils.findRequiredView(source, R.id.userinfo6_line_name, "field 'lineName'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivityV6 target = this.target;
        // target is cleared on the first call, so a second call to unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAvatar = null;
        target.txtAccountname = null;
        target.txtUsername = null;
        target.txtPhone = null;
        target.imgAvatar = null;
        target.layoutName = null;
        target.lineName = null;

        // Removing the anonymous listener drops its captured reference to the activity.
        view2131297251.setOnClickListener(null);
        view2131297251 = null;
    }
}
