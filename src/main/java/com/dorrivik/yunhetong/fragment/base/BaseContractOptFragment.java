/*
 * Fills a contract's submenu with the actions that fit its row status, column status and the
 * user's role, then carries out whichever action is chosen. Plain actions open an activity at
 * once; destructive ones first show a shared confirmation dialog whose target id is reused as the
 * HTTP request code, so ComfireAlertDialog2Sure, the request helpers and onHttpOk all key on the
 * same number. The current contract lives in mContractParter, set through setDate, and the menu
 * builder and the actions read it. Successful replies to every request except the notice task
 * publish a list refresh event and leave the screen.
 */
package com.dorrivik.yunhetong.fragment.base;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.SubMenu;
import android.view.View;
import android.widget.PopupWindow;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.account.AccountInfo;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.charge.SignServiceActivity;
import com.dorrivik.yunhetong.contract.ContractOptUtil;
import com.dorrivik.yunhetong.contract.activity.ContractCopyActivity;
import com.dorrivik.yunhetong.contract.activity.ContractRichEditeActivity;
import com.dorrivik.yunhetong.contract.activity.ContractRichPostilActivity;
import com.dorrivik.yunhetong.contract.activity.ContractViewListActivity;
import com.dorrivik.yunhetong.contractsend.activity.ContractMultiSendActivityV5;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.dialog.ContractNoticeAddDialog;
import com.dorrivik.yunhetong.dialog.LawServerShenChaChooseDialog;
import com.dorrivik.yunhetong.dialog.LawSubmitSCResultComfirInContractDialog;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.dialog.ReviewCompletedDialog;
import com.dorrivik.yunhetong.dialog.ShowPositalDailog;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.enums.SetMealEnum;
import com.dorrivik.yunhetong.event.ContractListOutRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.interfaces.ContractOptInterface;
import com.dorrivik.yunhetong.order.activity.OrderPrepareBeforeSubmitActivity;
import com.dorrivik.yunhetong.sign.activity.SignListActivity;
import com.dorrivik.yunhetong.verify.CapacityVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the listener for every dialog it opens, so confirmations, choices and HTTP replies all
 * return to the callbacks below.
 */
public abstract class BaseContractOptFragment extends CommonFragment implements ContractOptInterface, ComfireAlertDialog2.ComfireAlertDialog2Listner, ContractNoticeAddDialog.ContractNoticeAddListner, LawServerShenChaChooseDialog.LawServerSCChooseLister, ReviewCompletedDialog.ReviewCompletedDialogListen, LawSubmitSCResultComfirInContractDialog.LawSubmitSCResultComfirInContractDialogListen {

    public static final String TAG = "BaseContractOptFragment";
    /**
     * Each dialog is created on first use by a getter or an action method and then reused, so it
     * stays bound to the activity that was current when it was built.
     */
    ContractNoticeAddDialog mContractNoticeAddDialog;
    ShowPositalDailog mShowPositalDailog;
    LawServerShenChaChooseDialog mLawServerChooseDialog;
    NoticeAlertDialog mNoticAlertDialog;
    ReviewCompletedDialog mReviewCompletedDialog;
    LawSubmitSCResultComfirInContractDialog mLawSubmitSCResultComfirInContractDialog;
    /**
     * Contract that the menu and the actions work on. It stays null until setDate is called, and
     * setOptV7 does nothing while it is null.
     */
    public ContractParter mContractParter;

    /**
     * Left empty: the base class binds no views of its own.
     */
    @Override
    public void initView(View ui) {

    }

