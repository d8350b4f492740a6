/*
 * Lets the user build a list of contract receivers and send the contract to them with an optional
 * message. Receivers arrive three ways: a typed cell number looked up on the server, the linkman
 * chooser screen, and the same-cell account picker. Every path ends in setAdapterSenders, which
 * drops duplicates and appends to the list the adapter shows. Pressing send opens a confirm
 * dialog, and confirming makes requestData post one entry per receiver. A successful reply closes
 * the screens and publishes a refresh event. The message text comes back from its editor screen as
 * a RequestContentEvent on EventBus.
 */
package com.dorrivik.yunhetong.contractsend.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MDP_PX;
import com.dorrivik.yunhetong.basiclib.utils.MIntentUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.adapter.base.BaseRecyclerAdapter;
import com.dorrivik.yunhetong.adapter.base.BaseViewHolder;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contractsend.activity.SingleChooseSameCellUserActivityV7;
import com.dorrivik.yunhetong.contractsend.view.SwipeItemLayout;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.event.RequestContentEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.linkman.activity.LinkManForChooseActivity;
import com.dorrivik.yunhetong.linkman.adapter.MyDecoration;
import com.dorrivik.yunhetong.order.fragment.SingleValueFragment;
import com.dorrivik.yunhetong.regexp.RegExpHelper;
import com.dorrivik.yunhetong.regexp.RegexItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 合同多接收人发送给他人的页面
 */
public class ContractMutilSendFragmentV7 extends CommonFragment implements ComfireAlertDialog2.ComfireAlertDialog2Listner {
    private static final String TAG = ContractMutilSendFragmentV7.class.getSimpleName();
    /**
     * Request codes for startForResult calls, told apart in onActivityResult; separate from the
     * HTTP request codes below.
     */
    private static final int INTENT_LinkManForChoose_RequstId = 1;
    private static final int INTENT_SameCellNumbUsersChoose_RequestId = 2;

    @BindView(R.id.leave_a_message)
    public TextView message;//留言文本
    @BindView(R.id.rcv_senders)
    public RecyclerView recyclerView;
    MyAdapter mAdapter;
    /**
     * Reassigned by getSenders to the adapter's own list, so after the first call it tracks the
     * list on screen.
     */
    List<UmUserContacts> senders;

    /**
     * Built on the first send and reused afterwards, so only the list passed on that first call is
     * handed to the dialog.
     */
    ComfireAlertDialog2 dialog2;
    @BindView(R.id.ll_senders)
    public LinearLayout ll_senders;

    /**
     * 编辑框界面上缩小的手机号码编辑框
     */
    @BindView(R.id.username_et)
    public CleanableEditeTextView usernameEt;
    /**
     * 查询输入账号的用户的按钮
     */
    @BindView(R.id.choose_linkman)
    public FontButton choose_linkman;
    public static final String SELECTRESULT = "SELECTRESULT";

    /**
     * HTTP request codes; onHttpOk switches on them to tell a user lookup reply from a send reply.
     */
    private static final int REQUEST_USERINFO_FOR_CELL_CODE = 13;
    public static final int REQUEST_SEND_CODE = 12;
    @Override
    public String getToobarCustomTitle() {
        return "选择用户";
    }

