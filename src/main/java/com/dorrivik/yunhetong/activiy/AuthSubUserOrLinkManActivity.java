package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.fragment.AuthorizeFragment;
import com.dorrivik.yunhetong.fragment.ChooseLinkManFragment;
import com.dorrivik.yunhetong.fragment.ChooseSubUserFragment;
import com.dorrivik.yunhetong.interfaces.GetCheckedUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 从子账号或联系人中选要授权的用户；确定后把两页勾选的用户交回 AuthorizeFragment
 * (AuthorizeFragment.CHECKED_USERS_EXTRA)。
 */
public class AuthSubUserOrLinkManActivity extends MActionBarFragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /** AuthorizeFragment.onActivityResult 认的请求码 */
    public static final int REQUEST_CODE = 110;
    private static final int MENU_SURE = 1;

    private ViewPager pager;
    private TextView subUserTab, linkmanTab;
    private final List<Fragment> fragments = new ArrayList<>();

    public static void launch(Fragment fragment) {
        ActivityJumpUtil.jumpActivityForResult(fragment, new Intent(), AuthSubUserOrLinkManActivity.class,
                REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_auth_subuser_or_linkman_ac);
        ActionBarUtil.setTitle(this, R.string.ac_t_contact_auth);
        Fragment subUser = findRestored(ChooseSubUserFragment.class);
        Fragment linkMan = findRestored(ChooseLinkManFragment.class);
        fragments.add(subUser != null ? subUser : ChooseSubUserFragment.newInstance());
        fragments.add(linkMan != null ? linkMan : ChooseLinkManFragment.newInstance());
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        subUserTab = (TextView) findViewById(R.id.auth_su);
        subUserTab.setOnClickListener(this);
        linkmanTab = (TextView) findViewById(R.id.auth_lm);
        linkmanTab.setOnClickListener(this);
        setSelected(0);
    }

    private Fragment findRestored(Class<? extends Fragment> type) {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (type.isInstance(f)) {
                    return f;
                }
            }
        }
        return null;
    }

    private void setSelected(int page) {
        subUserTab.setSelected(page == 0);
        linkmanTab.setSelected(page == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_su:
                pager.setCurrentItem(0);
                break;
            case R.id.auth_lm:
                pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarUtil.add(menu, this, Menu.NONE, MENU_SURE, Menu.NONE, R.string.sure)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SURE) {
            ArrayList<UmUserBase> checked = new ArrayList<>();
            for (Fragment fg : fragments) {
                List<UmUserBase> users = fg instanceof GetCheckedUsers ? ((GetCheckedUsers) fg).getCheckedUsers() : null;
                if (users != null) {
                    checked.addAll(users);
                }
            }
            Intent data = new Intent();
            data.putExtra(AuthorizeFragment.CHECKED_USERS_EXTRA, checked);
            setResult(RESULT_OK, data);
            ActivityJumpUtil.finish(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
