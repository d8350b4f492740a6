/*
 * Binds the personal-info form's views onto the fragment's fields and sends clicks on the submit
 * button and on three row containers to the fragment's single onClick method. The constructor must
 * receive the inflated root as source. Each lookup throws if its id is missing or the view has the
 * wrong type. unbind undoes the binding: it clears the fragment's fields, detaches the four
 * listeners and drops the held views. It may succeed only once per binding.
 */
package com.dorrivik.yunhetong.auth2.personal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;

public class AuthPersonalInfoFragment_ViewBinding implements Unbinder
{
    /**
     * Kept so unbind can clear the fragment's fields; set to null by unbind, which marks the
     * binding as cleared.
     */
    private AuthPersonalInfoFragment target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners after the
     * fragment's own references are gone.
     */
    private View sumbitView;
    private View llRight1View;
    private View llRight2View;
    private View llRight3View;

    @UiThread
    public AuthPersonalInfoFragment_ViewBinding(final AuthPersonalInfoFragment target,
            View source)
    {
        this.target = target;

        target.cev_name = Utils.findRequiredViewAsType(source, R.id.ev_name,
                "field 'cev_name'", CleanableEditeTextView.class);
        target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type,
                "field 'cardType'", Spinner.class);
        target.cev_card_numb = Utils.findRequiredViewAsType(source, R.id.ev_card_numb,
                "field 'cev_card_numb'", CleanableEditeTextView.class);
        View view;
        // One lookup serves both the field and the click listener, so the description names both
        // and a failure message says which binding broke.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'sumbit' and method \'onClick\'");
        target.sumbit = Utils.castView(view, R.id.btn_submit, "field 'sumbit'",
                Button.class);
        sumbitView = view;
        // Butter Knife's debouncing listener shares one flag that blocks further clicks until a
        // reset is posted to the main thread, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The rows have no fragment field, only a click binding, so all four views share one
        // onClick and the fragment must tell them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.ll_right1, "method \'onClick\'");
        llRight1View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right2, "method \'onClick\'");
        llRight2View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right3, "method \'onClick\'");
        llRight3View = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // Each list is built in the order 1, 2, 3, so index i in iv_lefts, ll_rights, tv_rights,
        // fl_rights and iv_rights refers to the same row.
        target.iv_lefts = Utils
                .listOf(Utils.findRequiredViewAsType(source, R.id.iv_left1,
                        "field 'iv_lefts'", ImageView.class),
                        Utils.findRequiredViewAsType(source, R.id.iv_left2,
                                "field 'iv_lefts'", ImageView.class),
                        Utils.findRequiredViewAsType(source, R.id.iv_left3,
                                "field 'iv_lefts'", ImageView.class));
        target.ll_rights = Utils.listOf(Utils.findRequiredViewAsType(source,
                R.id.ll_right1_1, "field 'll_rights'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_right2_1,
                        "field 'll_rights'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_right3_1,
                        "field 'll_rights'", LinearLayout.class));
        target.tv_rights = Utils.listOf(Utils.findRequiredViewAsType(source,
                R.id.tv_right1, "field 'tv_rights'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_right2,
                        "field 'tv_rights'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_right3,
                        "field 'tv_rights'", TextView.class));
        target.fl_rights = Utils.listOf(Utils.findRequiredViewAsType(source,
                R.id.fl_right1, "field 'fl_rights'", FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.fl_right2,
                        "field 'fl_rights'", FrameLayout.class),
                Utils.findRequiredViewAsType(source, R.id.fl_right3,
                        "field 'fl_rights'", FrameLayout.class));
        target.iv_rights = Utils.listOf(Utils.findRequiredViewAsType(source,
                R.id.iv_right1, "field 'iv_rights'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_right2,
                        "field 'iv_rights'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_right3,
                        "field 'iv_rights'", ImageView.class));
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // The target is copied to a local and the field is nulled first, so a second call fails
        // with IllegalStateException instead of clearing fields twice.
        AuthPersonalInfoFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cev_name = null;
        target.cardType = null;
        target.cev_card_numb = null;
        target.sumbit = null;
        target.iv_lefts = null;
        target.ll_rights = null;
        target.tv_rights = null;
        target.fl_rights = null;
        target.iv_rights = null;

        // The anonymous listeners capture the fragment, so a view that outlived the fragment would
        // keep it reachable unless the listener is removed here.
        sumbitView.setOnClickListener(null);
        sumbitView = null;
        llRight1View.setOnClickListener(null);
        llRight1View = null;
        llRight2View.setOnClickListener(null);
        llRight2View = null;
        llRight3View.setOnClickListener(null);
        llRight3View = null;
    }
}
