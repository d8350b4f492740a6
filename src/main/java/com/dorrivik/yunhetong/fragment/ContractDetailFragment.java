/*
 * Shows one contract's detail page in a web view and lets the user act on the contract from the
 * action bar. initView loads the page for the contract handed to getInstance and, in the same
 * pass, asks the server for the contract's attachment list. onHttpOk turns that reply into
 * mAttachsData and the name list popData, and PopAttachmentAdapter lists those names in a popup
 * when the attachment label is tapped. Menu items go through onOptionsItemSelected to the
 * Contract_*_Opt actions. The page reloads from the refresh item, or from a ContractReloadEvent
 * that arrives between onStart and onStop.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.MDeviceUtil;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.ContractAttachments;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.umeng.UmCountUtil;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.event.ContractReloadEvent;
import com.dorrivik.yunhetong.fragment.base.BaseContractOptFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.view.WebViewExtraProWrap;
import com.dorrivik.yunhetong.view.WebViewExtra;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContractDetailFragment extends BaseContractOptFragment implements View.OnClickListener, WebViewExtra.MWebViewExtraCallBack
{

    /**
     * Found in initView, so it stays null when no contract was set; Contract_Refresh_Opt checks
     * for that.
     */
    private WebViewExtraProWrap mWebViewExtra;
    public static final int    ACTIVITY_REQUESTCODE                      = 4001;
    /**
     * Extra key that onActivityResult reads to pick up a replaced ContractParter.
     */
    public static final String ACTIVITY_REQUESTCODE_RESULT_NEW_CONTRACTPARTER = "ACTIVITY_REQUESTCODE_RESULT_NEW_CONTRACTPARTER";
    public static final String TAG                                       = "ContractDetailFragment";
    /**
     * Request code that sends the attachment-list reply to the first case of onHttpOk.
     */
    private static final int REQUEST_CONTRACT_ATT = 10028;

    /**
     * Parsed attachment reply; null until the first reply, so clicks on popup items do nothing
     * before then.
     */
    private ContractAttachments mAttachsData;

    private TextView mContractAttac;

    private ListView popListView;
    /**
     * Display names in the same order as mAttachsData.fileList, so one list position indexes both;
     * rebuilt on every reply.
     */
    private List<String> popData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        Lx.d(TAG, "onCreateView" + this);
        View ui = inflater.inflate(R.layout.ly_contract_detail, container, false);
        // Created before initView because initView finds every view through mAQuery.
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        Lx.d(TAG, "onCreateOptionsMenu");
        // Refresh (id 13) is always added first, so when the early return below runs it is the
        // only item.
        ActionBarUtil.add(menu, this.getActivity(), 0, 13, 0, R.string.refresh).setIcon(R.drawable.ic_refresh_bt_select);
        // Because && binds tighter than ||, this returns when no contract is set, or when the
        // status is Viewing and isNotMyContractNotLaw() is true; otherwise the "more" submenu is
        // built and filled by setOpt.
        if ((null == mContractParter) || (ContractColsStatus.Viewing == mContractParter.getColsStatusEnmu()) && mContractParter.isNotMyContractNotLaw())
        {
            return;
        }
        SubMenu optmenu = ActionBarUtil.addSubMenu(menu, this.getActivity(), R.string.contract_menu_id);
        optmenu.setIcon(R.drawable.more_icon_bg_sl);
        setOpt(optmenu, mContractParter);
        // Keeps the submenu icon always shown in the bar, together with its text.
        optmenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Ids match those added above and by setOpt; each case logs an analytics event, then runs
        // the action, and the super call below runs whatever the id.
        switch (item.getItemId())
        {
            case 13:
                UmCountUtil.onEvent(getActivity(), "REFRESH_MENUID");
                Contract_Refresh_Opt();
                break;
            case 3:
                UmCountUtil.onEvent(getActivity(), "Contract_Del_MENU_ID");
                Contract_Del_Opt();
                break;
            case 1:
                UmCountUtil.onEvent(getActivity(), "Contract_Edite_MENU_ID");
                Contract_Edite_Opt();
                break;
            case 7:
                UmCountUtil.onEvent(getActivity(), "Contract_GetBack_MENU_ID");
                Contract_GetBack_Opt();
                break;
            case 6:
                UmCountUtil.onEvent(getActivity(), "Contract_Law_Server_MENU_ID");
                Contract_Law_Server_Opt();
                break;
            case 9:
                UmCountUtil.onEvent(getActivity(), "Contract_Reject_MENU_ID");
                Contract_Reject_Opt();
                break;
            case 8:
                UmCountUtil.onEvent(getActivity(), "Contract_Setting_MENU_ID");
                Contract_Setting_Opt();
                break;
            case 2:
                UmCountUtil.onEvent(getActivity(), "Contract_Sign_Send_MENU_ID");
                // The sign/send event is logged even when the user is not logged in, but the
                // action itself runs only after login.
                if (UserManager.isLogin())
                    Contract_Sign_Send_Opt();
                break;
            case 11:
                UmCountUtil.onEvent(getActivity(), "Contract_Review_Completed_MENU_ID");
                Contract_Review_Completed_Opt();
                break;
            case 12:
                UmCountUtil.onEvent(getActivity(), "Contract_Comment_MENU_ID");
                Contract_Comment_Opt();
                break;
            case 14:
                UmCountUtil.onEvent(getActivity(), "Contract_Copy_MENUID");
                Contract_Copy_Opt();
                break;
            case 15:
                UmCountUtil.onEvent(getActivity(), "Contract_Remove_MENU_ID");
                Contract_Remove_Opt();
                break;
            case 16:
                UmCountUtil.onEvent(getActivity(), "Contract_Cancel_Sign_MENU_ID");
                Contract_Cancel_Sign_Opt();
                break;
            case 17:
                UmCountUtil.onEvent(getActivity(), "Contract_BreadLawServer_MENU_ID");
                Contract_BreadLawServer_Opt();
                break;
            case 18:
                UmCountUtil.onEvent(getActivity(), "Contract_Law_SubmitResult_MENU_ID");
                Contract_Law_SubmitResult();
                break;
            case 19:
                UmCountUtil.onEvent(getActivity(), "Contract_Send_For_Read_MENU_ID");
                Contract_Send_For_Read();
                break;
            // This id runs its action with no analytics event.
            case 20:
                Contract_Cancle_Send_For_Read();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Lx.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void initView()
    {
        Lx.d(TAG, "initView");
        // Everything below needs a contract; without one the page stays blank and no attachment
        // request is sent.
        if (null != mContractParter)
        {
            mWebViewExtra = (WebViewExtraProWrap) mAQuery.id(R.id.ly_browser).getView();
            // The page URL is filled in with device info and the contract's getId().
            String url = UrlBuilder.formatUrl(getActivity(), R.string.url_contract_detail, new Object[] { MDeviceUtil.getDeviceInfo(getActivity()), mContractParter.getId()});
            mWebViewExtra.setmNormalCallBackLister(this);

            mWebViewExtra.loadUrl(getActivity(),url);

            // Exposes ShowPosital to page script under the name androidPostialClickCallBack.
            mWebViewExtra.addJavascriptInterface(new ShowPosital(), "androidPostialClickCallBack");

            mContractAttac = (TextView) mAQuery.id(R.id.ib_contract_attachment).getView();
            // Hidden until onHttpOk reports at least one attachment.
            mContractAttac.setVisibility(View.GONE);

            ((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ActionBarUtil.setTitle(getActivity(), mContractParter.getTitle());
            // The attachment list is requested together with the page load.
            sendRequest();
        }
    }

    /**
     * Public hook so the host pager can reload the attachment list; it runs the same request,
     * progress dialog included.
     */
    public void refreshAttach() {
        sendRequest();
    }

    private void sendRequest() {
        String url = UrlBuilder.getUrl(getActivity(), R.string.url_contact_attach_list);
        // Uses getContractId(), while the page URL uses getId().
        url = UrlBuilder.appendParam(url, "contractId", "" + mContractParter.getContractId());
        // The callback is bound to this fragment with REQUEST_CONTRACT_ATT, so the reply comes
        // back to onHttpOk under that code.
        HttpCallback<JSONObject> sc = new HttpCallback<JSONObject>(this, REQUEST_CONTRACT_ATT, getActivity());
        sc.method(AQuery.METHOD_GET);

        // A progress dialog shows while the GET request runs.
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, JSONObject.class, sc);
    }

    @Override
    public void onClick(View v) {
        // Only the attachment label gets this listener (set in onHttpOk), so any click here opens
        // the attachment list.
        showPopupWindow(v);


    }

    private void showPopupWindow(View v) {
        // A new popup and adapter are built on every click; the adapter reads popData as it is
        // now.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popwindow_contract_attach, null);


        popListView = (ListView) contentView.findViewById(R.id.lv_attach_list);
        // 加载数据
        PopAttachmentAdapter adapter = new PopAttachmentAdapter(getActivity());
        popListView.setAdapter(adapter);

        WindowManager wm = getActivity().getWindowManager();

        // The last argument, true, makes the popup focusable, so it takes key events such as Back.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Half the screen width less 10 px; for example a 1080 px wide screen gives 540 - 10 = 530
        // px.
        popupWindow.setWidth(wm.getDefaultDisplay().getWidth() / 2 - 10);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult));
        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.showAsDropDown(v);

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes fileList directly, which works because popData was filled
                // from fileList in the same order. The attachment fragment is added over
                // content_frame on the back stack, so Back returns here, and then the popup
                // closes.
                if (mAttachsData != null) {
                    ContractAttachmentFragment fragment = (ContractAttachmentFragment) ContractAttachmentFragment.newInstance(mAttachsData
                            .contractId, mAttachsData.fileList.get(position));
                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(ContractAttachmentFragment.TAG)
                            .add(R.id.content_frame, fragment).commit();
                    popupWindow.dismiss();
                }

            }
        });
    }

    @Override
    public boolean MonJsAlert(WebView view, String url, String message, JsResult result)
    {
        // Confirmed at once so the page script goes on; the message is shown in the app's own
        // dialog instead.
        result.confirm();
        // The dialog is skipped when the fragment is detached or the activity is finishing.
        if (isAdded() && null != this.getActivity() && !this.getActivity().isFinishing())
        {
            NoticeAlertDialog dalog = getmNoticAlertDialog();
            dalog.setMessage(message);

            // One dialog is reused; a second alert while it is open only replaces the text.
            if (!dalog.isShowing())
            {
                dalog.show();
            }
        }
        // True tells the WebView the alert was handled, so it shows no default dialog of its own.
        return true;
    }

    /**
     * Script bridge: page script calls callback(username, time, address) when the user clicks.
     */
    public class ShowPosital {
        @JavascriptInterface
        public void callback(String username,  String tiem, String address) {
            Lx.d(TAG, "username " + username + " time " + tiem + " content " + address);
             // The dialog takes the values in the order username, address, time, unlike the
             // callback's own order.
             getmShowPositalDailog().show(username, address, tiem);
        }

    }

    /**
     * No work is needed before a URL loads.
     */
    @Override
    public void MBeforeLoadUrl(String url)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a result that carries a ContractParter under the key; it swaps the contract
        // and the title but does not reload the page.
        if (null != data)
        {
            Serializable object = data.getSerializableExtra(ACTIVITY_REQUESTCODE_RESULT_NEW_CONTRACTPARTER);
            if (object instanceof ContractParter)
            {
                mContractParter = (ContractParter) object;
                ActionBarUtil.setTitle(getActivity(), mContractParter.getTitle());
            }

        }
    }

    public void Contract_Refresh_Opt()
    {
        // Skipped before initView has found the page, and while the activity is finishing.
        if (null != mWebViewExtra && !this.getActivity().isFinishing())
        {
            // Clears the stored sticky event so it does not linger after this reload.
            EventBus.getDefault().removeStickyEvent(ContractReloadEvent.class);
            mWebViewExtra.reload(this.getActivity());
        }

    }

    public void onStart()
    {
        // Reload events reach this fragment only while it is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(ContractReloadEvent event)
    {
        this.Contract_Refresh_Opt();
    }

    /**
     * postSticky delivers to subscribers that are registered now, and also keeps the event stored.
     */
    public static void publishContractReloadEvent()
    {
        EventBus.getDefault().postSticky(new ContractReloadEvent());
    }

    /**
     * The contract goes in through setDate before the fragment is attached, because initView
     * returns early without one.
     */
    public static Fragment getInstance(ContractParter contractParter)
    {
        ContractDetailFragment fg = new ContractDetailFragment();
        fg.setHasOptionsMenu(true);
        fg.setDate(contractParter);
        return fg;
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        // The base class handles the reply first.
        super.onHttpOk(url, object, status, RequestCode);
        switch (RequestCode) {
            // For example, a reply with two files gives two names in popData and a visible,
            // clickable label; a missing or empty fileList hides the label.
            case REQUEST_CONTRACT_ATT:
                mAttachsData = ContractAttachments.jsonToBean(object.toString());
                popData = new ArrayList<String>();
                if (mAttachsData.fileList != null && mAttachsData.fileList.size() > 0) {
                    for (int i= 0; i < mAttachsData.fileList.size(); i ++) {
                        popData.add(mAttachsData.fileList.get(i).showName);
                    }

                    mContractAttac.setVisibility(View.VISIBLE);
                    mContractAttac.setOnClickListener(this);
                } else {
                    mContractAttac.setVisibility(View.GONE);
                }

                break;
            default:
                // A reply to any other request code also hides the attachment label.
                mContractAttac.setVisibility(View.GONE);
                break;
        }
    }

    public class PopAttachmentAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public PopAttachmentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {

            // Before the first reply popData is null, so the list shows no rows.
            return popData != null ? popData.size() : 0;
        }

        public Object getItem(int position) {
            // A position out of range returns null instead of throwing.
            return popData != null && popData.size() > position ? popData.get(position) : null;
        }

        public long getItemId(int position) {
            // Every row has id 0; nothing here uses item ids.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused: the holder kept in the view's tag saves a findViewById on each
            // bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_attach, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String bean = popData.get(position);
            holder.titleView.setText(bean);
            return convertView;
        }

        public boolean isEmpty() {

            return popData == null || popData.size() == 0;
        }

        public final class ViewHolder {
            public TextView titleView;
        }
    }
}
