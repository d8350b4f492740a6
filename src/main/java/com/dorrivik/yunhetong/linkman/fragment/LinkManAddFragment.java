/*
 * Lets the user enter a new contact's name and email and save it. On submit the keyboard is closed
 * and FormValidator checks that both annotated fields are non-empty. Each value is then checked
 * against a 40-character limit, and the pair is sent through UmUserContacts.addLinkManHttp with
 * request code 3. A successful reply reaches onHttpOk, which turns the returned data into a
 * contact bean, stores it in the local database, publishes a list-refresh event and leaves the
 * screen. The options menu is cleared, so only the title shows in the toolbar.
 */
package com.dorrivik.yunhetong.linkman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MKeyBoardUtils;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.event.UserContactListRefreshEvent;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONObject;

public class LinkManAddFragment extends CommonFragment implements View.OnClickListener{
    public static final String TAG="LinkManAddFragment";


    @NotEmpty(messageId = R.string.vd_authinfo_realyname)
    @BindView(R.id.linkman_detail_username)
    EditText name_et;
    //电子邮件

    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    @BindView(R.id.linkman_detail_email)
    EditText email_et;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Lx.d(TAG,"onCreateView");
        // Inflating with a null parent means the root view gets no layout params from a parent.
        // The same layout is used by LinkManModifyFragment.
        View ui=inflater.inflate(R.layout.linkmandetailfragment,null);

        // Binding must happen before initView and before any click, because it injects name_et and
        // email_et.
        ButterKnife.bind(this,ui);

        initView(ui);

        return ui;
    }




    @Override
    public String getToobarCustomTitle() {
        return getString(R.string.ac_t_addlinkman);
    }

    private void addLinkMan(String username, String email) {
        // The literal 3 is the request code that comes back to onHttpOk. It must stay equal to
        // REQUEST_ADD, or the success branch never runs.
        UmUserContacts.addLinkManHttp(3,username,email,getActivity(),this);
    }








    public static final int REQUEST_ADD=3;


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Clearing after super leaves this screen with no toolbar action items.
        menu.clear();
    }




    @Override
    public boolean isOptionMenu() {
        return true;
    }


    @Override
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        // Failed results are dropped. Replies that arrive after the fragment has left its activity
        // are also dropped, which keeps the getActivity() call below from returning null.
        if (!MResultUtil.isSuccess(object))
            return;

        if (!isAdded())
            return;



        switch (RequestCode){

            case REQUEST_ADD:
                JSONObject dataObject= MResultUtil.getObjDATA(object);

                UmUserContacts bean= UmUserContacts.jsonToBean(dataObject);

                // The contact is saved locally first, then the refresh event lets the list reload,
                // then this screen closes.
                UmUserContacts.add(BaseDBBean.getDatabaseHelper(),bean);

                UserContactListRefreshEvent.publish();

                getActivity().onBackPressed();

                break;



        }

    }

    @OnClick({R.id.linkman_detail_submit})
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.linkman_detail_submit){
            MKeyBoardUtils.closeKeybord(name_et,getActivity());
            MKeyBoardUtils.closeKeybord(email_et,getActivity());

            // If either @NotEmpty field is empty, the snackbar callback reports it and nothing is
            // sent.
            if(!FormValidator.validate(this,new SimpleSnackbarCallBack(getActivity(),true)))
                return;

            String name=name_et.getText().toString();
            String email=email_et.getText().toString();

            // Lengths count chars, so a 41-character value is rejected with a toast and a
            // 40-character value passes. The email is checked before the name.
            if(email.length()>40){
                ToastUtil.showToast("用户名不能超过40个字");
                return;
            }
            if(name.length()>40){
                ToastUtil.showToast("姓名不能超过40个字");
                return;
            }

            addLinkMan(name,email);
        }



    }
}