    /**
     * The null check is on the stored field, but the parameter is what goes to
     * ContractOptUtil.dispenseOpt, which adds the items. No menu is built until setDate has stored
     * a contract.
     */
    public void setOptV7(SubMenu sub, ContractParter contractParter){
        if (mContractParter == null) return;
        ContractOptUtil.dispenseOpt(contractParter, sub);
    }
    /**
     * The parameter shadows the field of the same name, so the contract passed in decides the
     * items. The row status picks a case, and inside it the column status is tested together with
     * isMyContract, isNotMyContractNotLaw or isLawer. Example: row Editing, column CanEdite, on my
     * own normal contract adds edit, send for read, sign, law server and delete, in that order.
     */
    public void setOpt(SubMenu sub, ContractParter mContractParter) {

        if (mContractParter == null) {
            return;
        }

        // Both statuses are boxed Bytes, turned into enum constants by the get methods before they
        // are compared.
        Byte rowsStatus = mContractParter.rowsStatus;
        Byte colsStatus = mContractParter.colsStatus;

        switch (ContractRowStatus.get(rowsStatus)) {
            case Editing:
                // Edit and law server appear only for normal contracts. Send for read, sign and
                // delete appear for any contract kind.
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.CanEdite && mContractParter.isMyContract()) {
                    //我发出的合同未有人查看   编辑，发送，签署，法律服务，删除
                    if (mContractParter.isNormalContract()) {
                        ContractOptUtil.setOpt_Edite(sub);
                    }
                    ContractOptUtil.setOpt_Send_For_Read(sub);
                    ContractOptUtil.setOpt_Sign(sub);
                    if (mContractParter.isNormalContract()) {
                        ContractOptUtil.setOpt_Law_Server(sub);
                    }
                    ContractOptUtil.setOpt_Del(sub);
                }
                // Same items as CanEdite plus cancel for read, but in a different menu order: law
                // server comes before sign here.
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Viewing && mContractParter.isMyContract()) {
                    //我发出的合同有人查看    编辑，发送法律服务，签署， 发起查看， 取消查看，删除
                    if (mContractParter.isNormalContract()) {
                        ContractOptUtil.setOpt_Edite(sub);
                    }
                    if (mContractParter.isNormalContract()) {
                        ContractOptUtil.setOpt_Law_Server(sub);
                    }
                    ContractOptUtil.setOpt_Sign(sub);
                    ContractOptUtil.setOpt_Send_For_Read(sub);
                    ContractOptUtil.setOpt_Cancle_For_Read(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Viewing) {
                    if (mContractParter.isNotMyContractNotLaw()) {
                    }
                }
                // While a law check runs, both the sender and a recipient who passes
                // isNotMyContractNotLaw can end the law service. The lawyer gets only comment, and
                // only on a normal contract.
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.LawChecking && mContractParter.isMyContract()) {
                    //我发出的合同
                    ContractOptUtil.setOpt_BreadLawServer(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.LawChecking && mContractParter.isNotMyContractNotLaw()) {
                    //我收到的合同
                    ContractOptUtil.setOpt_BreadLawServer(sub);

                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.LawChecking && mContractParter.isLawer()) {
                    //我是律师的合同
                    if (mContractParter.isNormalContract()) {
                        ContractOptUtil.setOpt_Comment(sub);
                    }
                }
                // A contract of mine in WaitSend offers send for sign, cancel sign and delete.
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.WaitSend && mContractParter.isMyContract()) {
                    //我未发送的合同
                    ContractOptUtil.setOpt_Send_For_Sign(sub);
                    ContractOptUtil.setOpt_Cancel_Sign(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                break;
            case WaitForOtherSign:
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.MySigned && mContractParter.isMyContract()) {
                    //我已发出，我已经签署
                    ContractOptUtil.setOpt_GetBack(sub);
                }
                break;
            // Only the column status is checked here; there is no role check.
            case WaitForMySign:
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.WaitMySign) {
                    //待我签， 签署，退回
                    ContractOptUtil.setOpt_Sign(sub);
                    ContractOptUtil.setOpt_Reject(sub);
                }
                break;
            // For HasSubmit and Checked, each role named in the checks gets copy and delete.
            case Complete:
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.HasSubmit && mContractParter.isMyContract()) {
                    //我发出的合同审查已提交
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.HasSubmit && mContractParter.isLawer()) {
                    //我是律师
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Checked && mContractParter.isMyContract()) {
                    //我发出的
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }

                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Checked && mContractParter.isNotMyContractNotLaw()) {
                    //我收到的
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }

                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Checked && mContractParter.isLawer()) {
                    //我是律师
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }

                // SignComplete needs no role check. CompleteViewing adds cancel for read, and it
                // needs either my contract or a recipient for whom isSigner holds.
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.SignComplete) {
                    // 设置
                    ContractOptUtil.setOpt_Send_For_Read(sub);
                    ContractOptUtil.setOpt_Setting(sub);
                    ContractOptUtil.setOpt_Remove(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.CompleteViewing && mContractParter.isMyContract()) {
                    // 设置
                    ContractOptUtil.setOpt_Send_For_Read(sub);
                    ContractOptUtil.setOpt_Cancle_For_Read(sub);
                    ContractOptUtil.setOpt_Setting(sub);
                    ContractOptUtil.setOpt_Remove(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.CompleteViewing && mContractParter.isNotMyContractNotLaw()) {
                    // 设置
                    if (mContractParter.isSigner()) {
                        ContractOptUtil.setOpt_Send_For_Read(sub);
                        ContractOptUtil.setOpt_Cancle_For_Read(sub);
                        ContractOptUtil.setOpt_Setting(sub);
                        ContractOptUtil.setOpt_Remove(sub);
                    }
                }
            case Canceled:
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Backed && mContractParter.isMyContract()) {
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.Untread && mContractParter.isMyContract()) {
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                if (ContractColsStatus.get(colsStatus) == ContractColsStatus.OutControl && mContractParter.isNotMyContractNotLaw()) {
                    ContractOptUtil.setOpt_Copy(sub);
                    ContractOptUtil.setOpt_Del(sub);
                }
                break;
        }

    }

    /**
     * Passes the fragment itself, not its activity, to the editor launcher.
     */
    @Override
    public void Contract_Edite_Opt() {
        ContractRichEditeActivity.gotoContractEditeForResult(this, getContractParter());
    }




    /**
     * Branches on isWaitSend. A contract still waiting to be sent opens the multi-send screen; any
     * other opens the signer list in CHOOSE mode.
     */
    @Override
    public void Contract_Sign_Send_Opt() {
        if (getContractParter().isWaitSend()) {
            ContractMultiSendActivityV5.start(getActivity(), getContractParter());
        } else {
            SignListActivity.start(getActivity(), getContractParter(), SignListActivity.SignOption.CHOOSE);
        }
    }


    /**
     * Uses its own anonymous listener, so this purchase prompt never reaches
     * ComfireAlertDialog2Sure below. The listener ignores the target id, opens SignServiceActivity
     * on confirm and only closes the dialog on cancel.
     */
    private void promptDialogAndJumpAct(Context cont) {
        ComfireAlertDialog2 dialog = ComfireAlertDialog2.getComfireAlertDialog2(cont, new ComfireAlertDialog2.ComfireAlertDialog2Listner() {
            @Override
            public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
                SignServiceActivity.start(cont);
                dialog.cancel();
            }

            @Override
            public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
                dialog.cancel();
            }
        }, 1001110, null, "你尚未购买该付费服务，需要购买吗", "暂不购买", "立即购买");
        dialog.show();

    }

    /**
     * Reads the field directly, so a contract must already be set. Only a Complete contract must
     * pass the ContractSend set-meal check; any other row status goes straight to the multi-send
     * screen.
     */
    @Override
    public void Contract_Send_For_Read() {
        Byte rowsStatus = mContractParter.rowsStatus;
        switch (ContractRowStatus.get(rowsStatus)) {
            case Complete:
                // When the account lacks the function, the purchase prompt is shown instead of the
                // send screen.
                if (AccountInfo.getFuncVerify(getActivity(), SetMealEnum.ContractSend.setMealCode)) {
                    ContractMultiSendActivityV5.start(getActivity(), getContractParter());
                } else {
                    promptDialogAndJumpAct(getActivity());
                }
                break;
            default:
                ContractMultiSendActivityV5.start(getActivity(), getContractParter());
                break;
        }

    }


    @Override
    public void Contract_Cancle_Send_For_Read() {
        ContractViewListActivity.start(getActivity(), getContractParter());
    }

    /**
     * Target id 3: on confirm, ComfireAlertDialog2Sure posts the delete with request code 3, and
     * onHttpOk for code 3 refreshes and goes back.
     */
    @Override
    public void Contract_Del_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 3, null, "你确定要删除么？").show();
    }

    /**
     * The isShowing guard stops a second show while the chooser is already open. The choice comes
     * back through onLawServerSCChoose.
     */
    @Override
    public void Contract_Law_Server_Opt() {
        LawServerShenChaChooseDialog dialog = getmLawServerChooseDialog();
        if (!dialog.isShowing()) {
            dialog.show(getActivity());
        }
    }

    /**
     * Target id 7 leads to do_contract_GetBack, which also uses request code 7.
     */
    @Override
    public void Contract_GetBack_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 7, null, "你确定要撤回么？").show();
    }

    /**
     * The dialog's confirm arrives at ContractNoticeAdd, which adds the task with request code 8.
     */
    @Override
    public void Contract_Setting_Opt() {
        ContractNoticeAddDialog dialog = getContractNoticeAddDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Target id 9 leads to do_Contract_Reject, whose request code is fixed at 9.
     */
    @Override
    public void Contract_Reject_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 9, null, "你确定要退回么？").show();
    }

    @Override
    public void Contract_Sign_Opt() {

    }

    /**
     * Built once. The contract is attached only while the dialog is not on screen, and its confirm
     * returns through onReviewCompletedSure.
     */
    @Override
    public void Contract_Review_Completed_Opt() {
        if (mReviewCompletedDialog == null) {
            mReviewCompletedDialog = ReviewCompletedDialog.getReviewCompletedDialog(getActivity(), this);
        }
        if (!mReviewCompletedDialog.isShowing()) {
            mReviewCompletedDialog.setContractParter(getContractParter());
            mReviewCompletedDialog.show();
        }
    }

    @Override
    public void Contract_Comment_Opt() {
        ContractRichPostilActivity.gotoContractPostil(getActivity(), getContractParter());
    }

    @Override
    public void Contract_Refresh_Opt() {

    }

    /**
     * hasCapacity(true) must pass before any copy. A normal contract is copied on the copy screen;
     * any other kind is copied by a server request handled as code 1001.
     */
    @Override
    public void Contract_Copy_Opt() {
        if (CapacityVerify.hasCapacity(true)) {
            ContractParter p = getContractParter();
            if (p.isNormalContract()) {
                ContractCopyActivity.gotoCopyContract(getActivity(), getContractParter());
            } else {
                doContractCopyFromImageSource(p);
            }
        }
    }

    /**
     * GET with the contract id passed into the URL template. onHttpOk for code 1001 shows a toast,
     * refreshes and goes back.
     */
    protected void doContractCopyFromImageSource(ContractParter p) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_fromparterpdf, p.getId());
        HttpClientProxy.getInstance().get(getActivity(), url, this, 1001);
    }


    /**
     * Remove shares the delete endpoint. Target id 15 calls do_Contract_Del with code 15, and
     * onHttpOk handles codes 3 and 15 the same way.
     */
    @Override
    public void Contract_Remove_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 15, null, "你确定要移除么？").show();
    }

    /**
     * The caller picks the request code, so one endpoint serves both delete (3) and remove (15).
     * The id goes in the POST body as pid.
     */
    protected void do_Contract_Del(long pid, int requestcode) {
        Lx.d(TAG, "do_Contract_Del");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_delete );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        HttpClientProxy.getInstance().post(getActivity(), url, this, requestcode, params);

    }

    /**
     * Same body shape as delete. The confirmation path passes code 16.
     */
    protected void do_Contract_Cancel_Sign(long pid, int requestcode) {
        Lx.d(TAG, "do_Contract_Cancel_Sign");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_cancel_sign );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        HttpClientProxy.getInstance().post(getActivity(), url, this, requestcode, params);

    }

    @Override
    public void Contract_Cancel_Sign_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 16, null, "你确定要撤销该合同签名么?").show();
    }

    /**
     * Unlike the delete helper, this one fixes the request code at 9 to match its confirmation
     * target id.
     */
    protected void do_Contract_Reject(long pid) {
        Lx.d(TAG, "do_Contract_Reject");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_reject );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        HttpClientProxy.getInstance().post(getActivity(), url, this, 9, params);
    }


    /**
     * Posts pid together with the retain flag chosen in the review dialog; the reply comes back as
     * code 11.
     */
    protected void do_Contract_Review_Completed(long pid, boolean retain) {
        Lx.d(TAG, "do_Contract_Review_Completed");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_reviewcompleted );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        params.put("retain", retain);
        HttpClientProxy.getInstance().post(getActivity(), url, this, 11, params);
    }

    /**
     * Posts pid to the revocation endpoint with code 7, the same number as the get-back
     * confirmation.
     */
    protected void do_contract_GetBack(long pid) {
        Lx.d(TAG, "do_contract_GetBack");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_revocation );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        HttpClientProxy.getInstance().post(getActivity(), url, this, 7, params);

    }

    /**
     * Posts pid with code 17, the number the end-law-service confirmation uses.
     */
    protected void do_contract_BreadLawServer(long pid) {
        Lx.d(TAG, "do_contract_BreadLawServer");
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_break_lawserver );
        Map<String, Object> params = new ArrayMap<String, Object>();
        params.put("pid", pid);
        HttpClientProxy.getInstance().post(getActivity(), url, this, 17, params);
    }

    /**
     * Shared by every confirmation that uses this fragment as its listener; cancel only closes the
     * dialog.
     */
    @Override
    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
        dialog.cancel();
    }

    /**
     * The dialog closes before any request is sent. Each target id is reused as the request code
     * of the helper it calls, and an id not listed only closes the dialog. Example:
     * Contract_Remove_Opt shows target 15, so confirming posts a delete with code 15.
     */
    @Override
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object params) {
        dialog.cancel();
        switch (targetId) {
            case 3:
                do_Contract_Del(getContractParter().getId(), 3);
                break;
            case 7:
                do_contract_GetBack(getContractParter().getId());
                break;
            case 16:
                do_Contract_Cancel_Sign(getContractParter().getId(), 16);
                break;
            case 9:
                do_Contract_Reject(getContractParter().getId());
                break;
            case 15:
                do_Contract_Del(getContractParter().getId(), 15);
                break;
            case 17:
                do_contract_BreadLawServer(getContractParter().getId());
                break;
        }
    }


    /**
     * Built on first use and wired to this fragment, so its confirm reaches ContractNoticeAdd.
     * onHttpOk and onHttpOk's error path close it through this getter.
     */
    public ContractNoticeAddDialog getContractNoticeAddDialog() {
        if (mContractNoticeAddDialog == null) {
            mContractNoticeAddDialog = new ContractNoticeAddDialog(getActivity());
            mContractNoticeAddDialog.setSureClick(this);
        }
        return mContractNoticeAddDialog;
    }

    /**
     * Created on first use with no listener attached.
     */
    public ShowPositalDailog getmShowPositalDailog() {
        if (mShowPositalDailog == null) {
            mShowPositalDailog = new ShowPositalDailog(getActivity());
        }
        return mShowPositalDailog;
    }

    /**
     * Wired to this fragment, so a choice arrives at onLawServerSCChoose.
     */
    public LawServerShenChaChooseDialog getmLawServerChooseDialog() {
        if (mLawServerChooseDialog == null) {
            mLawServerChooseDialog = new LawServerShenChaChooseDialog(getActivity());
            mLawServerChooseDialog.setmLawServerChooseDialog(this);
        }
        return mLawServerChooseDialog;
    }

    /**
     * Created on first use with no listener attached.
     */
    public NoticeAlertDialog getmNoticAlertDialog() {
        if (mNoticAlertDialog == null) {
            mNoticAlertDialog = new NoticeAlertDialog(getActivity());
        }
        return mNoticAlertDialog;
    }

    /**
     * Closes the chooser first, then turns the chosen meal's category into a one-item order.
     * Category 1 orders LAWYER_CERSOR_1 and category 2 orders LAWYER_CERSOR_2; the contract id as
     * a string and its title go to the order screen. Any other category only closes the chooser.
     */
    @Override
    public void onLawServerSCChoose(SetMealEnum setMeal, PopupWindow dialog) {
        dialog.dismiss();

        switch (setMeal.category) {
            case 1:
                ProductBuyBean bean = new ProductBuyBean("LAWYER_CERSOR_1", 1);
                List<ProductBuyBean> listData = new ArrayList<>();
                listData.add(bean);
                OrderPrepareBeforeSubmitActivity.gotoOrderLink(getActivity(), listData, String.valueOf(getContractParter().getId()), getContractParter().getTitle(), true);
                break;
            case 2:
                ProductBuyBean bean2 = new ProductBuyBean("LAWYER_CERSOR_2", 1);
                List<ProductBuyBean> listData2 = new ArrayList<>();
                listData2.add(bean2);
                OrderPrepareBeforeSubmitActivity.gotoOrderLink(getActivity(), listData2, String.valueOf(getContractParter().getId()), getContractParter().getTitle(), true);
                break;
        }
    }

    /**
     * Must be called before the menu or any action that reads the contract; it stores the
     * reference as given.
     */
    public void setDate(ContractParter contractParter) {
        mContractParter = contractParter;
    }

    public ContractParter getContractParter() {
        return mContractParter;
    }

    /**
     * Uses getContractId rather than getId, unlike the other requests. The dialog is not closed
     * here; the HTTP callbacks for code 8 close it.
     */
    @Override
    public void ContractNoticeAdd(String title, String time, AlertDialog dialog) {
        ContractMsgTask.add(getActivity(), this, 8, getContractParter().getContractId(), title, time);
    }

    /**
     * Only the notice task (code 8) needs cleanup on failure, so its dialog is closed. Other
     * failures are left to the base class.
     */
    @Override
    public void onHttpError(String url, String msg, int RequestCode, int httpcode) {
        super.onHttpError(url, msg, RequestCode, httpcode);
        if (RequestCode == 8) {
            getContractNoticeAddDialog().dismiss();
        }
    }

    /**
     * Base handling runs first.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);
        // A reply that MResultUtil does not count as a success stops here, so no dialog closes and
        // the screen stays open.
        if (!MResultUtil.isSuccess(object)) return;
        // Code 8 only confirms the task and closes its dialog. Every other code listed publishes a
        // refresh with the reply and goes back, and 1001 also shows a copy toast first.
        switch (RequestCode) {
            case 8:
                ToastUtil.showToast("任务添加成功");
                getContractNoticeAddDialog().dismiss();
                break;
            case 3:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 17:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 16:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 9:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 7:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 15:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 11:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 1001:
                ToastUtil.showToast("复制成功");
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
            case 18:
                publishRefresh(object);
                getActivity().onBackPressed();
                break;
        }

    }

    /**
     * Publishes the current contract together with the server reply as a list refresh event.
     */
    private void publishRefresh(JSONObject object) {
        ContractListOutRefreshEvent.publishRefreshEvent(mContractParter, object);
    }

    /**
     * Target id 17 leads to do_contract_BreadLawServer, which posts with code 17.
     */
    @Override
    public void Contract_BreadLawServer_Opt() {
        ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, 17, null, "若你执行此操作，律师审查服务将立即终止，并默认你对该服务满意，你确定要执行此操作吗？").show();
    }

    /**
     * Ignores the parter argument and sends the stored contract's id with the retain flag.
     */
    @Override
    public void onReviewCompletedSure(boolean retain, ContractParter parter) {
        do_Contract_Review_Completed(getContractParter().getId(), retain);
    }

    /**
     * Unlike the review dialog, the contract is attached on every call, even while the dialog is
     * already showing.
     */
    @Override
    public void Contract_Law_SubmitResult() {
        if (mLawSubmitSCResultComfirInContractDialog == null) {
            mLawSubmitSCResultComfirInContractDialog = LawSubmitSCResultComfirInContractDialog.getLawSubmitSCResultComfirDialog(getActivity(), this);
        }
        mLawSubmitSCResultComfirInContractDialog.setContractParter(getContractParter());
        if (!mLawSubmitSCResultComfirInContractDialog.isShowing()) {
            mLawSubmitSCResultComfirInContractDialog.show();
        }
    }

    /**
     * Uses the contract handed back by the dialog, which Contract_Law_SubmitResult set from the
     * stored one.
     */
    @Override
    public void onLawSubmitSCResultSure(boolean retain, ContractParter parter) {
        do_Contract_Law_SubmitResult(parter, retain);
    }

    /**
     * All parameters go in the query string of a GET: pid, the title, and retain as the text true
     * or false. The reply comes back as code 18.
     */
    private void do_Contract_Law_SubmitResult(ContractParter parter, boolean retain) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_orders_law_submit_result);
        url = LxUrlUtil.setParam(url, "pid", parter.getId().longValue());
        url = LxUrlUtil.setParam(url, "contractTitle", parter.getTitle());
        url = LxUrlUtil.setParam(url, "retain", String.valueOf(retain));
        HttpClientProxy.getInstance().get(getActivity(), url, this, 18);
    }

}
