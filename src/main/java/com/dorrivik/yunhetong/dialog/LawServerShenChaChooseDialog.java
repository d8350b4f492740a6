/*
 * Bottom popup for choosing between two legal-review service packages. It inflates its layout,
 * binds clicks through ButterKnife, and sends the chosen SetMealEnum to the registered listener.
 * Picking a package leaves the popup open: the popup passes itself to the listener, which decides
 * when to dismiss it. Only the mask and cancel views dismiss the popup directly.
 */
package com.dorrivik.yunhetong.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.enums.SetMealEnum;

/**
 * 法律服务 套餐 选择
 */
public class LawServerShenChaChooseDialog extends BasePopUpDialog {

    /**
     * Receives package choices; set it through setmLawServerChooseDialog before showing the popup.
     */
    LawServerSCChooseLister mLawServerChooseLister;

    public LawServerShenChaChooseDialog(Context context) {
        super(context);
    }

    private static final String TAG = "LawServerChooseDialog";


    @Override
    public void initView(Context context) {
        View ui = LayoutInflater.from(context).inflate(R.layout.dialog_lawservers_choose, null);
        ButterKnife.bind(this, ui);
        setContentView(ui);
    }

    /**
     * Returns this so that creation, listener setup and showing can be chained in one expression.
     */
    public LawServerShenChaChooseDialog setmLawServerChooseDialog(LawServerSCChooseLister lawServerChooseLister) {
        mLawServerChooseLister = lawServerChooseLister;
        return this;
    }

    @OnClick({R.id.dialog_lawserver_setmeal1, R.id.dialog_lawserver_setmeal2, R.id.mask, R.id.cancle})
    @Override
    public void onClick(View v) {

        // If no listener is set, every click returns here, so even the mask and cancel views do
        // not dismiss the popup.
        if (mLawServerChooseLister == null)
            return;

        switch (v.getId()) {
            case R.id.dialog_lawserver_setmeal1:
                mLawServerChooseLister.onLawServerSCChoose(SetMealEnum.LawSerCheckNormal, this);
                break;
            case R.id.dialog_lawserver_setmeal2:
                mLawServerChooseLister.onLawServerSCChoose(SetMealEnum.LawSerCheckQuick, this);
                break;
            case R.id.mask:
            case R.id.cancle:
                dismiss();
                break;
            default:
                break;
        }


    }

    public interface LawServerSCChooseLister {
        void onLawServerSCChoose(SetMealEnum setMeal, PopupWindow dialog);
    }


}
