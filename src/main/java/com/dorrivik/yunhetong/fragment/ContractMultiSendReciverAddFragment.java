/*
 * Lets the user pick one recipient for a contract, by typing an email and pressing Enter or by
 * choosing from LinkManActivity, and radio buttons set what that recipient may do. An email is
 * checked with UmUserDetail.checkUserRegist; onHttpOk turns the reply into a UmUserContacts, and
 * showContact stores it in selectedContact and shows its name and avatar. The confirm menu item
 * submits selectedContact with the chosen option type through
 * ContractMultiSendReciverListFragment.postContactEvent and goes back. When nothing is selected
 * yet, it checks the typed email instead and submits once the reply arrives. setContractParter
 * must be called before the view is built, since initView reads it.
 */
package com.dorrivik.yunhetong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.androidquery.callback.AjaxStatus;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.LinkManActivity;
import com.dorrivik.yunhetong.application.LxApplication;
import com.dorrivik.yunhetong.util.ImageLoader;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.bean.UmUserDetail;
import com.dorrivik.yunhetong.bean.UserBaseModel;
import com.dorrivik.yunhetong.http.JsonUtils;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.io.Serializable;

import org.json.JSONObject;

public class ContractMultiSendReciverAddFragment extends MFragment implements View.OnClickListener, View.OnKeyListener {
    public static final String TAG = "ContractMultiSendReciverAddFragment";
    public static final int MENU_SURE = Menu.FIRST + 1;
    public static final int REQUEST_LINKMAN = 1;
    /**
     * REQUEST_LINKMAN is an activity request code, while 1003 and 1004 tag the two kinds of email
     * lookup, so onHttpOk knows whether to submit as well.
     */
    public static final int REQUEST_CHECK_USER = 1003;
    public static final int REQUEST_ADD_USER = 1004;
    private TextView nameView;
    private ImageView avatarView;
    private LinearLayout resultLayout;
    private RadioGroup optionGroup;
    private RadioButton readOption;
    private RadioButton readCopyOption;
    private RadioButton signOption;

