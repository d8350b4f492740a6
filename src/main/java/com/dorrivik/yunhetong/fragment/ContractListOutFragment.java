/*
 * Hosts the contract list screen: a ViewPager of six ContractListFragment tabs, one per
 * ContractRowStatus, with a horizontal category bar kept in step with the pages, a search box in
 * the action bar and a create menu. Other screens call the static publish methods to post events
 * on EventBus. This fragment's @Subscribe handlers then pass a RefreshEvent to the visible tabs or
 * switch to the tab for a ContractStatusEvent. For a RefreshAllEvent they play an animation on the
 * create button and open the create dialog. The tab order built in initView is the index order
 * that the ContractStatusEvent handler relies on.
 */
package com.dorrivik.yunhetong.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.androidquery.AQuery;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.ContractViewListActivity;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.activiy.SearchOrderActivity;
import com.dorrivik.yunhetong.adapter.CommonFragmentPagerAdapter;
import com.dorrivik.yunhetong.adapter.HorizontalItemAdapter;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.dialog.ChoseAddContractWayDialog;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.fragment.base.BaseEnableActionBarFragment;
import com.dorrivik.yunhetong.event.ContractStatusEvent;
import com.dorrivik.yunhetong.event.RefreshAllEvent;
import com.dorrivik.yunhetong.event.RefreshEvent;
import com.dorrivik.yunhetong.view.HorizontalItemView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractListOutFragment extends BaseEnableActionBarFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,
        HorizontalItemView.ItemClickListener {
    public static final String TAG = "ContractListOutFragment";
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private HorizontalItemView categoryView;
    private CommonFragmentPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contractlist_out_fragment, container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        initActionBar();
        return ui;
    }

    /**
     * Inflated once and reused each time initActionBar runs, so the action bar gets the same view
     * back.
     */
    View actionBarSearchView;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (actionBarSearchView == null) {
            actionBarSearchView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_search_tip, null, false);
            ((TextView) actionBarSearchView.findViewById(R.id.actionbar_search_tip_title))
                    .setText("请输入合同名称");
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(actionBarSearchView);
        ActionBarUtil.resetCustomViewParams(actionBarSearchView);
        // Tapping the search box opens SearchActivity with the argument 1 rather than searching in
        // place.
        actionBarSearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity(), 1);
            }
        });
    }

    @Override
    public void updateActionBar(ActionBar bar, boolean tag) {
        // The custom view and the title are toggled in opposite directions, so only one of them
        // shows.
        bar.setDisplayShowCustomEnabled(tag);
        bar.setDisplayShowTitleEnabled(!tag);
        super.updateActionBar(bar, tag);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) mAQuery.id(R.id.viewpager).getView();
        fragmentList = new ArrayList<Fragment>();
        // Tab order: 0 all, 1 Editing, 2 WaitForMySign, 3 WaitForOtherSign, 4 Complete, 5
        // Canceled; the ContractStatusEvent handler and the category bar positions both depend on
        // it.
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.AllStatus));
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.Editing));
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.WaitForMySign));
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.WaitForOtherSign));
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.Complete));
        fragmentList.add(ContractListFragment.newInstance(ContractRowStatus.Canceled));
        pagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Inside SearchOrderActivity the category bar is hidden and categoryView stays null.
        if (!(getActivity() instanceof SearchOrderActivity)) {
            categoryView = (HorizontalItemView) mAQuery.id(R.id.horizontalitemview).getView();
            categoryView.setHorizontalItemViewAdpter(new HorizontalItemAdapter(getActivity()));
            categoryView.setmHorizontalItemViewClickListener(this);
        } else {
            ((AQuery) mAQuery.id(R.id.horizontalitemview)).gone();
        }

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // the category bar is not created inside SearchOrderActivity
        if (categoryView != null) {
            categoryView.onPageSelected(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(View view, int pos) {
        // A tap on category pos selects the page with the same index, and when the page changes
        // onPageSelected moves the bar to match.
        viewPager.setCurrentItem(pos);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onStart() {
        EventBus.getDefault().cD(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().cg(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        EventBus.getDefault().ag(RefreshEvent.class);
        // Only tabs that are currently visible get the event; the cast holds because initView
        // fills fragmentList with ContractListFragment only.
        for (Fragment clf : fragmentList) {
            if (clf.isVisible())
                ((ContractListFragment) clf).onRefreshEvent(event);
        }
    }

    @Subscribe
    public void onEvent(ContractStatusEvent event) {
        // Each status maps to its tab index; AllStatus or any other value leaves the current page
        // unchanged.
        int status = event.rowsStatus.status;
        if (ContractRowStatus.Editing.status == status) {
            viewPager.setCurrentItem(1);
        }
        if (ContractRowStatus.WaitForMySign.status == status) {
            viewPager.setCurrentItem(2);
        }
        if (ContractRowStatus.WaitForOtherSign.status == status) {
            viewPager.setCurrentItem(3);
        }
        if (ContractRowStatus.Complete.status == status) {
            viewPager.setCurrentItem(4);
        }
        if (ContractRowStatus.Canceled.status == status) {
            viewPager.setCurrentItem(5);
        }
        EventBus.getDefault().ag(ContractStatusEvent.class);
    }

    /**
     * The old status comes from the contract and the new one from the server reply to; a null cp
     * posts nothing, while a null to is still passed to getNewRowsStatus.
     */
    public static void publishRefreshEvent(ContractParter cp, JSONObject to) {
        if (cp != null) {
            Lx.d("ContractParter", "publishRefreshEvent " + (to != null ? to.toString() : " JSONObject null "));
            EventBus.getDefault().cG(new RefreshEvent(cp.getRowsStatus(), ContractParter.getNewRowsStatus(to)));
        }
    }

    /**
     * A null status posts nothing.
     */
    public static void publishStatusEvent(ContractRowStatus status) {
        if (status != null) {
            EventBus.getDefault().cG(new ContractStatusEvent(status));
        }
    }

    /**
     * The ids start at Menu.FIRST and are distinct, so onOptionsItemSelected can tell the three
     * items apart.
     */
    public static final int MENU_CREATE = Menu.FIRST;
    public static final int MENU_VIEW_LIST = Menu.FIRST + 1;
    public static final int MENU_NOTICE_LIST = Menu.FIRST + 2;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // playCreateAnimation compares this same create_new string against content descriptions in
        // the action bar.
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, MENU_CREATE, Menu.NONE, R.string.create_new)
                .setIcon(R.drawable.ic_contract_add_selector);
        SubMenu sub = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
        sub.setIcon(R.drawable.ic_more_opt_selector);
        addSubMenuItems(sub);
        // Only the submenu's own item is forced into the action bar, shown with its text.
        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    private void addSubMenuItems(SubMenu sub) {
        sub.add(Menu.NONE, MENU_VIEW_LIST, Menu.NONE, R.string.contract_view_list).setIcon(
                R.drawable.ic_contract_view_list);
        sub.add(Menu.NONE, MENU_NOTICE_LIST, Menu.NONE, R.string.contract_notice_list).setIcon(
                R.drawable.ic_contract_notice_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item, handled or not, is reported as consumed by returning true.
        switch (id) {
            case MENU_CREATE:
                showDialog();
                break;
            case MENU_VIEW_LIST:
                ContractViewListActivity.start(getActivity());
                break;
            case MENU_NOTICE_LIST:
                NoticeListActivity.start(getActivity());
                break;
        }
        return true;
    }

    ChoseAddContractWayDialog dialog;

    /**
     * A dialog that is already showing is not shown again, so a second trigger does not stack it.
     */
    private void showDialog() {
        ChoseAddContractWayDialog dialog = getDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Creates the dialog lazily, once per fragment, and reuses it; cancelable is set to true again
     * on every call.
     */
    public ChoseAddContractWayDialog getDialog() {
        if (dialog == null) {
            dialog = new ChoseAddContractWayDialog(getActivity());
        }
        dialog.setCancelable(true);
        return dialog;
    }

    public static void publishRefreshAll() {
        EventBus.getDefault().cG(new RefreshAllEvent());
    }

    @Subscribe
    public void onEvent(RefreshAllEvent event) {
        EventBus.getDefault().ag(RefreshAllEvent.class);
        // The work is posted to the main looper and runs 200 ms later; if no create button is
        // found, the dialog opens at once instead of after the animation.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playCreateAnimation()) {
                    showDialog();
                }
            }

        }, 200);
    }

    // Animates the "create new" button in the action bar and opens the dialog afterwards;
    // returns false when the button cannot be found.
    private boolean playCreateAnimation() {
        boolean result = false;
        // Walks only the direct children of the action bar view; for each LinearLayoutCompat it
        // checks just the first child, whose content description must equal the create_new string.
        View root = getActivity().getWindow().findViewById(R.id.action_bar);
        if (root instanceof ViewGroup) {
            ViewGroup rootG = (ViewGroup) root;
            int count = rootG.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = rootG.getChildAt(i);
                if (child instanceof LinearLayoutCompat) {
                    LinearLayoutCompat item = (LinearLayoutCompat) child;
                    if (item.getChildCount() > 0) {
                        View find = item.getChildAt(0);
                        if (find != null && getString(R.string.create_new).equals(find.getContentDescription())) {
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bt_notice);
                            animation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The dialog opens only once the animation has ended.
                                    showDialog();
                                }
                            });
                            find.startAnimation(animation);
                            // Returns as soon as the first match starts animating; the final
                            // return of result, still false, is reached only when nothing matched.
                            return true;
                        }
                    }
                }
            }
        }

        return result;
    }
}
