/*
 * Lets the user pick contacts from a lettered list and returns them to the caller. On create the
 * list is filled at once from the local database and a contact sync is started; when the HTTP
 * reply arrives the data is saved and the adapter reloads. A presenter built from the launching
 * intent is shared: the adapter asks it for each row's checked state and routes row clicks to it,
 * and this activity reads the final selection from it when the confirm menu item is tapped.
 */
package com.dorrivik.yunhetong.linkman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.RecyclerViewWithEmpty;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.linkman.adapter.LinkManListForChooseRecycleAdapter;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.linkman.presenter.LinkManForSearchAdapterPresenter;
import com.dorrivik.yunhetong.view.CommonEmptyView;
import com.dorrivik.yunhetong.view.LettersNavigation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LinkManForChooseActivity extends MActionBarActivity implements LettersNavigation.LetterSelectedLisener {
    public static final String TAG = "LinkManForChooseAc";
    LinearLayoutManager mLinearLayoutManager;
    RecyclerViewWithEmpty mRecyclerView;
    LinkManListForChooseRecycleAdapter mLinkManListRecycleAdapter;
    public LettersNavigation mLettersNavigation;
    LinkManForSearchAdapterPresenter mLinkManForSearchAdapterPresenter;

    /**
     * SELECTBEIFORE carries contacts already chosen into this screen; SELECTRESULT carries the new
     * choice back.
     */
    public static final String SELECTRESULT = "SELECTRESULT";
    public static final String SELECTBEIFORE = "SELECTBEIFORE";

    /**
     * Request code handed to the contact sync.
     */
    public static final int CONTRACT_REFRENSH = 0;


    /**
     * The extra is only added when a list is given, so the launching intent may lack it.
     */
    public static void start(Fragment fg, ArrayList<UmUserContacts> selectedBefore, int requestCode) {
        final Intent intent = new Intent();
        if (selectedBefore != null) {
            intent.putParcelableArrayListExtra(SELECTBEIFORE, selectedBefore);
        }
        ActivityJumpUtil.jumpActivityForResult(fg, intent, LinkManForChooseActivity.class, requestCode);
    }


    @Override
    public String getToobarCustomTitle() {
        return "选择联系人";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly5_linkman_choose_ac);

        mRecyclerView = (RecyclerViewWithEmpty) findViewById(R.id.recyclerview);
        mLettersNavigation = (LettersNavigation) findViewById(R.id.letter);
        // Makes onLetterSelected receive taps on the letter bar.
        mLettersNavigation.setmLetterSelectedLisener(this);
        CommonEmptyView.setCommonEmptyView(this, mRecyclerView, null).setMNoticeAndIcon(R.string.tip_em_no_data, -1);
        // Must run before the sync starts, since onHttpOk calls the adapter created here.
        initRecycleView();
        UmUserContacts.sync(this, this, CONTRACT_REFRENSH);
    }

    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new MyDecoration());
        // Built from the launching intent so it can see SELECTBEIFORE; the same instance goes to
        // the adapter on the next line.
        mLinkManForSearchAdapterPresenter = new LinkManForSearchAdapterPresenter(getIntent());
        mLinkManListRecycleAdapter = new LinkManListForChooseRecycleAdapter(this, mLinkManForSearchAdapterPresenter);
        mRecyclerView.setAdapter(mLinkManListRecycleAdapter);
    }


    @Override
    public boolean isOptionMenu() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 1 is the item id the confirm item is added with in onCreateOptionsMenu.
        if (item.getItemId() == 1) {
            processSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void processSelected() {
        List<UmUserContacts> selected = mLinkManForSearchAdapterPresenter.getSelected();
        // With nothing selected no result is set, so the caller gets Android's default
        // RESULT_CANCELED; the activity finishes either way.
        if (selected != null && selected.size() > 0) {
            final Intent resultIntent = new Intent();
            // The cast requires getSelected to return an ArrayList; any other List type throws
            // ClassCastException.
            resultIntent.putParcelableArrayListExtra(SELECTRESULT, (ArrayList<UmUserContacts>) selected);
            setResult(Activity.RESULT_OK, resultIntent);

            for (UmUserContacts item : selected) {
                Log.d(TAG, "item " + item.getContactsEmail());
            }
        }
        ActivityJumpUtil.finish(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarUtil.add(menu, this, 0, 1, 0, R.string.sure);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLetterSelected(int i) {
        // getScrollPositon gives -1 when no header matches letter i, and the bounds check then
        // skips the scroll; otherwise offset 0 puts that header at the top, so a header at
        // position 4 becomes the first visible row.
        int position = mLinkManListRecycleAdapter.getScrollPositon(i);
        Lx.d(TAG, "onLetterSelected " + i + "   position " + position);

        if (position != -1 && position < mLinkManListRecycleAdapter.getItemCount()) {
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Every successful reply reaches here whatever its request code; the sync result is
        // stored, then the list is reloaded from the database.
        super.onHttpOk(url, object, RequestCode);
        UmUserContacts.syncHttpOk(url, object);
        mLinkManListRecycleAdapter.refrensh();
    }

}
