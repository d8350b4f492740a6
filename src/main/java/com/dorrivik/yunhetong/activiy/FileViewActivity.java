/*
 * Screen that shows a chosen file's name and size, lets the user enter a contract title and pick a
 * contract status from a spinner, and hands the upload to FileViewPresenter. The activity acts as
 * the presenter's view. The presenter pushes values in through setFileName, setFileSize and
 * setContractTitle, and reads input back through getContractTitle and getContractType. It finishes
 * through gotoContactDetail or goToLoginForResult. onNewIntent swaps in a fresh presenter. Both
 * onSaveInstanceState overloads let the presenter store its input file.
 */
package com.dorrivik.yunhetong.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.presenter.fileView.FileViewPresenter;
import com.dorrivik.yunhetong.activiy.presenter.fileView.IFileViewAcView;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.FontButton;
import com.dorrivik.yunhetong.basicres.view.FontTextView;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.common.ActivityJumpUtil;
import com.dorrivik.yunhetong.common.umeng.UmengDataUtil;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.event.hometab.MainPageContractTabEvent;
import com.dorrivik.yunhetong.permission.PermissionUtil;

public class FileViewActivity extends MActionBarActivity implements AdapterView.OnItemSelectedListener, IFileViewAcView {
    public static final String TAG = "FileViewActivity";
    @BindView(R.id.filename_lable)
    FontTextView filenameLable;
    @BindView(R.id.filename)
    FontTextView filename;
    @BindView(R.id.filesize_lable)
    FontTextView filesizeLable;
    @BindView(R.id.filesize)
    FontTextView filesize;
    @BindView(R.id.auth_companyinfo_cardtype)
    LinearLayout authCompanyinfoCardtype;
    @BindView(R.id.yht_file_view_contract_title)
    CleanableEditeTextView yhtFileViewContractTitle;
    @BindView(R.id.yht_file_view_contract_title_ly)
    LinearLayout yhtFileViewContractTitleLy;
    @BindView(R.id.upload)
    FontButton upload;
    @BindView(R.id.yht_file_view_contract_status)
    Spinner mContractType;

    /**
     * Created in onCreate and replaced in onNewIntent; onClick and both onSaveInstanceState
     * overloads use it directly.
     */
    private FileViewPresenter mFileViewPresenter;

    @Override
    public String getToobarCustomTitle() {
        return "创建合同";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lx.d(TAG, "onCreate");
        PermissionUtil.requireAllPermission(this);
        setContentView(R.layout.ly_file_view_activity);
        // Binding must come before the presenter is created: the presenter gets this activity as
        // its view, and its callbacks write to these fields, which stay null until bind runs.
        ButterKnife.bind(this);
        // savedInstanceState is null on a first launch; otherwise it carries what saveInputFile
        // stored, for the presenter to restore.
        mFileViewPresenter = new FileViewPresenter(this, savedInstanceState);
        initContractStatusTypeUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The spinner's position is what getContractType returns, so the order of the string array
     * sets the type values; picking the third entry gives 2.
     */
    private void initContractStatusTypeUi() {
        String[] mItems = getResources().getStringArray(R.array.file_view_contract_status);
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, R.layout.ly_changecardtype_spinner,
                R.id.changecardtype, mItems);
        mContractType.setAdapter(_Adapter);
        _Adapter.setDropDownViewResource(R.layout.ly_changecardtype_spinner_drop_item);
        mContractType.setOnItemSelectedListener(this);
    }

    @OnClick(R.id.upload)
    public void onClick(View v) {
        mFileViewPresenter.uploadFile();
    }

    /**
     * super is not called, so back never just closes this screen. A logged-in user goes to
     * MainActivity and this screen finishes; otherwise LoginActivity replaces it. Both targets get
     * UmengDataUtil.paramsCopy of the current intent into a fresh Intent.
     */
    @Override
    public void onBackPressed() {
        if (UserManager.isLogin()) {
            ActivityJumpUtil.jump(this, MainActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
            ActivityJumpUtil.finish(this);
        } else
            ActivityJumpUtil.jumpAndFinish(this, LoginActivity.class, UmengDataUtil.paramsCopy(getIntent(), new Intent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls (back press, goToLoginForResult) see the new
        // intent rather than the one that first started the screen.
        setIntent(intent);
        // Built with a null state, so nothing saved earlier is restored into the new presenter.
        mFileViewPresenter = new FileViewPresenter(this, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before super so its entry is part of the saved
        // bundle.
        mFileViewPresenter.saveInputFile(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        mFileViewPresenter.saveInputFile(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection is only logged; the current position is read on demand through
        // getContractType.
        Lx.d(TAG, "position " + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Lx.d(TAG, "onNothingSelected ");
    }

    @Override
    public void setFileName(String fileName) {
        MTextViewUtil.setText(filename, fileName);
    }

    @Override
    public void setFileSize(String length) {
        MTextViewUtil.setText(filesize, length);
    }

    @Override
    public void setContractTitle(String contractTitle) {
        yhtFileViewContractTitle.getEditText().setText(contractTitle);
    }

    @Override
    public void goToLoginForResult() {
        // LoginActivity.gotoLogin keeps only this intent's data URI and finishes this screen.
        LoginActivity.gotoLogin(this, getIntent());
    }

    @Override
    public String getContractTitle() {
        // Returned exactly as typed, with no trimming; an empty field gives an empty string.
        return yhtFileViewContractTitle.getEditText().getText().toString();
    }

    @Override
    public int getContractType() {
        // Zero-based position in the status array, or -1 (AdapterView.INVALID_POSITION) when
        // nothing is selected.
        return mContractType.getSelectedItemPosition();
    }

    @Override
    public void gotoContactDetail(ContractParter p) {
        // Order: open the contract detail, publish the AllStatus event for the main page contract
        // tab, then finish this screen.
        MyContractActivity.gotoContactDetailForFileView(this, p);
        MainPageContractTabEvent.publish(ContractRowStatus.AllStatus);
        ActivityJumpUtil.finish(this);
    }

    public static void gotoFileViewAfterLogin(LoginActivity mContext) {
        Class<FileViewActivity> c = FileViewActivity.class;
        // Copies the whole login intent, data URI and extras included, so the file data that
        // gotoLogin carried over comes back to this screen; the login screen is finished.
        Intent intent = new Intent(mContext.getIntent());
        ActivityJumpUtil.jumpAndFinish(mContext, c, intent);
    }
}
