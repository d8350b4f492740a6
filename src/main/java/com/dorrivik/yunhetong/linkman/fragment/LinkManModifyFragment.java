/*
 * Lets the user edit or delete one existing contact, opened through showLinkManDetail with the
 * contact to show. The name can be edited and the email is read-only. Submit validates both fields
 * and posts them to the modify URL with REQUEST_UPDATE. The Delete toolbar item asks for
 * confirmation and then posts them to the delete URL with REQUEST_DEL. Both replies land in
 * onHttpOk, which on success updates or removes the contact in the local database, publishes
 * UserContactListRefreshEvent so the list reloads, and goes back. Everything depends on the
 * linkman field: when it is null the form stays empty and neither request can be sent.
 */
package com.dorrivik.yunhetong.linkman.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.base.UmUserBase;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.dialog.ComfireAlertDialog2;
import com.dorrivik.yunhetong.event.UserContactListRefreshEvent;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import java.util.Map;

import org.json.JSONObject;

public class LinkManModifyFragment extends CommonFragment implements View.OnClickListener {
    public static final String TAG = "LinkManModifyFragment";

    /**
     * The fragment is added rather than replaced, so whatever is already in content_frame stays
     * beneath it. The back-stack entry lets onBackPressed in onHttpOk return to that fragment.
     */
    public static void showLinkManDetail(Activity ac, UmUserContacts linkman) {
        LinkManModifyFragment fg = new LinkManModifyFragment();
        // The contact is handed over through a field, not through arguments, so it is absent if
        // the system recreates the fragment. The null checks below cover that case.
        fg.setUmUserContracts(linkman);
        ((AppCompatActivity) ac).getSupportFragmentManager().beginTransaction().addToBackStack(TAG).add(R.id.content_frame, fg).commit();
    }


    @NotEmpty(messageId = R.string.vd_authinfo_realyname)
    @BindView(R.id.linkman_detail_username)
    EditText name_et;
    //电子邮件

    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    @BindView(R.id.linkman_detail_email)
    EditText email_et;

    private UmUserContacts linkman;

