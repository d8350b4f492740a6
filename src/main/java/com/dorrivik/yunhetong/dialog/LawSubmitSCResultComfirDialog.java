/*
 * Confirmation dialog shown before a legal order's result is submitted. setOrder decides which
 * contract row is shown: a review order shows its contract title, and a writing order shows a row
 * that opens ContractListForOrderActivity from the stored fragment. setContractParter records the
 * chosen contract and shows its title. The sure button checks that a writing order has a contract,
 * closes the dialog, and then hands the order, the retain toggle state and the contract to the
 * listener. If the user has no capacity, the retain toggle is forced off and disabled.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.bean.order.LawOrder;
import com.dorrivik.yunhetong.contract.activity.ContractListForOrderActivity;
import com.dorrivik.yunhetong.order.fragment.base.BaseOrderOptFragment;
import com.dorrivik.yunhetong.verify.CapacityVerify;

/**
 * Construct it through getLawSubmitSCResultComfirDialog so the fragment used to launch the
 * contract list is set. Then call setOrder before the dialog handles any click, because onClick
 * reads orderBase without a null check.
 */
public class LawSubmitSCResultComfirDialog extends AlertDialog implements View.OnClickListener, CompoundButton
        .OnCheckedChangeListener {

    public static final String TAG = "LawSubmitSCResultComfirDialog";


    LawSubmitSCResultComfirDialogListen mLawSubmitSCResultComfirDialogListen;

    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle)
    TextView mContractTitle;
    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle_write)
    TextView mContractTitleWrite;
    @BindView(R.id.dialog_law_submit_scresult_comfir_retain)
    ToggleButton mRetain;
    @BindView(R.id.dialog_law_submit_scresult_comfir_cancel)
    Button mCancle;
    @BindView(R.id.dialog_law_submit_scresult_comfir_sure)
    Button mSure;
    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle_ly)
    LinearLayout mContractCheckTitleLy;
    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle_write_ly)
    LinearLayout mContractTitleWriteLy;

    /**
     * Set only by setContractParter. The sure button requires it for writing orders.
     */
    private ContractParter mContractParter;
    /**
     * Fragment used as the launch source for the contract list. It is assigned only by the static
     * factory.
     */
    private Fragment fg;
    private LawOrder orderBase;

    protected LawSubmitSCResultComfirDialog(Context context) {
        super(context);
        init(context);
    }

    protected LawSubmitSCResultComfirDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected LawSubmitSCResultComfirDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void initContractTitleView() {
        // An order that is neither a review nor a writing order changes no visibility, so both
        // rows keep their layout defaults.
        if (orderBase.isLawCheck()) {
            showCheckOrder();
        } else if (orderBase.isLawWrite()) {
            showWriteOrder();
        }
    }

    public void setOrder(LawOrder base) {
        orderBase = base;

        initContractTitleView();
    }

    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_law_submit_scresult_comfir, null);
        ButterKnife.bind(this, ui);

        // The toggle is forced unchecked and disabled, so onLawSubmitSCResultSure always receives
        // retain=false here. The surrounding retain_ly gets a listener only in this branch, so the
        // no-capacity tip can appear only for these users.
        if (!CapacityVerify.hasCapacity(false)) {
            mRetain.setChecked(false);
            mRetain.setEnabled(false);
            ButterKnife.findById(ui, R.id.retain_ly).setOnClickListener(this);
        }

        mRetain.setOnCheckedChangeListener(this);
        mSure.setOnClickListener(this);
        mCancle.setOnClickListener(this);

        // The inflated view is installed as the AlertDialog's custom content, so it must be set
        // before the dialog is shown.
        setView(ui);

    }


    private void showCheckOrder() {

        MTextViewUtil.setText(mContractTitle, orderBase.getContractTitle());

        // Shows the review row and hides the writing row. This is the opposite of showWriteOrder,
        // which only reveals the writing row and makes it clickable.
        mContractCheckTitleLy.setVisibility(View.VISIBLE);
        mContractTitleWriteLy.setVisibility(View.GONE);

    }

    private void showWriteOrder() {
        mContractTitleWriteLy.setVisibility(View.VISIBLE);
        // This row gets a click listener only for writing orders, which is what routes its id into
        // onClick.
        mContractTitleWriteLy.setOnClickListener(this);
    }

    public static LawSubmitSCResultComfirDialog getLawSubmitSCResultComfirDialog(Context context, BaseOrderOptFragment
            fg) {
        LawSubmitSCResultComfirDialog dialog = new LawSubmitSCResultComfirDialog(context);
        dialog.setFragment(fg);
        return dialog;
    }


    private void setFragment(Fragment fragment) {
        fg = fragment;
    }


    public void setmLawSubmitSCResultComfirDialogListen(LawSubmitSCResultComfirDialogListen
                                                                lawSubmitSCResultCommonDialogListen) {
        mLawSubmitSCResultComfirDialogListen = lawSubmitSCResultCommonDialogListen;
    }


    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retain_ly:
                CapacityVerify.showNoCapcityTip();
                break;
            case R.id.dialog_law_submit_scresult_comfir_cancel:
                cancel();
                break;
            case R.id.dialog_law_submit_scresult_comfir_sure:

                // A writing order cannot be confirmed without a contract. The toast is shown and
                // the dialog stays open, so the user can pick one first. Review orders pass even
                // when mContractParter is null.
                if (mContractParter == null && orderBase.isLawWrite()) {
                    ToastUtil.showToast("未指定合同");
                    return;
                }
                // The dialog is cancelled before the listener runs. The listener still reads the
                // toggle state and the contract from fields that stay set after cancel.
                cancel();
                if (mLawSubmitSCResultComfirDialogListen != null) {
                    mLawSubmitSCResultComfirDialogListen.onLawSubmitSCResultSure(orderBase, mRetain.isChecked(),
                            mContractParter);
                }
                break;
            case R.id.dialog_law_submit_scresult_comfir_contracttitle_write_ly:
                if (orderBase.isLawWrite()) {
                    // Starts the contract picker from fg with request code 500. fg is null unless
                    // the dialog was built by the factory.
                    ContractListForOrderActivity.start(fg, 500, 1);
                }
                break;
        }

    }

    public void setContractParter(ContractParter contractParter) {
        this.mContractParter = contractParter;
        // A null contract clears the field but leaves any previously shown title on screen.
        if (mContractParter != null) {
            MTextViewUtil.setText(mContractTitleWrite, contractParter.getTitle());
        }
    }

    public interface LawSubmitSCResultComfirDialogListen {
        void onLawSubmitSCResultSure(LawOrder base, boolean retain, ContractParter contractParter);
    }

}
