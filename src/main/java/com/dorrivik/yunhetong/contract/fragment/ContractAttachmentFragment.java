/*
 * Shows one contract attachment in a web view and lets the contract's owner delete it. getInstance
 * stores the attachment, contract id and party in fields and in the argument bundle, and onCreate
 * reads them back. initView builds a detail URL from the session token and the attachment path and
 * loads it. onCreateOptionsMenu adds a delete item only when the party's row and column statuses
 * allow it. Choosing delete opens a confirm dialog, whose sure callback posts the delete request;
 * a successful response sets RESULT_OK on the hosting ContractAttachActivity and goes back.
 */
package com.dorrivik.yunhetong.contract.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.bean.contract.ContractAttachment;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.ContractAttachActivity;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;

import java.util.Map;

import org.json.JSONObject;

public class ContractAttachmentFragment extends CommonFragment implements ComfireAlertDialog2.ComfireAlertDialog2Listner
{
    public static final String TAG = ContractAttachmentFragment.class.getSimpleName();
    /**
     * Menu item id for delete; it is also passed as the dialog's targetId.
     */
    public static final int Contract_Del_MENU_ID = 101;
    /**
     * Responses with this code carry data.redirect, which is loaded into the web view.
     */
    private static final int REQUEST_CONTRACT_ATTACH_URL_FLAG = 10099;
    /**
     * Request code for the delete post, matched in onHttpOk to close the page.
     */
    private static final int REQUEST_CONTRACT_ATTACH_DEL_FLAG = 10086;
    ComfireAlertDialog2 mDialog;
    WebViewExtraProWrap mWebViewExtra;
    private String mContractId;
    private ContractAttachment mAttach;//attach
    private ContractParter mContractParter;

    /**
     * Values are kept in fields and in arguments, so a restored fragment has them again.
     * initView and getToobarCustomTitle accept a null attachment, but onCreateOptionsMenu reads
     * mContractParter unchecked, so it must not be null.
     */
    public static ContractAttachmentFragment getInstance(String mContractId, ContractAttachment attr, ContractParter mContractParter)
    {
        ContractAttachmentFragment fg = new ContractAttachmentFragment();
        fg.mAttach = attr;
        fg.mContractId = mContractId;
        fg.mContractParter = mContractParter;
        Bundle args = new Bundle();
        args.putSerializable("attach", attr);
        args.putString("contractId", mContractId);
        args.putSerializable("parter", mContractParter);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When there are no arguments, the values set directly by getInstance stay in place.
        if (getArguments() != null)
        {
            mAttach = (ContractAttachment) getArguments().getSerializable("attach");
            mContractId = getArguments().getString("contractId");
            mContractParter = (ContractParter) getArguments().getSerializable("parter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        View ui = inflater.inflate(R.layout.ly_contract_attachment, container, false);
        initView(ui);
        return ui;
    }

    @Override
    public void initView(View ui)
    {
        // With no attachment, the web view is never looked up, so mWebViewExtra stays null.
        if (mAttach == null)
            return;

        mWebViewExtra = (WebViewExtraProWrap) ui.findViewById(R.id.ly_browser);
        // The URL template gets the session token and the attachment path as its arguments.
        final String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contact_attach_detail, SessionManager.getToken(), mAttach.path);
        mWebViewExtra.loadUrl(getActivity(),url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first drops items added by the host or other fragments, so at most one delete
        // item is shown.
        menu.clear();

        //判断是否可以修改了
        if (mContractParter.isMyContract())
            if (ContractRowStatus.get(mContractParter.rowsStatus.byteValue()) == ContractRowStatus.Editing)
                if (ContractColsStatus.get(mContractParter.colsStatus) == ContractColsStatus.CanEdite)
                {
                    // Both branches add the same delete item. It appears only for the user's own
                    // contract whose row status is Editing and whose column status is CanEdite or
                    // Viewing; any other combination gets no item.
                    ActionBarUtil.add(menu, getActivity(), Menu.NONE, Contract_Del_MENU_ID, Menu.NONE, R.string.del);
                }
                else if (ContractColsStatus.get(mContractParter.colsStatus) == ContractColsStatus.Viewing)
                {
                    ActionBarUtil.add(menu, getActivity(), Menu.NONE, Contract_Del_MENU_ID, Menu.NONE, R.string.del);
                }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case Contract_Del_MENU_ID:
                // The param is null and the targetId is the menu id; the dialog is kept in mDialog
                // so both callbacks can dismiss it.
                mDialog = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), this, Contract_Del_MENU_ID, null, "你确定要删除么？");
                mDialog.show();
                break;
        }


        // Returns true for every item, including ones this fragment did not add, so they are
        // reported as handled.
        return true;
    }

    private void deletAttach()
    {
        // Posts the attachment path and contract id as parameters; mAttach must be non-null here.
        final String url = LxUrlUtil.getUrl(getActivity(), R.string.url_contract_attach_delet);
        Map<String,Object> params= new ArrayMap<>();
        params.put("path",mAttach.path);
        params.put("contractId",mContractId);
        //进行删除动作了
        HttpClientProxy.getInstance().post(getActivity(),url,ContractAttachmentFragment.this,REQUEST_CONTRACT_ATTACH_DEL_FLAG,params);
    }

    @Override
    public String getToobarCustomTitle()
    {
        if (mAttach != null)
            return mAttach.showName;
        return null;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode)
    {
        // Responses that MResultUtil does not count as a success are ignored for both request
        // codes.
        if (MResultUtil.isSuccess(object) == false)
            return;

        switch (RequestCode)
        {
            case REQUEST_CONTRACT_ATTACH_URL_FLAG:
                String attachUrl = object.optJSONObject("data").optString("redirect");
                mWebViewExtra.loadUrl(getActivity(),attachUrl);
                break;
            case REQUEST_CONTRACT_ATTACH_DEL_FLAG:
                //删除成功，返回上一页
                Intent intent = new Intent();
                intent.putExtra("RESULT_OK", "RESULT_OK");
                // The cast requires that the host activity is a ContractAttachActivity.
                ContractAttachActivity attach = (ContractAttachActivity) getActivity();
                attach.setResult(Activity.RESULT_OK, intent);
                // setResult comes before going back so the caller receives RESULT_OK with the
                // "RESULT_OK" extra.
                attach.onBackPressed();
                break;
        }
    }

    //删除回掉
    @Override
    public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param)
    {
        // The delete request is sent first, and the dialog is dismissed right away without waiting
        // for the response.
        deletAttach();
        mDialog.dismiss();
    }

    @Override
    public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog)
    {
        // Cancel only closes the dialog; nothing is sent.
        mDialog.dismiss();
    }

}