    /**
     * These hold the values of the latest modify request until its reply arrives. A second submit
     * before that reply overwrites them.
     */
    private String pendingName;
    private String pendingEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG, "onCreateView");
        View ui = inflater.inflate(R.layout.linkmandetailfragment, null);

        ButterKnife.bind(this, ui);

        initView(ui);

        return ui;
    }

    @Override
    public void initView(View ui) {
        // Without a contact both fields stay empty, and the submit and delete paths later stop at
        // their own null checks.
        if (linkman == null)
            return;
        MTextViewUtil.setText(name_et, linkman.getContactsName());
        MTextViewUtil.setText(email_et, linkman.getContactsEmail());

        // The email cannot be edited, so modify sends the email that was filled in from the
        // contact.
        email_et.setEnabled(false);
    }


    private void modify(String username, String email) {
        String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_modify_linkman);
        Map<String, Object> params = new ArrayMap<>();
        params.put("contactsName", username);
        params.put("contactsEmail", email);

        // The new values are held until the server replies. onHttpOk copies them into the contact
        // and writes it to the database, but only if the reply reports success.
        pendingEmail = email;
        pendingName = username;

        // REQUEST_UPDATE comes back to onHttpOk and selects the branch that applies pendingName
        // and pendingEmail.
        HttpClientProxy.getInstance().post(getActivity(), url, this, REQUEST_UPDATE, params);
    }


    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_modifylinkman);
    }


    private static final int DEL_MENU_ID = 2;


    @Override
    public boolean isOptionMenu() {
        return true;
    }


    private void setUmUserContracts(UmUserContacts linkman) {
        this.linkman = linkman;
    }

    @OnClick({R.id.linkman_detail_submit})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linkman_detail_submit) {

            // If either @NotEmpty field is empty, the snackbar callback reports it and the method
            // stops. Unlike the add screen, the keyboard is not closed first.
            if (!FormValidator.validate(this, new SimpleSnackbarCallBack(getActivity(), true)))
                return;

            String name = name_et.getText().toString();
            String email = email_et.getText().toString();
            // Lengths count chars, so a 41-character value is rejected with a toast and a
            // 40-character value passes. The email is checked before the name.
            if (email.length() > 40) {
                ToastUtil.showToast("用户名不能超过40个字");
                return;
            }
            if (name.length() > 40) {
                ToastUtil.showToast("姓名不能超过40个字");
                return;
            }

            // This is checked after validation, so a missing contact only stops the request from
            // being sent and shows no message.
            if (linkman == null)
                return;
            modify(name, email);


        }


    }


    public static final int REQUEST_DEL = 1;
    public static final int REQUEST_UPDATE = 2;

    /**
     * Nothing is sent until the user confirms. The name and email are read from the bean at that
     * moment, so they include any values a successful modify has already set.
     */
    private void delete(final UmUserBase bean) {
        if (bean == null)
            return;
        // bean is final so the listener can read it later, when the user confirms.
        ComfireAlertDialog2 dialog2 = ComfireAlertDialog2.getComfireAlertDialog2(getActivity(), new ComfireAlertDialog2.ComfireAlertDialog2Listner() {
            @Override
            public void ComfireAlertDialog2Sure(int targetId, AlertDialog dialog, Object param) {
                String url = LxUrlUtil.getUrl(getActivity(), R.string.url_user_del_linkman);
                Map<String, Object> params = new ArrayMap<>();
                params.put("contactsName", bean.getContactsName());
                params.put("contactsEmail", bean.getContactsEmail());
                // The request goes out with REQUEST_DEL, and the dialog is dismissed right after
                // posting without waiting for the reply.
                HttpClientProxy.getInstance().post(getActivity(), url, LinkManModifyFragment.this, REQUEST_DEL, params);
                dialog.dismiss();
            }

            @Override
            public void ComfireAlertDialog2Cancel(int targetId, AlertDialog dialog) {
                dialog.dismiss();
            }
        }, 2, null, "你确定要删除么？");

        dialog2.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so the Delete item is the only one added, and only when a
        // contact exists.
        OptionMenuUtil.clear(menu);


        if (linkman != null)
            ActionBarUtil.add(menu, getActivity(), Menu.NONE, DEL_MENU_ID, 0, R.string.del);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DEL_MENU_ID) {
            delete(linkman);
        }

        // Returns true for every item, so the selection is consumed here even when it is not
        // Delete.
        return true;
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Failed results are dropped. Replies that arrive after the fragment has left its activity
        // are also dropped, which keeps the getActivity() calls below from returning null.
        if (!MResultUtil.isSuccess(object))
            return;

        if (!isAdded())
            return;


        switch (RequestCode) {
            case REQUEST_DEL:
                if (linkman == null)
                    return;
                // The contact is removed by its local id, not by the name and email that were sent
                // to the server.
                int removeResult = UmUserContacts.remove(BaseDBBean.getDatabaseHelper(), linkman.getmId());
                // A result of -1 or 0 is only logged. The refresh event is still published and the
                // screen still closes.
                if (removeResult == -1 || removeResult == 0) {
                    Lx.e(TAG, "delete error ");
                }
                UserContactListRefreshEvent.publish();
                getActivity().onBackPressed();

                break;

            case REQUEST_UPDATE:
                if (linkman == null)
                    return;
                // The contact is changed only now that the server has confirmed the update. The
                // same object is then written to the database, and a result of -1 or 0 is only
                // logged, as with delete.
                linkman.setContactsEmail(pendingEmail);
                linkman.setContactsName(pendingName);
                int result = UmUserContacts.update(BaseDBBean.getDatabaseHelper(), linkman);
                if (result == -1 || result == 0) {
                    Lx.e(TAG, "update error ");
                }
                UserContactListRefreshEvent.publish();
                getActivity().onBackPressed();


                break;

        }

    }

}
