/*
 * Lets the user choose how to prove ownership before changing the bound phone, with each method
 * shown as a ViewPager page. Page 0 is always the old-phone SMS check. A second page, the company
 * or personal card check chosen by user type, is added only for authenticated users. Header taps
 * and page swipes both go through setState, so the highlighted tab follows the current page.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.enums.UserType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择修改绑定手机验证方式
 * <p>
 * 修改手机号码：
 * 1.通过原始手机号码修改
 * 2.身份证信息实名认证换绑手机号码
 */

public class ChangeBindPhoneChooseWayFragment extends ChangeBindPhoneBaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_id_check)
    LinearLayout idCheck;

    @BindView(R.id.ll_phone_check)
    LinearLayout phoneCheck;

    @BindView(R.id.vp_update_bind_content)
    ViewPager vp_content;

    @BindView(R.id.iv_id_check)
    ImageView imgId;

    @BindView(R.id.tv_id_check)
    TextView tvIdCheck;

    public static final String TAG = "ChangeBindPhoneChooseWayFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_changephonechooseway_fragment, container, false);
        ButterKnife.bind(this, ui);
        initView(ui);
        return ui;
    }

    @Override
    public String getToobarCustomTitle() {
        return "修改手机号";
    }

    @Override
    public void initView(View ui) {
        // Selects the phone tab before the pager has any pages, matching the pager's starting page
        // 0.
        setState(0);
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new ChangeBindPhoneByOldPhoneFragment());

        // isAuthed(false) decides whether a second page is added, and an unauthenticated user gets
        // only one page plus a greyed ID tab text and icon.
        if (UserManager.isAuthed(false)) {
            if (UserManager.getUser().getUserType() == UserType.Company) {
                mFragmentList.add(new ChangeBindPhoneByCardTypeFragment());
            } else if (UserManager.getUser().getUserType() == UserType.Person) {
                mFragmentList.add(new ChangeBindPhoneByCardFragment());
            }

        } else {
            tvIdCheck.setTextColor(getResources().getColor(R.color.color_999999));
            imgId.setBackground(getResources().getDrawable(R.drawable.ic6_changephone_idcard_false));
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        CommonFragmentPagerAdapter mCommonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        vp_content.setAdapter(mCommonFragmentPagerAdapter);
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes between pages.
                setState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 selects the phone tab, and any other position selects the ID tab.
     */
    private void setState(int position) {
        if (position == 0) {
            phoneCheck.setSelected(true);
            idCheck.setSelected(false);
        } else {
            phoneCheck.setSelected(false);
            idCheck.setSelected(true);
        }
    }

    @OnClick({R.id.ll_id_check, R.id.ll_phone_check})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_id_check) {
            // The same isAuthed(false) check as in initView guards the move to page 1, and an
            // unauthenticated user gets a toast and stays where they are.
            if (UserManager.isAuthed(false)) {
                vp_content.setCurrentItem(1);
                // setState is also called directly here, because onPageSelected does not fire when
                // the requested page is already current.
                setState(1);
            } else {
                ToastUtil.showToast("你需要先实名认证");
            }

        } else if (id == R.id.ll_phone_check) {
            vp_content.setCurrentItem(0);
            setState(0);
        }
    }
}
