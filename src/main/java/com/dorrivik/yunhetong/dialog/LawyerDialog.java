/*
 * Confirms a lawyer's result submission for an order. Review orders show the order's contract
 * title; writing orders show a row that opens a contract list through the fragment. The fragment
 * receives the pick and passes it to setContractParter. Confirm then requires a contract for
 * writing orders and hands the order, the retain toggle and the contract to the listener. Without
 * capacity the retain toggle is forced off and disabled, and a tap on its row shows a tip instead.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.ContractListForOrderLinkActivity;
import com.dorrivik.yunhetong.basiclib.utils.MTextViewUtil;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;
import com.dorrivik.yunhetong.bean.ContractParter;
import com.dorrivik.yunhetong.bean.OrderBase;
import com.dorrivik.yunhetong.verify.CapacityVerify;

/**
 * 律师提交成果的确认框 (旧订单页, 布局同 LawSubmitSCResultComfirDialog).
 * 审查类订单显示订单的合同标题; 撰写类订单须先选一份合同 (选择结果由 fragment 交给 setContractParter).
 */
public class LawyerDialog extends AlertDialog implements View.OnClickListener {

    /**
     * 选择合同时交给 fragment 的请求码, 与 BaseOrderOptFragment.REQUEST_LAWYER_PARTER 相同
     */
    public static final int REQUEST_LAWYER_PARTER = 500;

    public interface LawyerDialogListener {
        void onConfirmResult(OrderBase orderBase, boolean retain, ContractParter parter);
    }

    private LawyerDialogListener mListener;
    private Fragment fg;
    private OrderBase orderBase;
    private ContractParter mContractParter;

    private TextView mContractTitle;
    private TextView mContractTitleWrite;
    private ToggleButton mRetain;
    private LinearLayout mContractCheckTitleLy;
    private LinearLayout mContractTitleWriteLy;

    /**
     * Private so that callers go through create, which also sets the fragment that the write row
     * needs.
     */
    private LawyerDialog(Context context) {
        super(context);
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_law_submit_scresult_comfir, null);
        mContractTitle = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_contracttitle);
        mContractTitleWrite = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_contracttitle_write);
        mRetain = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_retain);
        mContractCheckTitleLy = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_contracttitle_ly);
        mContractTitleWriteLy = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_contracttitle_write_ly);
        Button sure = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_sure);
        Button cancel = ButterKnife.findById(ui, R.id.dialog_law_submit_scresult_comfir_cancel);

        // 没有容量时不能保留
        if (!CapacityVerify.hasCapacity(false)) {
            mRetain.setChecked(false);
            mRetain.setEnabled(false);
            // The listener goes on the surrounding row because the disabled toggle no longer
            // handles clicks itself.
            ButterKnife.findById(ui, R.id.retain_ly).setOnClickListener(this);
        }
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mContractTitleWriteLy.setOnClickListener(this);
        setView(ui);
    }

    /**
     * @param fragment 选择合同时由它启动合同列表并接收结果
     */
    public static LawyerDialog create(Context context, Fragment fragment) {
        LawyerDialog dialog = new LawyerDialog(context);
        dialog.fg = fragment;
        return dialog;
    }

    public void setListener(LawyerDialogListener listener) {
        mListener = listener;
    }

    /**
     * 须在显示前设置
     */
    public void setLawOrder(OrderBase base) {
        orderBase = base;
        // An order that is neither type leaves both rows as the layout defines them.
        if (orderBase.isLawCheck()) {
            MTextViewUtil.setText(mContractTitle, orderBase.getContractTitle());
            mContractCheckTitleLy.setVisibility(View.VISIBLE);
            mContractTitleWriteLy.setVisibility(View.GONE);
        } else if (orderBase.isLawWrite()) {
            mContractCheckTitleLy.setVisibility(View.GONE);
            mContractTitleWriteLy.setVisibility(View.VISIBLE);
        }
    }

    public void setContractParter(ContractParter contractParter) {
        mContractParter = contractParter;
        // A null pick leaves the old title text on screen but clears mContractParter, so confirm
        // for a writing order is refused again.
        if (mContractParter != null) {
            MTextViewUtil.setText(mContractTitleWrite, contractParter.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only reachable when the constructor attached this listener to the row, that is, when
            // there is no capacity.
            case R.id.retain_ly:
                CapacityVerify.showNoCapcityTip();
                break;
            case R.id.dialog_law_submit_scresult_comfir_cancel:
                cancel();
                break;
            case R.id.dialog_law_submit_scresult_comfir_sure:
                // 撰写类订单须先选合同
                if (mContractParter == null && orderBase.isLawWrite()) {
                    ToastUtil.showToast("未指定合同");
                    return;
                }
                // The dialog is cancelled before the listener runs.
                cancel();
                if (mListener != null) {
                    // The retain value is the toggle state, which is always false without
                    // capacity.
                    mListener.onConfirmResult(orderBase, mRetain.isChecked(), mContractParter);
                }
                break;
            case R.id.dialog_law_submit_scresult_comfir_contracttitle_write_ly:
                // The request code goes with the fragment so the pick comes back to that fragment;
                // review orders ignore taps on this row.
                if (orderBase.isLawWrite()) {
                    ContractListForOrderLinkActivity.start(fg, REQUEST_LAWYER_PARTER,
                            ContractListForOrderLinkActivity.TYPE_ORDER);
                }
                break;
        }
    }
}
