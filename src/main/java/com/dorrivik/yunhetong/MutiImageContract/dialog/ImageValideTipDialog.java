/*
 * A help dialog built from the dialog5_image_valide_tip layout; its sure and close buttons both
 * just dismiss it.
 */
package com.dorrivik.yunhetong.MutiImageContract.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.yunhetong.R;

/**
 * 图片合同实收绑定准确度不高提示图片
 */
public class ImageValideTipDialog extends AlertDialog implements android.view.View.OnClickListener{

    public ImageValideTipDialog(@NonNull Context context) {
        super(context);
        // Every constructor ends in init, so the custom view is set whatever theme or cancel
        // settings are passed in.
        init(context);
    }

    public ImageValideTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public ImageValideTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }
    private void init(Context context){
        View ui= LayoutInflater.from(context).inflate(R.layout.dialog5_image_valide_tip,null);

        // Both buttons share this dialog as their listener, which is why onClick never checks
        // which one was pressed.
        ButterKnife.findById(ui, R.id.sure).setOnClickListener(this);
        ButterKnife.findById(ui, R.id.close).setOnClickListener(this);
        // Zero spacing on all four sides lets the layout fill the dialog's content area without
        // the default padding.
        setView(ui,0,0,0,0);

    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