    /**
     * FormValidator.validate in checkUser reads this annotation, so an empty email stops the
     * lookup with a popup message.
     */
    @NotEmpty(messageId = R.string.vd_login_email, order = 1)
    private EditText emailInput;
    /**
     * Null until a lookup or the contact picker yields a contact; the confirm item branches on it.
     */
    private UmUserContacts selectedContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.ly_contract_send_reciver_add_fragment, null);
        mAQuery = new AjaxQuery(getActivity(), ui);
        initView();
        return ui;
    }

    @Override
    public void initView() {
        mAQuery.id(R.id.reciver_add_from_linkman_im).clicked(this);
        avatarView = mAQuery.id(R.id.avatar).getImageView();
        nameView = mAQuery.id(R.id.name).getTextView();
        optionGroup = (RadioGroup) mAQuery.id(R.id.reciver_opt_radio).getView();
        readOption = (RadioButton) mAQuery.id(R.id.reciver_opt_read).getView();
        readCopyOption = (RadioButton) mAQuery.id(R.id.reciver_opt_read_copy).getView();
        signOption = (RadioButton) mAQuery.id(R.id.reciver_opt_sign).getView();
        emailInput = mAQuery.id(R.id.reciver_add_input).getEditText();
        emailInput.setOnKeyListener(this);
        resultLayout = (LinearLayout) mAQuery.id(R.id.reciver_add_result).getView();
        resultLayout.setVisibility(View.GONE);
        // For a contract waiting to be sent the recipient can only sign: sign is preselected and
        // the choice is hidden. Otherwise read is the default and the sign option is removed.
        if (isWaitingToSend()) {
            signOption.setChecked(true);
            optionGroup.setVisibility(View.INVISIBLE);
            mAQuery.id(R.id.reciver_opt_tip).gone();
        } else {
            readOption.setChecked(true);
            signOption.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so this screen shows only its confirm item.
        OptionMenuUtil.clear(menu);
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, MENU_SURE, Menu.NONE, R.string.sure);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
        case MENU_SURE:
            // Without a selection, the typed email is checked with REQUEST_ADD_USER, and that
            // reply both shows and submits the contact.
            if (selectedContact == null)
                checkUser(REQUEST_ADD_USER);
            else {
                submitContact();
            }
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    private void submitContact() {
        if (selectedContact != null) {
            // The option type is written onto the contact just before posting, so the latest radio
            // choice is the one sent.
            selectedContact.setExtraOptType(getExtraOptType());
            ContractMultiSendReciverListFragment.postContactEvent(selectedContact);
            getActivity().onBackPressed();
        }
    }

    // The option type is stored as a numeric string in the checked radio button's tag.
    private int getExtraOptType() {
        // Returns -1 when no button is checked, when the tag is not a String, or when the tag is
        // not a number; a tag of "2" gives 2.
        int result = -1;
        int id = optionGroup.getCheckedRadioButtonId();
        if (id == -1) {
            return result;
        }

        View v = mAQuery.id(id).getView();
        try {

            if (v instanceof RadioButton) {
                Object objTag = v.getTag();
                if (objTag instanceof String) {
                    result = Integer.valueOf((String) objTag);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.reciver_add_from_linkman_im:
            LinkManActivity.startChoose(this, REQUEST_LINKMAN);
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact picker's result is handled; resultCode is not checked, and any extra
        // that is not a UmUserContacts is ignored.
        switch (requestCode) {
        case REQUEST_LINKMAN:
            if (data != null) {
                Serializable ser = data.getSerializableExtra("LINKMAN_CHOOSE_RESULT_KEY");
                if (ser instanceof UmUserContacts) {
                    showContact((UmUserContacts) ser);
                }
            }
            break;

        default:
            break;
        }

    }

    private void showContact(UmUserContacts ser) {
        // Returns early if the lookup found no user or the views are not built yet, leaving
        // selectedContact unchanged; after such a lookup for the confirm item, the submitContact
        // call in onHttpOk then does nothing.
        if (ser == null || avatarView == null || nameView == null || resultLayout == null) {
            return;
        }
        nameView.setText(ser.getContactsName());
        selectedContact = ser;
        resultLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(avatarView, ser.getAvatar(), true, getResources().getDrawable(R.drawable.ic_avatardefalut));
    }

    @Override
    public void onHttpOk(String url, JSONObject object, AjaxStatus status, int requestCode) {
        super.onHttpOk(url, object, status, requestCode);
        // Replies that are not successful, or that arrive after the fragment has left its
        // activity, are ignored.
        if (JsonUtils.isSuccess(object) && getActivity() != null) {
            switch (requestCode) {
            case REQUEST_CHECK_USER:
                UmUserContacts con1 = parseContact(object);
                showContact(con1);
                break;
            case REQUEST_ADD_USER:
                UmUserContacts con2 = parseContact(object);
                showContact(con2);
                submitContact();
                break;

            default:
                break;
            }

        }

    }

    private UmUserContacts parseContact(JSONObject object) {
        JSONObject data = JsonUtils.getData(object);
        UserBaseModel bean = UserBaseModel.jsonToObject(data);
        // A missing user, or a userId of 0 or less, counts as not registered and yields null.
        if (bean == null || bean == null || bean.getUserId() <= 0) {
            return null;
        }
        UmUserContacts con1 = UmUserContacts.userBaseToUserContact(bean);
        return con1;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        Lx.d(TAG, "onKey");
        // Only the release of Enter with no repeat starts a lookup and is consumed; every other
        // key event returns false so the EditText handles it.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (0 == event.getRepeatCount()) {
                    checkUser(REQUEST_CHECK_USER);
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void checkUser(int requestCode) {
        String email = emailInput.getText().toString();
        // Validation runs first and may show its popup; the own-email check then takes priority
        // over a valid result.
        boolean valid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity(), true));
        // The trimmed input is compared with the login email, so the user cannot add themselves.
        if (!TextUtils.isEmpty(email) && email.trim().equals(UserManager.getLoginEmail())) {
            ToastUtil.showToast("不能添加自己");
        } else if (valid) {
            UmUserDetail.checkUserRegist(getActivity(), this, requestCode, email);
        }
    }

    ContractParter mContractParter;

    public void setContractParter(ContractParter contractparter) {
        mContractParter = contractparter;

    }

    /**
     * With no contract set this is false, so the read option stays the default.
     */
    private boolean isWaitingToSend() {
        return mContractParter == null ? false : mContractParter.isWaitSend();
    }
}
