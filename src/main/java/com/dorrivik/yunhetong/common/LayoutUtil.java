/*
 * Chooses between two layout ids: L_layout when first is true, R_layout otherwise.
 */
package com.dorrivik.yunhetong.common;

public class LayoutUtil {
    public static int getLayout(boolean first, int L_layout, int R_layout) {
        if (first) {
            return L_layout;
        } else {
            return R_layout;
        }
    }
}
