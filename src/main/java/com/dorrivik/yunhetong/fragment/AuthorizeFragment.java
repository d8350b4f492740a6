/*
 * Edits the set of users authorised on a contract. It loads the current users, adds users by typed
 * email (format check, then a server lookup) or from a picker screen, removes one when its grid
 * cell is tapped, and submits the whole list. selectedUsers is the shared state, and the inner
 * adapter reads it directly. The changed flag tracks unsaved edits. Every response arrives in
 * onHttpOk and is handled by request code. A successful submit shows a dialog, and confirming it
 * publishes reload notices and leaves the screen. setContractParter must be called before the view
 * is created.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.AuthSubUserOrLinkManActivity;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmUserDetail;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.dialog.NoticeAlertDialog;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.event.ContractDetailReloadEvent;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.MParamUtil;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.ContractNotifier;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.view.CommonEmptyView;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 授权
 */
@Deprecated
public class AuthorizeFragment extends MFragment implements View.OnClickListener,
        View.OnKeyListener, AdapterView.OnItemClickListener,
        NoticeAlertDialog.NoticeAlertDialogListner {

    public static final String TAG = "AuthorizeFragment";
    /**
     * Item id of the confirm menu entry, matched in onOptionsItemSelected.
     */
    public static final int MENU_SURE = 1;
    /**
     * Request codes given back to onHttpOk to tell the load, submit and email-lookup responses
     * apart.
     */
    public static final int REQUEST_AUTH_INFO = 1001;
    public static final int REQUEST_SUBMIT = 1002;
    public static final int REQUEST_CHECK_USER = 1003;

    /**
     * Dialog id passed to NoticeAlertDialog and matched again in sure().
     */
    public static final int DIALOG_AUTH_SUCCESS = 2001;

    /**
     * Extra key from which onActivityResult reads the list of picked users.
     */
    public static final String CHECKED_USERS_EXTRA = "AuthorizeFragmentCHECKEDUSERS";

    public static final int REQUEST_CHOOSE_USERS = 100;

    ContractParter mContractParter;
    private GridView gridView;

    private ImageView addButton;
    /**
     * Null until the first add or remove, which creates it; the adapter counts null as zero rows,
     * and list order is display order.
     */
    public List<UmUserBase> selectedUsers;
    public AuthorizeUserAdapter adapter;

    /**
     * FormValidator.validate in onKey checks this field against the email pattern and shows
     * R.string.vd_login_email when it fails.
     */
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.vd_login_email)
    private EditText emailEdit;
    /**
     * Created on the first successful submit and then reused, so later submits show the first
     * response's message again.
     */
    NoticeAlertDialog dialog;

    CommonEmptyView emptyView;

    /**
     * Set by every add or remove through refreshList, and cleared after the initial load and after
     * a successful submit; submit refuses to send while it is false.
     */
    public boolean changed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View ui = inflater.inflate(R.layout.ly_authorize_fragment,
                container, false);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        loadAuthInfo();
        return ui;
    }

    private void loadAuthInfo() {

        final String url = UrlBuilder.build(getActivity(),
                R.string.url_contract_contractauth_getauthinfo,
                mContractParter.getId());
        final HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this,
                REQUEST_AUTH_INFO, getActivity());

        // A progress dialog is shown while the current authorisations load.
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(
                url, JSONObject.class, cb);
    }

    /**
     * 初始化UI控件
     */
    @Override
    public void initView() {
        ActionBarUtil.setTitle(getActivity(), R.string.ac_t_contact_auth);
        gridView = (GridView) mAQuery.id(R.id.authorize_gridview).getView();
        adapter = new AuthorizeUserAdapter(getActivity());
        // The adapter is attached at once, and with selectedUsers null the grid starts with zero
        // rows.
        gridView.setAdapter(adapter);
        // Tapping a cell removes that user; see onItemClick.
        gridView.setOnItemClickListener(this);

        emptyView = CommonEmptyView.setCommonEmptyView(getActivity(), gridView, null).setMNoticeAndIcon(
                R.string.tip_em_no_auth, R.drawable.ic_empty_auth);

        addButton = mAQuery.id(R.id.add_link_man).getImageView();
        addButton.setOnClickListener(this);

        emailEdit = mAQuery.id(R.id.add_edite).getEditText();
        // Pressing Enter in the email field starts the registration lookup.
        emailEdit.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Lx.d(TAG, "onKey" + keyCode + " event " + event.getAction());
        final String email = emailEdit.getText().toString();
        // Acts only on the release of Enter with repeat count 0, so one press gives at most one
        // lookup.
        if (event.getAction() == KeyEvent.ACTION_UP
                && KeyEvent.KEYCODE_ENTER == keyCode
                && event.getRepeatCount() == 0) {
            if (!TextUtils.isEmpty(email)) {
                // Validates the annotated fields of this fragment and pops up an error next to any
                // field that fails.
                final boolean valid = FormValidator.validate(this,
                        new SimpleErrorPopupCallback(getActivity(), true));
                if (valid) {
                    // The answer comes back through the three-argument onHttpOk and is handled
                    // under REQUEST_CHECK_USER.
                    UmUserDetail.checkUserRegist(getActivity(), this,
                            REQUEST_CHECK_USER, email);
                }
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still handles it
        // normally.
        return false;
    }

    public void addItem(UmUserBase bean) {
        Lx.d(TAG, "addItem");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<UmUserBase>();
        }
        // Removing first, by equals, stops duplicates and moves a user already in the list to the
        // end.
        selectedUsers.remove(bean);
        selectedUsers.add(bean);

        refreshList();
    }

    public void addItems(ArrayList<? extends UmUserBase> beans) {
        Lx.d(TAG, "addItem");
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<UmUserBase>();
        }
        // Same rule for a batch: with [A, B] and beans [B, C] the list becomes [A, B, C].
        selectedUsers.removeAll(beans);
        selectedUsers.addAll(beans);
        refreshList();
    }

    public void removeItem(int positon) {
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<UmUserBase>();
        }
        // Out-of-range positions are ignored and leave changed untouched.
        if (positon >= 0 && positon < selectedUsers.size()) {
            selectedUsers.remove(positon);
            refreshList();
        }
    }

    public void refreshList() {
        // The load path also passes through here, so onHttpOk clears the flag again afterwards.
        changed = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.add_link_man:
                // Opens the screen for picking sub-users or contacts; picked users come back
                // through onActivityResult.
                AuthSubUserOrLinkManActivity.launch(this);
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Lx.d(TAG, "onActivityResult");
        // Only request code 110 with a data intent is read, and the extra must be an ArrayList
        // whose elements are cast to UmUserBase unchecked.
        if (110 == requestCode && null != data) {
            Object resultData = data.getSerializableExtra(CHECKED_USERS_EXTRA);
            if (resultData instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<UmUserBase> realResult = (ArrayList<UmUserBase>) resultData;
                addItems(realResult);
            }

        }
    }

    /**
     * 创建选项菜单
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        ActionBarUtil.add(menu, getActivity(), 0, MENU_SURE, 0, R.string.sure);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        final int itemId = item.getItemId();
        switch (itemId) {
            case MENU_SURE:
                // Sends the full current list, not just the additions and removals.
                submit(selectedUsers);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void submit(List<UmUserBase> authorItemBeanList) {
        if (mContractParter == null) {
            ToastUtil.showToast("未指定合同");
        } else if (!changed) {
            ToastUtil.showToast("未做任何修改");
        } else {
            // Collects only user ids; a null list gives an empty id list.
            List<Long> userIds = new ArrayList<Long>();
            if (authorItemBeanList != null) {// 非空处理
                for (UmUserBase user : authorItemBeanList) {
                    userIds.add(user.getUserId());
                }
            }

            final String url = UrlBuilder.buildFor(this,
                    R.string.url_contract_contractauth_submit);

            final Map<String, Object> params = new HashMap<String, Object>();
            // The contract is identified by getContractId here, while the load URL uses getId.
            params.put("cid", mContractParter.getContractId());
            // A non-empty list is sent as the "users" list; an empty one still sends "users" as an
            // empty string, so removing every user still clears the authorisations on the server.
            if (userIds != null && userIds.size() > 0) {
                MParamUtil.setList(params, userIds, "users");
            } else {
                params.put("users", "");
            }

            final HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(
                    this, REQUEST_SUBMIT, getActivity());

            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity()))
                    .ajax(url, params, JSONObject.class, cb);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status,
                         int RequestCode) {
        // Responses that arrive after the fragment is detached are dropped, since the handlers
        // below use getActivity.
        if (this.isAdded()) {
            super.onHttpOk(url, object, status, RequestCode);
            // A failed body is passed to onHttpError with the message "Error" before any
            // request-specific handling.
            if (!JsonUtils.isSuccess(object)) {
                onHttpError(url, "Error", status, RequestCode);
            } else {
                switch (RequestCode) {
                    case REQUEST_AUTH_INFO:
                        JSONArray array = JsonUtils.getArray(object, "authUsers");
                        ArrayList<? extends UmUserBase> result = UserBaseModel
                                .jsonToList(array);
                        // Loaded users are added like edits, and changed is then reset because
                        // they are not unsaved changes; an empty result adds nothing and leaves
                        // the flag alone.
                        if (result != null && result.size() > 0) {
                            addItems(result);
                            changed = false;
                        }
                        break;
                    case REQUEST_SUBMIT:

                        if (dialog == null) {
                            dialog = NoticeAlertDialog.getNoticeAlertDialog(getActivity(), this,
                                    DIALOG_AUTH_SUCCESS, "授权审查",
                                    JsonUtils.getMessage(object, "操作成功"));
                        }
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        // Clearing the flag means a second confirm without new edits only shows
                        // the no-change toast.
                        changed = false;
                        break;
                    case REQUEST_CHECK_USER:
                        if (JsonUtils.isSuccess(object)) {
                            JSONArray datas = JsonUtils.getArray(object, "rows");
                            List<UserBaseModel> resultList = UserBaseModel
                                    .jsonToList(datas);
                            // A user counts as registered only with exactly one row whose userId
                            // is positive; zero rows, several rows or an id of 0 or less fall
                            // through to the not-registered toast.
                            if (resultList != null && resultList.size() == 1) {
                                UserBaseModel bean = resultList.get(0);
                                if (bean != null && bean.getUserId() > 0) {
                                    addItem(bean);
                                    // This break skips the not-registered toast.
                                    break;
                                }

                            }
                        }
                        ToastUtil.showToast("该用户未注册");
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * UmUserDetail.checkUserRegist answers through this form; handled like the other requests.
     */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        onHttpOk(url, object, null, RequestCode);
    }

    @Override
    public void onHttpError(String url, String msg, AjaxStatus status,
                            int RequestCode) {
        super.onHttpError(url, msg, status, RequestCode);
    }

    public void setContractParter(ContractParter contractParter) {
        this.mContractParter = contractParter;
    }

    public class AuthorizeUserAdapter extends BaseAdapter {
        Context mContext;

        public AuthorizeUserAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView never sees a null selectedUsers.
            return selectedUsers != null ? selectedUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AuthorizeViewHolder viewholder;
            // Views are inflated and looked up once, then cached in the row's tag for recycled
            // rows.
            if (convertView == null) {
                viewholder = new AuthorizeViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.ly_authorize_list_item, null);
                viewholder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                viewholder.emailView = (TextView) convertView
                        .findViewById(R.id.auth_email);
                viewholder.deleteButton = (ImageView)convertView.findViewById(R.id.del);

                convertView.setTag(viewholder);
            } else {
                viewholder = (AuthorizeViewHolder) convertView.getTag();
            }

            // position lies in 0..getCount()-1, so selectedUsers is non-null here.
            UmUserBase bean = selectedUsers.get(position);

            String avatarUrl = bean.getAvatar();
            Lx.d(TAG, "avatarUrl " + avatarUrl);
            ImageLoader.loadImage(viewholder.avatarView,
                    avatarUrl, false);

            // Shows the contacts email, which is the field users added here carry.
            viewholder.emailView.setText(bean.getContactsEmail());
            return convertView;

        }

        public final class AuthorizeViewHolder {
            public ImageView avatarView;// 头像
            public TextView emailView;
            public ImageView deleteButton;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // removeItem checks the bounds, so stale positions are ignored.
        removeItem(position);
    }

    @Override
    public void sure(int id, android.support.v7.app.AlertDialog dialog) {
        // The dialog is closed before any id-specific handling.
        dialog.cancel();
        switch (id) {
            case DIALOG_AUTH_SUCCESS:
                // After a successful submit, publishes a contract reload event with a null
                // argument and a contract-changed notice.
                ContractDetailReloadEvent.publishContractReloadEvent(null);
                ContractNotifier.notifyContractChanged(getActivity());
                ActivityJumpUtil.overpend(getActivity());
                break;
            default:
                break;
        }
        // Every confirmation, whatever its id, ends by leaving the screen through the activity's
        // back handling.
        getActivity().onBackPressed();
    }
}
