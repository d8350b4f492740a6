/*
 * Hosts the account screen. onCreate sets a layout holding a content frame and then has
 * AccountMainFragment place itself there. The action bar carries an overflow submenu whose two
 * items open the payment record screen and the coin bill screen.
 */
package com.dorrivik.yunhetong.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.YunCoinBillActivity;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.charge.PayRecordActivity;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;

public class AccountMainActivity extends MActionBarFragmentActivity {
    /**
     * Opens this activity from any FragmentActivity through the shared jump helper.
     */
    public static void start(FragmentActivity start) {
        ActivityJumpUtil.jump(start, AccountMainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_content_frame_ac);
        // Must come after setContentView, because the fragment goes into R.id.content_frame, which
        // exists only once this layout is set.
        AccountMainFragment.start(AccountMainActivity.this);
    }
    public final static int Add_Buy_ID = 1;
    public final static int Acount_Hoistory_MENU_ID = 2;
    public static final int Acount_Cloud_MENU_ID = 3;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps the submenu from being added twice when the menu is rebuilt.
        menu.clear();
        //动态生成控件
        SubMenu moreItem = ActionBarUtil.addSubMenu(menu, this
                , R.string.contract_menu_id);
        moreItem.setIcon(R.drawable.more_icon_bg_sl);
        moreItem.add(0, Acount_Hoistory_MENU_ID, 0, R.string.account_menu_history).setIcon(R.drawable.ic5_account_menu_history);
        moreItem.add(0, Acount_Cloud_MENU_ID, 0, R.string.account_menu_cloud).setIcon(R.drawable.ic5_account_menu_cloud);
        // The submenu's own item always stays in the action bar, with its title shown beside the
        // icon.
        moreItem.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case Acount_Hoistory_MENU_ID:
                PayRecordActivity.start(AccountMainActivity.this);
                break;
            case Acount_Cloud_MENU_ID:
                YunCoinBillActivity.start(AccountMainActivity.this);
                break;
        }
        // Every selection, whether handled above or not, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
