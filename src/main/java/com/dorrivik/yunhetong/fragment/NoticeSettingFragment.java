/*
 * Collects a reminder title and date for one contract and submits it to the server. onCreateView
 * binds the two fields, sets the toolbar title and calls initView. initView makes the date field
 * open a date picker on touch and pre-fills it with MTimeUtil.getNextDay(1). The confirm menu item
 * calls settingNotice, which checks both @NotEmpty fields with FormValidator and then calls
 * ContractMsgTask.add with request code 1001. On a successful reply, onHttpOk sends a
 * NoticeListActivity host back to that contract's notice list. setContract must be called before
 * confirm is pressed, because settingNotice reads mContract.getId().
 */
package com.dorrivik.yunhetong.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.widget.snackbar.SimpleSnackbarCallBack;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;
import com.dorrivik.yunhetong.bean.contract.Contract;
import com.dorrivik.yunhetong.bean.contract.ContractMsgTask;
import com.dorrivik.yunhetong.dialog.DatePickerDialogExtra;
import com.dorrivik.yunhetong.http.MResultUtil;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;

import org.json.JSONObject;

public class NoticeSettingFragment extends CommonFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public static final String TAG= "NoticeSettingFragment";
    public static final int HTTPREQUEST_SETTINGNOTICE = 1001;
    /**
     * Set only through setContract; it is used both in the request and in the post-success
     * navigation.
     */
    Contract mContract;
    /**
     * The order values put the title check (1) before this date check (2) when FormValidator walks
     * the fields.
     */
    @NotEmpty(messageId = R.string.vd_setnotice_time, order = 2)
    @BindView(R.id.notice_setting_time)
    EditText mTime;

    @NotEmpty(messageId = R.string.vd_setnotice_msg,order = 1)
    @BindView(R.id.notice_setting_title)
    EditText mTitle;

    /**
     * Item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    public static final int SURE_MENU_ID = 2;

    /**
     * Created lazily by showTimeDialog and then reused for every later touch.
     */
    public DatePickerDialog mDatePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui= inflater.inflate(R.layout.ly_notice_setting_fragment,container,false);
        ButterKnife.bind(this,ui);
        ToolBarUtil.setCustomTitle(getToobarBindAc(), "新增提醒");

        initView(ui);
        return ui;
    }

    /**
     * The isShowing guard means that repeated calls while the dialog is open do not show it a
     * second time.
     */
    public void showTimeDialog(){
        if(mDatePickerDialog == null){
            mDatePickerDialog = DatePickerDialogExtra.getDialog(getActivity(),this);
        }
        if(!mDatePickerDialog.isShowing()){
            mDatePickerDialog.show();
        }
    }
    @Override
    public void initView(View ui) {

        // Returning true consumes every touch event, so the field never takes focus or opens the
        // keyboard. Both the down and up events call showTimeDialog, and the isShowing guard
        // absorbs the second call.
        mTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showTimeDialog();
                return true;
            }
        });


        // The default value is filled in so that the @NotEmpty date check passes unless the user
        // clears it.
        mTime.setText(MTimeUtil.getNextDay(1));

    }


    /**
     * No case does anything here; the date field is handled by the touch listener in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice_setting_time:

                break;
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker callback can arrive after the view bindings are gone, so mTime may be null.
        if(mTime != null){
            // monthOfYear is zero-based, hence the +1. Nothing is padded, so month index 2 and day
            // 7 give "...-3-7".
            mTime.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);

        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first so that the confirm item is the only one this fragment
        // adds.
        OptionMenuUtil.clear(menu);
        ActionBarUtil.add(menu, getActivity(), Menu.NONE, SURE_MENU_ID, 0, R.string.sure);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SURE_MENU_ID) {
            settingNotice();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void settingNotice() {
        // When validation fails, the snackbar callback reports the failure and no request is sent.
        if(checkForm()==false){
            return;
        }
        ContractMsgTask.add(getActivity(),this,HTTPREQUEST_SETTINGNOTICE,
                mContract.getId(),
                mTitle.getText().toString(),mTime.getText().toString());
    }


    public boolean checkForm(){
        boolean isValid = FormValidator.validate(this, new SimpleSnackbarCallBack(
                getActivity(),true));
        return isValid;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);
    }



    /**
     * Only request 1001 is handled. If the host is not a NoticeListActivity, a successful result
     * leads to no navigation.
     */
    public void onHttpOk(String url, JSONObject object, int RequestCode) {
        super.onHttpOk(url, object, RequestCode);

        switch (RequestCode){
            case HTTPREQUEST_SETTINGNOTICE:
                if(MResultUtil.isSuccess(object)){
                    Activity ac = getActivity();
                    if(ac instanceof NoticeListActivity){
                        ((NoticeListActivity)ac).gotoContractNoticeList(mContract,true);
                    }
                }

                break;
        }
    }

    public void onHttpError(String url, String msg, int RequestCode, int httpCode) {
        super.onHttpError(url, msg, RequestCode, httpCode);
    }

    public void onHttpComplete(String url, int RequestCode) {
        super.onHttpComplete(url, RequestCode);
    }

    public void setContract(Contract mContract) {
        this.mContract = mContract;
    }
}
