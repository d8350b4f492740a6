/*
 * Keeps the recipient list for sending one contract to several people, tells the recycler adapter
 * which rows changed, and handles clicks, the sign-type checkbox and the entry field. Recipients
 * arrive from the contact picker through addSenders, or one at a time through checkUserRegist,
 * whose REQUEST_CHECKUSER lookup comes back to onHttpOk and then addSender. The adapter must be
 * attached with setContractAdapter before addSender adds anything. Rows are laid out as a header
 * at 0, recipients from 1 and a footer last, with an empty placeholder at 1 when the list is
 * empty. Submit builds and posts the send request, and its HTTPREQUEST_SEND reply closes the
 * screen on success.
 */
package com.dorrivik.yunhetong.contractsend.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.ContactByLoginEmail;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.UmUserDetail;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contractsend.adapter.ContractMutilSendRecycleAdapter;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContractMutilSendPresenter implements View.OnClickListener,
        HttpCallBackInterface<JSONObject>,
        CompoundButton.OnCheckedChangeListener,
        View.OnKeyListener,
        TextView.OnEditorActionListener,
        IContractMutilSendPresenter {

    /**
     * Adapter positions: the header is always at 0 and, with no recipients, an empty placeholder
     * is at 1. The counts cover header plus footer (2) and those two plus the placeholder (3).
     */
    public static final int ViewHeadPostion = 0;
    public static final int ViewEmptyPostion = 1;
    public static final int ViewCountHeadAndBottom = 2;
    public static final int ViewCountHeadAndBottomAndEmpty = 3;

    /**
     * Recipients in row order, offset by one for the header; stays null until checkList creates
     * it, so readers check for null.
     */
    public List<UmUserContacts> senders;

    public ContractParter mContractParter;
    IContractMutilSendFragment mIContractMutilSendFragment;
    /**
     * Request codes echoed back to onHttpOk, which uses them to tell the send reply from the
     * registration lookup; the two values must stay distinct.
     */
    public static final int HTTPREQUEST_SEND = 1;
    public ContractMutilSendRecycleAdapter mContractMutilSendRecycleAdapter;
    public static final int REQUEST_CHECKUSER = 1003;

    public ContractMutilSendPresenter(IContractMutilSendFragment mIContractMutilSendFragment,
            ContractParter parter) {
        this.mIContractMutilSendFragment = mIContractMutilSendFragment;
        this.mContractParter = parter;
    }

    @Override
    public boolean showDel() {
        // Delete is offered only while the host fragment reports mode 2.
        return mIContractMutilSendFragment != null
                && mIContractMutilSendFragment.getModle() == 2;
    }

    @Override
    public List<UmUserContacts> getSenders() {
        return senders;
    }

    @Override
    public void setContractAdapter(ContractMutilSendRecycleAdapter mContractMutilSendRecycleAdapter) {
        this.mContractMutilSendRecycleAdapter = mContractMutilSendRecycleAdapter;
    }

    public ContractParter getContractParter() {
        return mContractParter;
    }

    public void addSender(UmUserContacts sender) {
        // The list is created first so contains works on the very first add.
        checkList();
        if (senders.contains(sender)) {
            return;
        }
        if (sender == null)
            return;

        // Without an attached adapter the contact is dropped rather than stored.
        if (mContractMutilSendRecycleAdapter == null) {
            return;
        }

        // Going from zero to one recipient keeps the row count at 3 (header, placeholder, footer
        // becomes header, one row, footer), so the row at 1 is changed rather than a row inserted.
        if (senders.size() == 0) {
            senders.add(sender);
            mContractMutilSendRecycleAdapter.notifyItemChanged(ViewEmptyPostion);
        } else {
            senders.add(sender);
            // After the add, size n is also the new row's position because the header shifts every
            // recipient by one; for example, a second recipient lands at position 2.
            mContractMutilSendRecycleAdapter.notifyItemInserted(senders.size());
        }

        this.mIContractMutilSendFragment.resetMenuAfterAddOne();
    }

    public void addSenders(List<UmUserContacts> users) {
        checkList();

        if (users == null || users.size() <= 0) {
            return;
        }
        // Contacts already held are skipped. Unlike addSender, this works without an adapter and
        // does not reset the menu.
        List<UmUserContacts> temp = new ArrayList<UmUserContacts>();
        for (UmUserContacts contacts : users) {
            if (!senders.contains(contacts)) {
                temp.add(contacts);
            }
        }
        if (temp.size() > 0) {
            senders.addAll(temp);
        }
        if (mContractMutilSendRecycleAdapter != null)
            mContractMutilSendRecycleAdapter.notifyDataSetChanged();
    }

    public void removeSenders(UmUserContacts sender) {
        if (senders == null) {
            return;
        }
        if (!senders.contains(sender)) return;

        // The index is taken before removal; the row position is index + 1 because of the header,
        // so the first recipient is row 1.
        int index = senders.indexOf(sender);
        senders.remove(sender);
        if (mContractMutilSendRecycleAdapter != null) {
            if (senders.size() != 0) {
                mContractMutilSendRecycleAdapter.notifyItemRemoved(index + 1);
            } else {
                // Removing the last recipient leaves 3 rows again, with row 1 becoming the
                // placeholder, so it is changed rather than removed.
                mContractMutilSendRecycleAdapter.notifyItemChanged(ViewEmptyPostion);
            }
        }
    }

    public void checkList() {
        if (senders == null) {
            senders = new ArrayList<UmUserContacts>();
        }
    }

    /**
     * With n recipients the list shows n + 2 rows, so 2 recipients give 4; an empty list gives 3.
     */
    public int getViewCount() {
        if (!isSenderEmpty())
            return senders.size() + ViewCountHeadAndBottom;
        else
            return ViewCountHeadAndBottomAndEmpty;
    }

    /**
     * Types: 1 header, 2 footer, 3 empty placeholder, 4 recipient. With 2 recipients (count 4),
     * positions 0..3 map to 1, 4, 4, 2; with none (count 3), they map to 1, 3, 2.
     */
    public int getItemViewType(int i) {
        if (i == ViewHeadPostion) { //first   头部
            return 1;
        } else if (i == getViewCount() - 1) {  //last    底部View
            return 2;
        } else if (isSenderEmpty() && i == ViewEmptyPostion) {  //有头 有底 无收件人
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * The presenter itself serves as each listener handed out for binding to row views.
     */
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return this;
    }

    public TextView.OnEditorActionListener getOnEditorActionListener() {
        return this;
    }

    public boolean isSenderEmpty() {
        return senders == null || senders.size() <= 0;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_submit:
                send();
                // falls through to remove the contact held in the view's tag, if any
            case R.id.del:
                // The tag holds the row's contact; a view without one yields null.
                UmUserContacts sender = getUmUserContactsInTag(v);
                removeSenders(sender);
                break;
            case R.id.choose_linkman:
                this.mIContractMutilSendFragment.gotoChooseLinkMan();
                break;
            case R.id.leave_a_message_ly:
                this.mIContractMutilSendFragment.gotoLeaveMessage();
                break;
            default:
                break;
        }
    }

    private void send() {
        String request = LxUrlUtil.getUrl(this.mIContractMutilSendFragment.getActivity(),
                R.string.url_contract_send);
        List<UmUserContacts> temp = this.getSenders();
        // Nothing is posted without recipients and a contract party; emails and types are parallel
        // arrays filled at the same index.
        if (temp != null && temp.size() > 0 && mContractParter != null) {
            int count = temp.size();
            if (count == 0) return;
            String[] emails = new String[count];
            int[] types = new int[count];
            for (int i = 0; i < count; i++) {
                UmUserContacts contacts = temp.get(i);

                // One recipient who already signs this contract aborts the whole send after a
                // toast, so no partial request goes out.
                if (mContractParter.isSigner(contacts.getContactUserId())) {
                    ToastUtil.showToast(contacts.getContactsName() + "已是该合同签署方");
                    return;
                } else {
                    emails[i] = contacts.getContactsEmail();
                    // For the user's own contract still waiting to be sent, every recipient gets
                    // type 3; otherwise each keeps the type its checkbox set through
                    // onCheckedChanged (2 checked, 1 unchecked).
                    if (mContractParter.isMyContract() && mContractParter.isWaitSend()) {
                        types[i] = 3;
                    } else {
                        //界面选择的发送类型
                        types[i] = temp.get(i).getExtraOptType();
                    }
                }
            }
            // Posted fields are cid, emails, types and the leave message under msg; the reply
            // returns to onHttpOk with HTTPREQUEST_SEND.
            Map<String, Object> params = new ArrayMap<>();
            params.put("cid", mContractParter.getContractId());
            MParamUtil.setList(params, emails, "emails");
            MParamUtil.setList(params, types, "types");
            // The message is read from the attached adapter, so send expects setContractAdapter to
            // have been called.
            String leaveMsg = this.mContractMutilSendRecycleAdapter.getLeaveMessage();
            MParamUtil.put(params, "msg", leaveMsg);
            HttpClientProxy.getInstance()
                    .post(mIContractMutilSendFragment.getActivity(), request, this,
                            HTTPREQUEST_SEND, params);
        } else {
            ToastUtil.showToast("未指定收件人");
        }
    }

    public void addSenderFromLinkMan(List<UmUserContacts> result) {
        addSenders(result);
    }

    /**
     * positionRel indexes the recipient list, not the adapter; a value outside 0..size-1, or a
     * missing list, yields null.
     */
    public UmUserContacts getDataItem(int positionRel) {
        if (senders != null && positionRel >= 0 && positionRel < senders.size()) {
            return this.senders.get(positionRel);
        } else {
            return null;
        }
    }

    @Override public void onHttpComplete(String result, int request) {
    }

    @Override
    public void onHttpError(String result, String error_msg, int request, int httpcode) {
    }

    @Override public void onHttpOk(String result, JSONObject msg, int request) {
        switch (request) {
            case HTTPREQUEST_SEND:
                // On success the code shows a confirmation, finishes the contract list screen,
                // publishes a refresh event carrying the reply, then closes this screen's
                // activity; a failed reply does nothing here.
                boolean b = MResultUtil.isSuccess(msg, true);
                if (b) {
                    ToastUtil.showToast("发送成功");
                    MyContractActivity.finishMyContractActivity();
                    ContractListOutRefreshEvent.publishRefreshEvent(mContractParter, msg);
                    MActivityManager.removeAndfinishActivity(mIContractMutilSendFragment.getActivity());
                }
                break;
            case REQUEST_CHECKUSER:
                // An unregistered user is reported but is still added when the reply carries
                // contact info.
                ContactByLoginEmail con = ContactByLoginEmail.jsonToBean(
                        MResultUtil.getObjDATA(msg));
                if (con != null && !con.isRegist) {
                    ToastUtil.showToast("该用户未注册");
                }
                if (con != null && con.contactInfo != null) {
                    addSender(con.contactInfo);
                }
                break;
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UmUserContacts sender = getUmUserContactsInTag(buttonView);
        if (sender != null) {
            // Checked maps to type 2 and unchecked to 1; send reads this back for each recipient.
            sender.setExtraOptType(isChecked ? 2 : 1);
        }
    }

    public UmUserContacts getUmUserContactsInTag(View view) {
        Object o = view.getTag();
        UmUserContacts sender = null;
        if (o instanceof UmUserContacts) {
            sender = (UmUserContacts) o;
        }
        return sender;
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first key-up of Enter triggers the lookup and consumes the event; other keys
        // and repeats return false.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    if (event.getRepeatCount() == 0) {
                        checkUserRegist(v, REQUEST_CHECKUSER);
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    private void checkUserRegist(View view, int request) {
        // The view is cast to EditText, so these listeners only work on the entry field; input is
        // trimmed before the checks.
        String strKeyInput = ((EditText) view).getText().toString().trim();
        if (TextUtils.isEmpty(strKeyInput)) {
            ToastUtil.showToast("请输入用户名");
            return;
        }
        // Entering the user's own login email is refused before any request is sent.
        if (strKeyInput.equals(UserManager.getLoginEmail())) {
            ToastUtil.showToast("不能添加自己");
            return;
        }
        // The lookup answers through onHttpOk with the given request code.
        UmUserDetail.checkUserRegist(mIContractMutilSendFragment.getActivity(), this,
                request, strKeyInput);
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's search action runs the same lookup as Enter does in onKey.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                checkUserRegist(v, REQUEST_CHECKUSER);
                return true;
            default:
                break;
        }
        return false;
    }
}
