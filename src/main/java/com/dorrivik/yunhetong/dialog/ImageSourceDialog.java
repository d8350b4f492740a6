/*
 * Shows two centered choices built in code, one for the camera and one for the album. Each tap
 * sends its ImageSource, this dialog and the number passed to show(int) to the listener. The
 * dialog does not close itself, so the listener has to dismiss it. Instances come only from
 * create.
 */
package com.dorrivik.yunhetong.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivik.yunhetong.type.ImageSource;

/**
 * 选择图片来源 (拍照 / 从相册选择). show(image) 记下是哪一张图, 选中后连同它交给监听者, 由监听者关闭对话框.
 */
public class ImageSourceDialog extends AlertDialog {

    public interface ImageSourceListener {
        void onImageSourceSelected(ImageSource imageSrc, Dialog dialog, int image);
    }

    private final ImageSourceListener mListener;
    /**
     * Stays 0 until show(int) sets it; calling the plain show() keeps the last value.
     */
    private int mImage;

    private ImageSourceDialog(Context context, ImageSourceListener listener) {
        super(context);
        mListener = listener;
        LinearLayout ui = new LinearLayout(context);
        ui.setOrientation(LinearLayout.VERTICAL);
        addItem(ui, "拍照", ImageSource.CAMERA);
        addItem(ui, "从相册选择", ImageSource.ALBUM);
        setView(ui);
    }

    private void addItem(LinearLayout ui, String text, final ImageSource source) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 14 dp of padding to pixels, for example 42 px at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onImageSourceSelected(source, ImageSourceDialog.this, mImage);
                }
            }
        });
        ui.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public static ImageSourceDialog create(Context context, ImageSourceListener listener) {
        return new ImageSourceDialog(context, listener);
    }

    /**
     * @param image 调用方给的图片编号, 原样交回 onImageSourceSelected
     */
    public void show(int image) {
        mImage = image;
        show();
    }
}
