/*
 * Shows a contract's recipient list in a RecyclerView whose adapter reads from a presenter built
 * from the ContractParter in the host activity's intent. Options menu items 1 and 2 switch the
 * fragment between an idle mode that can offer deletion and a delete mode, and the adapter redraws
 * to match. Contacts picked in LinkManForChooseActivity come back through onActivityResult to the
 * presenter. The leave-message text comes back as a RequestContentEvent over EventBus.
 * onCreateView must run before the menu, event or result handlers, since they use the presenter
 * and adapter it creates.
 */
package com.dorrivik.yunhetong.contractsend.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.basiclib.utils.MIntentUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contractsend.adapter.ContractMutilSendRecycleAdapter;
import com.dorrivik.yunhetong.contractsend.presenter.ContractMutilSendPresenter;
import com.dorrivik.yunhetong.contractsend.presenter.IContractMutilSendFragment;
import com.dorrivik.yunhetong.event.RequestContentEvent;
import com.dorrivik.yunhetong.linkman.activity.LinkManForChooseActivity;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.order.fragment.SingleValueFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractMutilSendFragmentV5 extends CommonFragment implements IContractMutilSendFragment {
    /**
     * Values of modle. In ModleCANDEL a delete item is offered when there is at least one sender;
     * in ModleINDEL a confirm item is shown instead.
     */
    public static final int ModleCANDEL = 1;//可删除
    public static final int ModleINDEL = 2;//删除


    private int modle = ModleCANDEL;
    /**
     * Request code given to the contact picker and matched again in onActivityResult.
     */
    private static final int INTENTLinkManForChoose = 1;

    @Override
    public String getToobarCustomTitle() {
        // Uses the ContractParter title from the activity intent, or the superclass title when no
        // ContractParter was passed.
        ContractParter mContractParter = (ContractParter) MIntentUtil.getSerializable(getActivity().getIntent(), "ContractParter");
        if (mContractParter != null) {
            return mContractParter.getTitle();
        }
        return super.getToobarCustomTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewBody = inflater.inflate(R.layout.ly5_contract_mutil_send_fragment, container, false);
        mRecyclerView = (RecyclerView) viewBody.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row divider of 1dp, converted to pixels for the decoration.
        mRecyclerView.addItemDecoration(new MyDecoration(MDP_PX.dip2px(1)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ContractParter mContractParter = (ContractParter) MIntentUtil.getSerializable(getActivity().getIntent(), "ContractParter");
        // The adapter takes the presenter, so rows are drawn from the presenter's data.
        mContractMutilSendPresenter = new ContractMutilSendPresenter(this, mContractParter);
        mContractMutilSendRecycleAdapter = new ContractMutilSendRecycleAdapter(mContractMutilSendPresenter);
        mRecyclerView.setAdapter(mContractMutilSendRecycleAdapter);

        return viewBody;
    }


    ContractMutilSendPresenter mContractMutilSendPresenter;
    public RecyclerView mRecyclerView;
    public ContractMutilSendRecycleAdapter mContractMutilSendRecycleAdapter;

    @Override
    public boolean isOptionMenu() {
        return true;
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids 1 and 2 here must match the ids checked in onOptionsItemSelected.
        if (canShowOptionMenuDel()) {
            //删除
            ActionBarUtil.add(menu, getActivity(), Menu.NONE, 1, Menu.NONE, R.string.del);
        }
        if (modle == ModleINDEL) {
            //确定
            ActionBarUtil.add(menu, getActivity(), Menu.NONE, 2,  Menu.NONE, R.string.sure);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 enters delete mode and id 2 leaves it. The adapter is then refreshed so rows can
        // read the new mode through getModle, and the menu is rebuilt.
        if (item.getItemId() == 1) {
            modle = ModleINDEL;
        }
        if (item.getItemId() == 2) {
            modle = ModleCANDEL;
        }
        mContractMutilSendRecycleAdapter.notifyDataSetChanged();
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
        return true;
    }

    @Override
    public boolean canShowOptionMenuDel() {
        // For example, in ModleCANDEL with 3 senders this is true; with 0 senders or in ModleINDEL
        // it is false.
        return modle == ModleCANDEL && mContractMutilSendPresenter != null && mContractMutilSendPresenter.getSenders() != null && mContractMutilSendPresenter.getSenders().size() > 0;
    }


    @Override
    public int getModle() {
        return modle;
    }

    @Override
    public void gotoChooseLinkMan() {
        // The current senders go to the picker as its starting list, or null when the presenter
        // has none.
        List<UmUserContacts> mList=mContractMutilSendPresenter.getSenders();
        if (mList != null){
            LinkManForChooseActivity.start(this, (ArrayList<UmUserContacts>) mList, INTENTLinkManForChoose);
        }else {
            LinkManForChooseActivity.start(this, null, INTENTLinkManForChoose);
        }
    }

    @Override
    public void gotoLeaveMessage() {
        // The current message is passed in as the starting text; the edited text returns through a
        // RequestContentEvent.
        SingleValueFragment.start(this, mContractMutilSendRecycleAdapter.getLeaveMessage(), "请输入你的留言", 280, "留言");
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    //留言事件
    public static void sendRequestContent(String content) {
        EventBus.getDefault().post(new RequestContentEvent(content));
    }

    @Subscribe
    public void onEventMainThread(RequestContentEvent event) {
        // Stores the text in the adapter, refreshes the toolbar title, then removes any sticky
        // RequestContentEvent so the same message is not delivered again.
        mContractMutilSendRecycleAdapter.setLeaveMessage(event.getContent());
        ToolBarUtil.setCustomTitle(getToobarBindAc(), getToobarCustomTitle());
        EventBus.getDefault().removeStickyEvent(RequestContentEvent.class);
    }

    //联系人选择的结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored. Picked contacts come from the
        // "SELECTRESULT" extra, and the menu is rebuilt because the sender count decides whether
        // delete is shown.
        if (resultCode == Activity.RESULT_OK && requestCode == INTENTLinkManForChoose) {
            List<UmUserContacts> listResult = data.getParcelableArrayListExtra("SELECTRESULT");
            mContractMutilSendPresenter.addSenderFromLinkMan(listResult);
            resetMenu();
        }
    }

    @Override
    public void resetMenu() {
        ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
    }

    @Override
    public void resetMenuAfterAddOne() {
        // The menu is rebuilt only when the count reaches exactly 1 in ModleCANDEL, the one case
        // where the delete item changes from hidden to shown; adding a second sender leaves it as
        // it was.
        if (modle == ModleCANDEL && mContractMutilSendPresenter != null && mContractMutilSendPresenter.getSenders() != null && mContractMutilSendPresenter.getSenders().size() == 1) {
            resetMenu();
        }
    }
}
