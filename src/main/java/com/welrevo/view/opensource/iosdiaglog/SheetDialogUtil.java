/*
 * Builds and shows a cancelable action-sheet dialog from a string array. Each string becomes a
 * blue item sharing one click listener, and a tap outside also dismisses the dialog.
 */
package com.welrevo.view.opensource.iosdiaglog;

import android.content.Context;

public class SheetDialogUtil {
    public static void showActionSheetDialog(Context context, String[] itemStr, ActionSheetDialog.OnSheetItemClickListener listener) {
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        // Items are added after builder() and before show, so they are present when the dialog
        // appears.
        dialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        addItem(dialog, itemStr, listener);
        dialog.show();
    }

    private static void addItem(ActionSheetDialog dialog, String[] itemStr, ActionSheetDialog.OnSheetItemClickListener listener) {
        // Items appear in array order, all sharing the one listener; a null array throws here.
        for (int i = 0; i < itemStr.length; i++) {
            dialog.addSheetItem(itemStr[i], ActionSheetDialog.SheetItemColor.Blue, listener);
        }
    }

}
