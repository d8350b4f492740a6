/*
 * Confirmation dialog for finishing a review. The caller gives it a contract party, and when the
 * user confirms, it closes and passes that party and the retain toggle's state to a listener. The
 * constructors are protected, so callers outside the package or subclasses go through
 * getReviewCompletedDialog, which attaches the listener at creation. setContractParter must be
 * called before the user confirms, or the listener receives null for the party.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.contract.ContractParter;

public class ReviewCompletedDialog extends AlertDialog {
    public void setmReviewCompletedDialogListen(ReviewCompletedDialogListen mReviewCompletedDialogListen) {
        this.mReviewCompletedDialogListen = mReviewCompletedDialogListen;
    }

    private ReviewCompletedDialogListen mReviewCompletedDialogListen;


    @BindView(R.id.dialog_reviewcompleted_retain)
    ToggleButton mRetain;
    @BindView(R.id.dialog_reviewcompleted_cancel)
    Button mCancle;
    @BindView(R.id.dialog_reviewcompleted_sure)
    Button mSure;
    /**
     * Passed back unchanged in the confirm callback; stays null until setContractParter is called.
     */
    private ContractParter mContractParter;

    protected ReviewCompletedDialog(Context context) {
        super(context);
        init(context);
    }

    protected ReviewCompletedDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    protected ReviewCompletedDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    @OnClick({R.id.dialog_reviewcompleted_cancel, R.id.dialog_reviewcompleted_sure})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.dialog_reviewcompleted_cancel:
                cancel();
                break;
            // The dialog is cancelled before the callback, so the listener runs while the dialog
            // is already closing. The toggle is read after cancel, and its checked state is
            // unaffected by it. With no listener set, confirm behaves the same as cancel.
            case R.id.dialog_reviewcompleted_sure:
                cancel();
                if (mReviewCompletedDialogListen != null) {
                    mReviewCompletedDialogListen.onReviewCompletedSure(mRetain.isChecked(),mContractParter);
                }
                break;
        }
    }
    public void setContractParter(ContractParter contractParter) {
        this.mContractParter = contractParter;
    }

    private void init(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_review_completed, null);
        ButterKnife.bind(this, ui);
        setView(ui);
    }

    /**
     * Only the one-argument constructor is used, so the dialog gets the default theme and cancel
     * behaviour.
     */
    public static ReviewCompletedDialog getReviewCompletedDialog(Context context, ReviewCompletedDialogListen ls) {
        ReviewCompletedDialog dialog = new ReviewCompletedDialog(context);
        dialog.setmReviewCompletedDialogListen(ls);
        return dialog;
    }

    /**
     * Called only from the confirm button; the cancel button never reaches it.
     */
    public interface ReviewCompletedDialogListen {
        void onReviewCompletedSure(boolean isRetain,ContractParter contractParter);
    }
}
