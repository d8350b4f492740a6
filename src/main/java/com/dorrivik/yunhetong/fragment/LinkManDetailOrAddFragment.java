/*
 * Lets the user add a contact, or edit and delete an existing one, on a single form with name and
 * email. showEdit sets linkman before the fragment is added, which puts the form in edit mode:
 * fields are filled, the email is locked and a delete item appears. showAdd leaves linkman null
 * for add mode. Submit validates the annotated inputs and then sends an add or modify request,
 * while the delete item sends a delete request. On a successful reply, onHttpOk writes the change
 * to the local database, tells the contacts list to reload after an add or delete, and goes back.
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.LinkManActivity;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.fragment.base.BaseFragment;
import com.dorrivik.yunhetong.http.HttpCallback;
import com.dorrivik.yunhetong.http.JsonUtils;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.util.TextBinder;
import com.dorrivik.yunhetong.basiclib.utils.Lx;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LinkManDetailOrAddFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "LinkManDetailFragment";

    /**
     * FormValidator checks these annotated fields on submit; order 1 places the email check after
     * the name check.
     */
    @NotEmpty(messageId = R.string.vd_authinfo_realyname)
    private EditText nameInput;
    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    private EditText emailInput;
    private Button submitButton;

    /**
     * Id of the delete menu item, matched in onOptionsItemSelected.
     */
    private static final int DEL_MENU_ID = 0x02;

    /**
     * Request codes that tell the three kinds of reply apart in onHttpOk.
     */
    public static final int REQUEST_DEL_LINKMAN = 1;
    public static final int REQUEST_MODIFY_LINKMAN = 2;
    public static final int REQUEST_ADD_LINKMAN = 3;

    /**
     * Null means add mode; it is set only through showEdit before the fragment is added, and it is
     * not kept in arguments.
     */
    private UmUserContacts linkman;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView");
        View ui = inflater.inflate(R.layout.linkmandetailfragment, null);
        mAQuery = new AjaxQuery(getActivity(), ui);

        initActionBar();
        initView();
        return ui;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setDisplayShowCustomEnabled(false);
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initView() {
        nameInput = mAQuery.id(R.id.linkman_detail_username).getEditText();
        emailInput = mAQuery.id(R.id.linkman_detail_email).getEditText();
        submitButton = mAQuery.id(R.id.linkman_detail_submit).getButton();

        submitButton.setOnClickListener(this);

        initFormState();
    }

    private void addLinkMan(String name, String email) {
        UmUserContacts.addLinkManHttp(REQUEST_ADD_LINKMAN, name, email, getActivity(), this);
    }

    private void modifyLinkMan(String name, String email) {
        // The local bean is changed only after the server accepts the request. The database write
        // in onHttpOk stores this changed bean.
        String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_modify_linkman);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("contactsName", name);
        params.put("contactsEmail", email);

        // REQUEST_MODIFY_LINKMAN sends the reply to the update branch of onHttpOk.
        HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_MODIFY_LINKMAN,
                getActivity());
        mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params, JSONObject.class,
                cb);
    }

    private void deleteLinkMan(UmUserBase bean) {
        // With no bean nothing is sent; the delete item only exists in edit mode in any case.
        if (bean != null) {
            String url = UrlBuilder.getUrl(getActivity(), R.string.url_user_del_linkman);
            Map<String, Object> params = new HashMap<String, Object>();
            // Name and email come from the stored bean and not from the form, so unsaved edits do
            // not change which contact the request names.
            params.put("contactsName", bean.getContactsName());
            params.put("contactsEmail", bean.getContactsEmail());
            HttpCallback<JSONObject> cb = new HttpCallback<JSONObject>(this, REQUEST_DEL_LINKMAN,
                    getActivity());
            mAQuery.progress(ProgressHelper.createProgressDialog(getActivity())).ajax(url, params,
                    JSONObject.class, cb);
        }
    }

    /** addLinkManHttp 的回复 (HttpClientProxy) 与其他请求同样处理 */
    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // The four-argument overload never reads status, so passing null there changes nothing.
        onHttpOk(url, object, null, RequestCode);
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int RequestCode) {
        if(!JsonUtils.isSuccess(object)){
            return;
        }
        // Replies that arrive after the fragment is detached are dropped, since every branch needs
        // getActivity().
        if (isAdded()) {
            switch (RequestCode) {
                case REQUEST_DEL_LINKMAN:
                    if (linkman != null) {
                        int result = UmUserContacts.remove(getDatabaseHelper(), linkman.getmId());
                        // A local delete that returns -1 or 0 is only logged; the list still
                        // reloads and the screen still closes.
                        if (result == -1 || result == 0) {
                            Lx.e(TAG, "delete error ");
                        }
                        // The contacts list is looked up by its tag; if it is not found no reload
                        // happens, but the screen still closes.
                        Fragment fg = getActivity().getSupportFragmentManager().findFragmentByTag(
                                "LinkManFragment");
                        if (fg instanceof LinkManFragment) {
                            ((LinkManFragment) fg).loadContacts("REQUEST_DEL");
                        }
                        getActivity().onBackPressed();
                    }
                    break;
                case REQUEST_MODIFY_LINKMAN:
                    if (linkman != null) {
                        // The inputs are read again when the reply arrives; the email input is
                        // disabled in edit mode, so only the name can differ from what was loaded.
                        linkman.setContactsEmail(emailInput.getText().toString());
                        linkman.setContactsName(nameInput.getText().toString());
                        int result = UmUserContacts.update(getDatabaseHelper(), linkman);
                        if (result == -1 || result == 0) {
                            Lx.e(TAG, "modify error ");
                        }
                        // Unlike add and delete, this branch does not ask LinkManFragment to
                        // reload.
                        getActivity().onBackPressed();
                    }
                    break;
                case REQUEST_ADD_LINKMAN:
                    JSONObject object2 = JsonUtils.getData(object);
                    // The new contact is built from the reply's data object, not from the form.
                    UmUserContacts bean = UmUserContacts.jsonToBean(object2);
                    UmUserContacts.add(getDatabaseHelper(), bean);
                    Fragment fg = getActivity().getSupportFragmentManager().findFragmentByTag(
                            "LinkManFragment");
                    if (fg instanceof LinkManFragment) {
                        ((LinkManFragment) fg).loadContacts("REQUEST_ADD");
                    }
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The fragment is added rather than replaced and put on the back stack, so onBackPressed after
     * a reply returns to the screen below. ac must be a LinkManActivity, or the cast fails.
     */
    public static void showEdit(Activity ac, UmUserContacts linkman) {
        LinkManDetailOrAddFragment fg = new LinkManDetailOrAddFragment();
        fg.setLinkman(linkman);
        ((LinkManActivity) ac).getSupportFragmentManager().beginTransaction()
                .addToBackStack(TAG).add(R.id.content_frame, fg).commit();
    }

    private void initFormState() {
        if (linkman != null) {
            TextBinder.setText(nameInput, linkman.getContactsName());
            TextBinder.setText(emailInput, linkman.getContactsEmail());
            // The email cannot be edited in edit mode, so a modify request keeps the email the
            // contact was loaded with.
            emailInput.setEnabled(false);
            emailInput.setBackgroundDrawable(null);
            ActionBarUtil.setTitle(getActivity(), R.string.ac_t_modifylinkman);
        } else {
            ActionBarUtil.setTitle(getActivity(), R.string.ac_t_addlinkman);
        }
    }

    private void setLinkman(UmUserContacts linkman) {
        this.linkman = linkman;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, and the delete item is added only in edit mode.
        OptionMenuUtil.clear(menu);
        if (linkman != null) {
            ActionBarUtil
                    .add(menu, getActivity(), 0, DEL_MENU_ID, 0, R.string.del);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DEL_MENU_ID:
                deleteLinkMan(linkman);
                break;

            default:
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linkman_detail_submit:
                // Nothing is sent unless validation passes, and SimpleErrorPopupCallback shows any
                // errors; after that, edit mode sends a modify and add mode sends an add.
                if (FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true))) {
                    if (linkman != null) {
                        modifyLinkMan(nameInput.getText().toString(), emailInput.getText().toString());
                    } else {
                        addLinkMan(nameInput.getText().toString(), emailInput.getText().toString());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the form in add mode because linkman stays null; the back stack and cast rules are the
     * same as in showEdit.
     */
    public static void showAdd(FragmentActivity ac) {
        LinkManDetailOrAddFragment fg = new LinkManDetailOrAddFragment();
        ((LinkManActivity) ac).getSupportFragmentManager().beginTransaction()
                .addToBackStack(TAG).add(R.id.content_frame, fg).commit();
    }

}
