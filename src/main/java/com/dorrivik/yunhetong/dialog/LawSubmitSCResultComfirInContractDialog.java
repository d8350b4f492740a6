/*
 * Confirmation dialog for submitting a legal review result when the contract is already known. It
 * reuses the layout of LawSubmitSCResultComfirDialog but binds only the review title row, the
 * retain toggle and the two buttons. setContractParter records the contract and fills in its
 * title. The two buttons are wired through ButterKnife @OnClick bindings rather than
 * setOnClickListener. Pressing sure closes the dialog and, if a contract was set, passes the
 * retain state and the contract to the listener.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

/**
 * Construct it through the static factory, which attaches the listener. The protected constructors
 * leave the listener null.
 */
public class LawSubmitSCResultComfirInContractDialog extends AlertDialog implements View.OnClickListener {

    public static final String TAG = "LawSubmitSCResultComfirInContractDialog";


    LawSubmitSCResultComfirInContractDialogListen mLawSubmitSCResultComfirInContractDialogListen;

    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle)
    TextView mContractTitle;
    @BindView(R.id.dialog_law_submit_scresult_comfir_retain)
    ToggleButton mRetain;
    @BindView(R.id.dialog_law_submit_scresult_comfir_cancel)
    Button mCancle;
    @BindView(R.id.dialog_law_submit_scresult_comfir_sure)
    Button mSure;
    @BindView(R.id.dialog_law_submit_scresult_comfir_contracttitle_ly)
    LinearLayout mContractCheckTitleLy;

    /**
     * Set by setContractParter. Until it is non-null, the title row is not filled in and sure
     * notifies no one.
     */
    private ContractParter mContractParter;

    protected LawSubmitSCResultComfirInContractDialog(Context context) {
        super(context);
        init(context);
    }

    protected LawSubmitSCResultComfirInContractDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected LawSubmitSCResultComfirInContractDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }
    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_law_submit_scresult_comfir, null);
        // Binding to the inflated view also registers onClick for the cancel and sure buttons.
        ButterKnife.bind(this, ui);
        setView(ui);

    }


    private void showCheckOrder() {

        // Precondition: mContractParter is non-null. setContractParter, the only caller, checks
        // this.
        MTextViewUtil.setText(mContractTitle, mContractParter.getTitle());

        // Only reveals the review row. The writing-row views in the shared layout are not bound,
        // so their layout visibility stays as inflated.
        mContractCheckTitleLy.setVisibility(View.VISIBLE);

    }

    public static LawSubmitSCResultComfirInContractDialog getLawSubmitSCResultComfirDialog
            (Context context, LawSubmitSCResultComfirInContractDialogListen ls) {
        LawSubmitSCResultComfirInContractDialog dialog = new LawSubmitSCResultComfirInContractDialog(context);
        dialog.setLawSubmitSCResultComfirInContractDialogListen(ls);
        return dialog;
    }


    public void setLawSubmitSCResultComfirInContractDialogListen
            (LawSubmitSCResultComfirInContractDialogListen lawSubmitSCResultCommonDialogListen) {
        mLawSubmitSCResultComfirInContractDialogListen = lawSubmitSCResultCommonDialogListen;
    }


    @OnClick({R.id.dialog_law_submit_scresult_comfir_cancel, R.id.dialog_law_submit_scresult_comfir_sure })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_law_submit_scresult_comfir_cancel:
                cancel();
                break;
            case R.id.dialog_law_submit_scresult_comfir_sure:
                // The dialog is cancelled before the contract is checked. If no contract was set,
                // pressing sure simply closes the dialog without notifying the listener.
                cancel();
                if (mContractParter == null)
                    return;
                if (mLawSubmitSCResultComfirInContractDialogListen != null) {
                    // Unlike the order-based dialog, no capacity check is made here, so the retain
                    // toggle is passed exactly as the user left it.
                    mLawSubmitSCResultComfirInContractDialogListen.onLawSubmitSCResultSure(  mRetain.isChecked(),
                            mContractParter);
                }
                break;
        }

    }

    public void setContractParter(ContractParter contractParter) {
        this.mContractParter = contractParter;
        if (mContractParter != null) {
            showCheckOrder();
        }
    }

    public interface LawSubmitSCResultComfirInContractDialogListen {
        void onLawSubmitSCResultSure(boolean retain, ContractParter contractParter);
    }

}
