/*
 * Shows one contract in a web view, fetches its attachment list to drive an attachment button with
 * a drop-down, and builds an action menu from the contract's state through the base class's
 * setOpt. The contract comes from getInstance via setDate, or from saved state in onCreateView
 * when setDate left it null. initView then loads the detail page and sends the attachment request,
 * whose reply arrives in onHttpOk under REQUEST_CONTRACT_ATT. A new contract from
 * onContractListOutRefreshEvent rebuilds the menu, and a sticky ContractDetailReloadEvent reloads
 * the page and may update the title.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.bean.contract.ContractAttachments;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.OnContractListOutRefreshEvent;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.event.ContractDetailReloadEvent;
import com.dorrivik.yunhetong.fragment.base.BaseContractOptFragment;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.AttachPopupWindowView;
import com.dorrivik.yunhetong.view.WebViewExtra;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 合同详情页（ContractDetailInfoFragment 的第一页）：显示合同网页、附件弹出列表，以及按合同状态生成的操作菜单。
 * 没有合同时不加载任何内容。
 */
public class ContractDetailFragment extends BaseContractOptFragment
        implements OnContractListOutRefreshEvent, View.OnClickListener, WebViewExtra.MWebViewExtraCallBack {

    public static final String TAG = "ContractDetailFragment";
    /**
     * Request code that marks the attachment-list reply in onHttpOk; replies with any other code
     * go to the base class.
     */
    private static final int REQUEST_CONTRACT_ATT = 10028;

    @BindView(R.id.ly_browser)
    WebViewExtraProWrap mWebViewExtra;
    @BindView(R.id.ib_contract_attachment)
    ImageView mContractAttac;

    private ContractAttachments mAttachsData;

    /**
     * The contract is set before any view exists, so onCreateView keeps it instead of restoring
     * from saved state.
     */
    public static Fragment getInstance(ContractParter contractParter) {
        ContractDetailFragment fg = new ContractDetailFragment();
        fg.setDate(contractParter);
        return fg;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current contract, which onContractListOutRefreshEvent may have replaced, so a
        // recreated fragment shows the latest one.
        storeObj(outState, mContractParter);
    }

    @Override
    public boolean getEventBusSetting() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_detail, container, false);
        ButterKnife.bind(this, ui);
        // setDate 传入的合同优先，没有时才从保存的状态中取
        if (mContractParter == null) {
            mContractParter = restoreObj(savedInstanceState, ContractParter.class);
        }
        initView(ui);
        return ui;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void initView(View ui) {
        // 附件按钮在取到非空的附件列表后才显示
        mContractAttac.setVisibility(View.GONE);
        // Without a contract the page, the script callbacks and the attachment request are all
        // skipped, and the attachment button stays hidden.
        if (mContractParter == null) return;
        mWebViewExtra.setmNormalCallBackLister(this);
        // 网页通过 "androidPostialClickCallBack" 回调批注的位置信息
        mWebViewExtra.addJavascriptInterface(new ShowPosital(), "androidPostialClickCallBack");
        // The interface is added before loadUrl because a WebView exposes injected objects only to
        // pages loaded after they are added.
        mWebViewExtra.loadUrl(getActivity(), getDetailUrl());
        sendRequest();
    }

    private String getDetailUrl() {
        // The URL carries the session token and contract id as they are when initView runs.
        return LxUrlUtil.getUrl(getActivity(), R.string.url_contract_detail,
                SessionManager.getToken(), mContractParter.getId());
    }

    @Override
    public String getToobarCustomTitle() {
        // onEvent may have replaced the title stored in mContractParter, so this returns the
        // latest one.
        if (mContractParter != null) return mContractParter.getTitle();
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh item is added even without a contract; Contract_Refresh_Opt then does
        // nothing.
        ActionBarUtil.add(menu, getActivity(), 0, REFRESH_MENUID, 0, R.string.refresh)
                .setIcon(R.drawable.ic_refresh_bt_select);
        if (mContractParter == null) return;
        SubMenu optmenu = ActionBarUtil.addSubMenu(menu, getActivity(), R.string.contract_menu_id);
        optmenu.setIcon(R.drawable.more_icon_bg_sl);
        // 按合同状态和角色生成菜单（setOptV7 读取的操作列表缓存没有任何地方去同步）
        setOpt(optmenu, mContractParter);
        // 当前状态没有可做的操作时不显示“更多”
        if (!optmenu.hasVisibleItems()) {
            // Removing the submenu's own item drops the whole "more" entry from the bar.
            menu.removeItem(optmenu.getItem().getItemId());
            return;
        }
        // SHOW_AS_ACTION_ALWAYS keeps the "more" entry on the bar instead of in the overflow.
        optmenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known menu id runs its matching base-class operation and consumes the click;
        // unknown ids go to super.
        switch (item.getItemId()) {
            case REFRESH_MENUID:
                Contract_Refresh_Opt();
                return true;
            case Contract_Edite_MENU_ID:
                Contract_Edite_Opt();
                return true;
            case Contract_Sign_Send_MENU_ID:
                Contract_Sign_Send_Opt();
                return true;
            case Contract_Del_MENU_ID:
                Contract_Del_Opt();
                return true;
            case Contract_Law_Server_MENU_ID:
                Contract_Law_Server_Opt();
                return true;
            case Contract_GetBack_MENU_ID:
                Contract_GetBack_Opt();
                return true;
            case Contract_Setting_MENU_ID:
                Contract_Setting_Opt();
                return true;
            case Contract_Reject_MENU_ID:
                Contract_Reject_Opt();
                return true;
            case Contract_Sign_MENU_ID:
                Contract_Sign_Opt();
                return true;
            case Contract_Review_Completed_MENU_ID:
                Contract_Review_Completed_Opt();
                return true;
            case Contract_Comment_MENU_ID:
                Contract_Comment_Opt();
                return true;
            case Contract_Copy_MENUID:
                Contract_Copy_Opt();
                return true;
            case Contract_Remove_MENU_ID:
                Contract_Remove_Opt();
                return true;
            case Contract_Cancel_Sign_MENU_ID:
                Contract_Cancel_Sign_Opt();
                return true;
            case Contract_BreadLawServer_MENU_ID:
                Contract_BreadLawServer_Opt();
                return true;
            case Contract_Law_SubmitResult_MENU_ID:
                Contract_Law_SubmitResult();
                return true;
            case Contract_Send_For_Read_MENU_ID:
                Contract_Send_For_Read();
                return true;
            case Contract_Cancle_For_Read_MENU_ID:
                Contract_Cancle_Send_For_Read();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 重新加载合同网页
     */
    @Override
    public void Contract_Refresh_Opt() {
        // Skips the reload when the view or contract is missing or the activity is finishing,
        // since this also runs from event callbacks.
        if (mWebViewExtra != null && mContractParter != null && !getActivity().isFinishing()) {
            mWebViewExtra.reload(getActivity());
        }
    }

    /**
     * 重新取附件列表（附件页返回后由 ContractDetailInfoFragment 调用）
     */
    public void refreshAttach() {
        // Guarded because sendRequest reads the contract id without its own null check.
        if (mContractParter != null) sendRequest();
    }

    private void sendRequest() {
        // This request uses getContractIdStr, while the detail page URL uses getId.
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contact_attach_list);
        url = LxUrlUtil.setParam(url, "contractId", mContractParter.getContractIdStr());
        HttpClientProxy.getInstance().get(getActivity(), url, this, REQUEST_CONTRACT_ATT, false);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Other request codes belong to operations started by the base class, so they are passed
        // up unchanged.
        if (RequestCode != REQUEST_CONTRACT_ATT) {
            super.onHttpOk(url, object, RequestCode);
            return;
        }
        // A failed reply leaves the button and the previous mAttachsData as they were.
        if (!MResultUtil.isSuccess(object, false)) return;
        mAttachsData = ContractAttachments.jsonToBean(object);
        // The button is shown and wired only for a non-empty file list; an empty or missing list
        // hides it, for example when refreshAttach finds that every attachment was removed.
        if (mAttachsData != null && mAttachsData.fileList != null && mAttachsData.fileList.size() > 0) {
            mContractAttac.setVisibility(View.VISIBLE);
            mContractAttac.setOnClickListener(this);
        } else {
            mContractAttac.setVisibility(View.GONE);
        }
    }

    /**
     * 附件按钮：在按钮下方弹出附件名称列表，点一项打开该附件
     */
    @Override
    public void onClick(View v) {
        // Names are collected in list order, so a popup position maps straight back to
        // fileList.get(position).
        if (mAttachsData == null || mAttachsData.fileList == null) return;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mAttachsData.fileList.size(); i++) {
            names.add(mAttachsData.fileList.get(i).showName);
        }
        AttachPopupWindowView pop = AttachPopupWindowView.getAttachPopMenu(getActivity(), names);
        pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening an attachment needs MyContractActivity as the host; in any other host
                // the tap does nothing.
                if (getActivity() instanceof MyContractActivity) {
                    ((MyContractActivity) getActivity()).gotoAttachActForResult(getActivity(),
                            mAttachsData.contractId, mAttachsData.fileList.get(position), mContractParter);
                }
            }
        });
        pop.showAsDropDown(v);
    }

    /**
     * 合同状态变了：换成新的合同并重建菜单
     */
    @Override
    public void onContractListOutRefreshEvent(ContractParter mCp) {
        // A null contract is ignored, so the current contract and its menu stay.
        if (mCp == null) return;
        setDate(mCp);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again with the new contract's state;
        // the page itself is not reloaded here.
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    /**
     * 编辑或批注保存后重新加载；带标题时同时更新标题
     */
    @Subscribe(sticky = true)
    public void onEvent(ContractDetailReloadEvent event) {
        // The sticky event is removed first, so it is handled once and is not delivered again on a
        // later registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.title != null && mContractParter != null) {
            mContractParter.setTitle(event.title);
            ActionBarUtil.setTitle(getActivity(), event.title);
        }
        // The page reloads whether or not a title came with the event.
        Contract_Refresh_Opt();
    }

    @Override
    public void MBeforeLoadUrl(String url) {
    }

    /**
     * 网页中的 alert 用统一的提示框显示；先确认 JsResult，页面脚本不必等待
     */
    @Override
    public boolean MonJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            NoticeAlertDialog dialog = getmNoticAlertDialog();
            dialog.setMsg(message);
            // A dialog that is already showing only gets its message replaced, so quick successive
            // alerts do not stack.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }

    /**
     * 网页点中批注时的回调，参数依次为用户名、时间、地址
     */
    public class ShowPosital {
        @JavascriptInterface
        public void callback(final String username, final String time, final String address) {
            // JavaScript interface calls arrive on a WebView background thread, so the dialog is
            // shown on the UI thread; show takes the address before the time.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getmShowPositalDailog().show(username, address, time);
                }
            });
        }
    }
}
