/*
 * Shows the contact list as a RecyclerView with an alphabet side bar, a search box,
 * pull-to-refresh and an Add toolbar item. Pulling down calls UmUserContacts.sync. Its reply goes
 * to syncHttpOk and then refreshes the adapter, and onHttpComplete stops the spinner. Other
 * screens that change contacts publish a sticky UserContactListRefreshEvent, and onEvent answers
 * it by refreshing the adapter. Tapping a letter asks the adapter for that letter's position and
 * scrolls it to the top. The keyboard's search action filters the adapter by the typed key.
 */
package com.dorrivik.yunhetong.linkman.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.refrensh.OnRefreshListener;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.event.UserContactListRefreshEvent;
import com.dorrivik.yunhetong.linkman.activity.LinkManManagerActivity;
import com.dorrivik.yunhetong.linkman.adapter.LinkManListRecycleAdapter;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.view.LettersNavigation;
import com.dorrivik.yunhetong.view.RecyclerEmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LinkManFragmentV5 extends CommonFragment implements LettersNavigation.LetterSelectedLisener, OnRefreshListener, TextView.OnEditorActionListener {

    public static final String TAG = "LinkManFragmentV5";


    /**
     * onEvent below is an EventBus subscriber, and it receives events only while this fragment is
     * registered with the bus, which this setting asks the base class for.
     */
    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    public LettersNavigation mLettersNavigation;

    RecyclerView mRecyclerView;
    SwipeToLoadLayout swipelayout;

    CleanableEditeTextView mSearchWrap;

    EditText searchText;

    /**
     * Kept as a field because onLetterSelected scrolls through it directly.
     */
    LinearLayoutManager mLinearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing the container with attachToRoot false gives the root the parent's layout params
        // without adding it to the parent.
        View ui = inflater.inflate(R.layout.ly_linkman_fragmentv5,
                container, false);


        mRecyclerView = (RecyclerView) ui.findViewById(R.id.swipe_target);

        mLettersNavigation = (LettersNavigation) ui.findViewById(R.id.letter);

        swipelayout= (SwipeToLoadLayout) ui.findViewById(R.id.linkman_swipelayout);

        mSearchWrap= (CleanableEditeTextView) ui.findViewById(R.id.linkman_search_edittext);

        searchText=mSearchWrap.getEditText();




        mLettersNavigation.setmLetterSelectedLisener(this);


        initRecycleView();
        swipelayout.setOnRefreshListener(this);
        searchText.setOnEditorActionListener(this);


        return ui;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled. The text is trimmed, a blank key leaves
        // the current list as it is, and the keyboard closes either way. Returning true consumes
        // the action, while any other action returns false so it gets default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key=searchText.getText().toString().trim();
            if(!TextUtils.isEmpty(key)){
                mLinkManListRecycleAdapter.search(key);
            }

            MKeyBoardUtils.closeKeybord(searchText,getActivity());

            return true;
        }
        return false;
    }




    public static final int CONTRACT_REFRENSH =0;
    private void requestUserContacts(){
        // The request code CONTRACT_REFRENSH comes back to onHttpOk and onHttpComplete, and
        // neither of them checks it.
        UmUserContacts.sync(getActivity(),LinkManFragmentV5.this,CONTRACT_REFRENSH);
    }


    @Override
    public void onRefresh() {
        requestUserContacts();
    }

    public static final int ADD_MENU_ID=1;


    @Override
    public boolean isOptionMenu() {
        return true;
    }


    @Override
    public String getToobarCustomTitle() {
        return "联系人";
    }

    LinkManListRecycleAdapter mLinkManListRecycleAdapter;

    private void initRecycleView() {

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The empty view is attached to the adapter, so it shows the no-contacts notice when the
        // list has no rows.
        mRecyclerView.addItemDecoration(new MyDecoration());

        mLinkManListRecycleAdapter = new LinkManListRecycleAdapter(this);

        mRecyclerView.setAdapter(mLinkManListRecycleAdapter);

        RecyclerEmptyView emptyView=new RecyclerEmptyView(getActivity());
        emptyView.setMNoticeAndIcon("没有联系人",null,R.drawable.ic_empty_linkman);
        mLinkManListRecycleAdapter.setEmptyView(emptyView);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the Add item with id ADD_MENU_ID, which onOptionsItemSelected matches.
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, ADD_MENU_ID, 0, R.string.opt_add);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==ADD_MENU_ID){
            LinkManManagerActivity.gotoAdd(getActivity());
        }

        // Returning false even after opening the add screen lets the selection keep propagating to
        // other handlers.
        return false;
    }

    /**
     * Being sticky, the event is delivered even if it was posted while this fragment was not
     * registered, such as while the add or modify screen was on top. The event is then told to
     * remove itself.
     */
    @Subscribe(sticky = true)
    public void onEvent(UserContactListRefreshEvent event) {
        mLinkManListRecycleAdapter.refresh();
        event.removeSelf();
    }


    @Override
    public void onLetterSelected(int letter) {

        int position = mLinkManListRecycleAdapter.getScrollPositon(letter);

        Lx.d(TAG, "onLetterSelected " + letter + "   position " + position);

        // -1 means the adapter has no row for that letter. A position at or past getItemCount is
        // also ignored, so an out-of-range index never reaches the layout manager.
        if (position == -1 || position >= mLinkManListRecycleAdapter.getItemCount())
            return;

        // Offset 0 aligns the row's top with the list's top, so for position 12 row 12 becomes the
        // first visible row instead of only scrolling into view.
        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);

    }




    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Every reply is passed to syncHttpOk and followed by a refresh, without checking the
        // request code or the result here.
        super.onHttpOk(url, object, RequestCode);
        UmUserContacts.syncHttpOk(url,object);
        mLinkManListRecycleAdapter.refresh();

    }

    @Override
    public void onHttpComplete(String url, int RequestCode) {
        super.onHttpComplete(url, RequestCode);
        // Stops the pull-to-refresh spinner once the request has finished.
        swipelayout.setRefreshing(false);
    }
}