    ContractParter mContractParter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化发送用的合同对象
        mContractParter = (ContractParter) MIntentUtil.getSerializable(getActivity().getIntent(), "ContractParter");
        View ui = inflater.inflate(R.layout.ly7_contract_mutil_send_fragment, container, false);
        return ui;
    }
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new MyDecoration(MDP_PX.dip2px(1f)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Lets list items be swiped open to show their delete button, which MyAdapter wires up.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        // The adapter owns the receivers list that getSenders adds to.
        mAdapter = new MyAdapter(getContext(), senders = new ArrayList<>(), R.layout.ly7_contract_mutil_send_list_item);
        recyclerView.setAdapter(mAdapter);
        //取消填写手机号码前不能点击查询用户按钮。
        choose_linkman.setBackgroundResource(R.color.gray_alph30);
        choose_linkman.setClickable(false);
        usernameEt.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key runs the same steps as the query button: format check,
                // refuse the user's own number, then the server lookup. It returns true so the
                // search action is consumed even when the check fails.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String cell = usernameEt.getEditText().getText().toString().trim();
                    if (regExpTelNumb(cell)) {
                        if (cell.equals(UserManager.getCellNum())) {
                            ToastUtil.showToast("不能发送合同给自己");
                        } else {
                            requestUsersByCellNum(cell);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        usernameEt.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The rule is looked up again on each keystroke. If no CELL_NUM_FORMAT rule
                // exists, the button stays disabled whatever is typed.
                RegexItem r = RegexItem.getLastRegexItemRex("CELL_NUM_FORMAT");
                if (!TextUtils.isEmpty(s.toString().trim()) && null != r
                        && RegExpHelper.compile(s.toString().trim(), r.regex)) {
                    choose_linkman.setClickable(true);
                    choose_linkman.setBackgroundResource(R.drawable.btn_selector_main_creatcontract);
                } else {
                    //信息为空或格式不符直接禁掉按钮
                    choose_linkman.setBackgroundResource(R.color.gray_alph30);
                    choose_linkman.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * 正则验证电话号码
     *
     * @param vaule 电话号码
     * @return true 验证成功  false验证失败
     */
    private boolean regExpTelNumb(String vaule) {
        // An empty value is refused with its own toast before any rule is applied.
        if (TextUtils.isEmpty(vaule)) {
            ToastUtil.showToast("手机号码不能为空");
            return false;
        }
        // Unlike the text watcher, a missing rule here lets any non-empty value pass. For example,
        // "123" returns true when no CELL_NUM_FORMAT item exists.
        RegexItem r = RegexItem.getLastRegexItemRex("CELL_NUM_FORMAT");
        if (!TextUtils.isEmpty(vaule) && null != r) {
            if (!RegExpHelper.compile(vaule, r.regex)) {
                ToastUtil.showToast(r.tip);
                return false;
            }
        }
        return true;
    }
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // Both reply kinds need the general success check first; failed replies are handed only to
        // the superclass call above.
        if (MResultUtil.isSuccess(object)) {
            switch (RequestCode) {
                case REQUEST_SEND_CODE:
                    if (MResultUtil.isSuccess(object, true)) {
                        ToastUtil.showToast("发送成功");
                        // On a send success the contract list screen is finished, a refresh event
                        // carries the contract and reply, and this activity is removed and
                        // finished.
                        MyContractActivity.finishMyContractActivity();
                        ContractListOutRefreshEvent.publishRefreshEvent(mContractParter, object);
                        MActivityManager.removeAndfinishActivity(getActivity());
                    }
                    break;
                case REQUEST_USERINFO_FOR_CELL_CODE:
                    ArrayList<UserBaseModel> result = UserBaseModel.jsonToList(MResultUtil.getArrayObjDATA(object));
                    // Only a single matching account is added directly. Zero accounts, or for
                    // example two accounts on one number, open the picker screen with the typed
                    // number instead. The picker's choice comes back through onActivityResult.
                    if (result != null && result.size() > 0 && result.size() == 1) {
                        UserBaseModel user = result.get(0);
                        UmUserContacts userContacts = UmUserContacts.userBaseToUserContact(user);
                        List<UmUserContacts> results = new ArrayList<>();
                        results.add(userContacts);
                        setAdapterSenders(results, mAdapter);
                    } else {
                        String cell = usernameEt.getEditText().getText().toString().trim();
                        SingleChooseSameCellUserActivityV7.startForResult(this, cell, INTENT_SameCellNumbUsersChoose_RequestId);
                    }

                    break;
            }
        }
    }

    public List<UmUserContacts> getSenders() {
        // Falls back to a new empty list when the adapter has none; that fallback is not attached
        // to the adapter.
        senders = mAdapter.getmList() == null ? new ArrayList<UmUserContacts>() : mAdapter.getmList();
        return senders;
    }


    private void showDialog(List<UmUserContacts> list) {
        if (null == dialog2) {
            dialog2 = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, -1, list,
                    "是否确定发送");
        }
        dialog2.show();
    }

    private void send() {
        List<UmUserContacts> temp = getSenders();
        // Needs at least one receiver and a contract object loaded from the intent.
        if (null != temp && temp.size() > 0 && mContractParter != null) {
            showDialog(temp);
        } else {
            ToastUtil.showToast("未指定收件人");
        }
    }

    private void requestUsersByCellNum(String cellNumb) {
        // GET with the number as the cellNum parameter; the reply reaches onHttpOk under
        // REQUEST_USERINFO_FOR_CELL_CODE.
        String url = LxUrlUtil.setParam(LxUrlUtil.getUrl(this, R.string.url_user_samecelluser2),
                "cellNum", cellNumb);
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_USERINFO_FOR_CELL_CODE);
    }

    /**
     * Called with the list confirmed in the dialog. It fills three parallel arrays in the list's
     * order, so index i of each array describes the same receiver.
     */
    private void requestData(List<UmUserContacts> temp) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_new_send);
        int count = temp.size();
        if (count == 0) return;
        int[] types = new int[count];
        String[] emailsorCellNum = new String[count];
        int[] userFlag = new int[count];
        for (int i = 0; i < count; i++) {
            //这里需要判断发送非法；判断是否为签字方，如果是签字方则直接提示，并返回。
            UmUserContacts contacts = temp.get(i);
            // One receiver who already signs the contract stops the whole send with a toast, and
            // no request is posted.
            if (mContractParter.isSigner(contacts.getContactUserId())) {
                ToastUtil.showToast(contacts.getContactsName() + "已是该合同签署方");
                return;
            }
            emailsorCellNum[i] = contacts.getContactsEmail();
            // A contact user id of -1 marks a receiver known only by cell number: flag 2 with the
            // cell number. Any other id gets flag 1 with the email. For example, receivers [id -1,
            // id 5] give userFlag [2, 1].
            if (contacts.getContactUserId() == -1) {
                userFlag[i] = 2;//手机号
                emailsorCellNum[i] = contacts.getCellNum();
            } else {
                userFlag[i] = 1;
                emailsorCellNum[i] = contacts.getContactsEmail();
            }
            // When the contract is the user's own and still waiting to be sent, every receiver
            // gets type 3. Otherwise each receiver keeps its own extra opt type.
            if (mContractParter.isMyContract() && mContractParter.isWaitSend()) {
                types[i] = 3;
            } else {
                types[i] = temp.get(i).getExtraOptType();
            }
        }
        // The request body holds the contract id, the three arrays and the message text as shown
        // in the message view.
        Map<String, Object> params = new ArrayMap<>();
        params.put("cid", mContractParter.getContractId());
        MParamUtil.setList(params, emailsorCellNum, "emailsorCellNum");
        MParamUtil.setList(params, types, "types");
        MParamUtil.setList(params, userFlag, "userFlag");
        String msg = message.getText().toString();
        MParamUtil.put(params, "msg", msg);
        Lx.d(TAG, "params : " + params.toString());
        // The reply is handled in onHttpOk under REQUEST_SEND_CODE.
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_SEND_CODE, params);
    }


    @OnClick({R.id.leave_a_message_ly, R.id.send_submit, R.id.choose_linkman, R.id.contact_add_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_add_ll:
                List<UmUserContacts> senders = getSenders();
                if (null != senders && senders.size() > 0) {
                    // Current receivers are passed so the chooser can show them; null is passed
                    // when the list is empty. The chosen list returns under SELECTRESULT.
                    LinkManForChooseActivity.start(this, (ArrayList<UmUserContacts>) senders, INTENT_LinkManForChoose_RequstId);
                } else {
                    LinkManForChooseActivity.start(this, null, INTENT_LinkManForChoose_RequstId);
                }
                break;
            //使用留言分享出去填写的留言内容。
            case R.id.leave_a_message_ly:
                // The current message is passed as the starting value of the editor.
                SingleValueFragment.start(this, message.getText().toString(), "请输入你的留言", 280, "留言");
                break;
            //点击查询填写的手机号码的接收人。
            case R.id.choose_linkman:
                String cell = usernameEt.getEditText().getText().toString().trim();
                if (regExpTelNumb(cell)) {
                    if (cell.equals(UserManager.getCellNum())) {
                        ToastUtil.showToast("不能发送合同给自己");
                    } else {
                        requestUsersByCellNum(cell);
                    }
                }
                break;
            case R.id.send_submit:
                send();
                break;

        }
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    /**
     * Static, so any screen can deliver message text to this fragment's subscriber below.
     */
    public static void sendRequestContent(String content) {
        EventBus.getDefault().post(new RequestContentEvent(content));
    }

    @Subscribe
    public void onEventMainThread(RequestContentEvent event) {
        //刷新数据操作
        message.setText(event.getContent());
        ToolBarUtil.setCustomTitle(getToobarBindAc(), "选择用户");
        // Clears any sticky copy of the event so the same content is not delivered again.
        EventBus.getDefault().removeStickyEvent(RequestContentEvent.class);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so data is only read on RESULT_OK.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case INTENT_LinkManForChoose_RequstId://从联系人接收
                    // The chooser returns its whole selection, which is then merged with
                    // duplicates skipped.
                    List<UmUserContacts> resultFromLinkMan = data.getParcelableArrayListExtra(SELECTRESULT);
                    Lx.e(TAG, "联系人列表返回：" + resultFromLinkMan.toString());
                    setAdapterSenders(resultFromLinkMan, mAdapter);
                    break;
                case INTENT_SameCellNumbUsersChoose_RequestId://从同手机号下账号点击进入使用。
                    // The key matches the one SingleChooseSameCellUserFragmentV7 uses when the
                    // user taps an account.
                    UmUserContacts result = data.getParcelableExtra("UmUserContact");
                    List<UmUserContacts> results = new ArrayList<>();
                    results.add(result);
                    Lx.e(TAG, "同手机号下账号列表返回：" + results.toString());
                    setAdapterSenders(results, mAdapter);
                    break;
            }

    }

    /**
     * 适配器添加列表，通过这里，将过滤掉重复的用户数据
     *
     * @param items   待添加的用户数据，已在列表中的不再添加。
     * @param adapter 具体适配对象
     */
    public void setAdapterSenders(List<UmUserContacts> items, MyAdapter adapter) {
        // A null adapter or empty input hides the receiver panel and returns without touching the
        // list, even if it already holds receivers.
        if (null == adapter || items == null || items.size() == 0) {
            if (ll_senders.getVisibility() != View.GONE)
                ll_senders.setVisibility(View.GONE);
            return;
        } else {
            if (ll_senders.getVisibility() != View.VISIBLE)
                ll_senders.setVisibility(View.VISIBLE);
        }
        List<UmUserContacts> temp = new ArrayList<>();
        for (UmUserContacts item : items) {
            // Duplicates are found with contains, so they depend on how UmUserContacts defines
            // equals.
            if (!getSenders().contains(item)) {
                temp.add(item);
            } else {
                // The toast appears only when a single item was offered; duplicates inside a
                // larger chooser result are skipped silently.
                if (items.size() == 1) {
                    ToastUtil.showToast("该账号已在接收方列表中!");
                }
            }
        }
        if (temp.size() > 0)
            getSenders().addAll(temp);
        adapter.notifyDataSetChanged();
    }

    /**
     * param is the list handed to the dialog when it was built. The dialog is closed before the
     * send request starts.
     */
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
        dialog.cancel();
        if (param instanceof List) {
            List<UmUserContacts> temp = ((List<UmUserContacts>) param);
            requestData(temp);
        }
    }

    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
        dialog.cancel();
    }


    /**
     * Shows one row per receiver with a delete button, working on the same list that getSenders
     * returns.
     */
    class MyAdapter extends BaseRecyclerAdapter<UmUserContacts> {
        public MyAdapter(Context mContext, List<UmUserContacts> mList, int itemLayoutId) {
            super(mContext, mList, itemLayoutId);
        }

        @Override
        public void onBind(final BaseViewHolder holder, UmUserContacts userDetail, int position) {
            TextView phone = (TextView) holder.getView(R.id.tv_phone_number);
            TextView name = (TextView) holder.getView(R.id.tv_name);
            holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position is read at click time, since the position this row was bound
                    // with can be stale after earlier removals.
                    final int currposition = holder.getAdapterPosition();
                    if (currposition == RecyclerView.NO_POSITION) return;
                    notifyItemRemoved(currposition);
                    getmList().remove(currposition);
                    // The 500 ms delay lets the remove animation run. The panel is then hidden if
                    // no receiver is left; otherwise a full rebind refreshes the remaining rows.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getmList().isEmpty()) {
                                ll_senders.setVisibility(View.GONE);
                            } else
                                notifyDataSetChanged();
                        }
                    }, 500);
                }
            });

            // An empty value clears the view's text.
            if (!TextUtils.isEmpty(userDetail.getCellNum())) {
                phone.setText(userDetail.getCellNum());
            } else {
                phone.setText("");
            }

            // A receiver known only by cell number, with id -1, shows its email in the name
            // column. Others show the contact name.
            if (userDetail.getContactUserId() == -1) {
                if (!TextUtils.isEmpty(userDetail.getContactsEmail())) {
                    name.setText(userDetail.getContactsEmail());
                } else {
                    name.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(userDetail.getContactsName())) {
                    name.setText(userDetail.getContactsName());
                } else {
                    name.setText("");
                }
            }
        }
    }
}
