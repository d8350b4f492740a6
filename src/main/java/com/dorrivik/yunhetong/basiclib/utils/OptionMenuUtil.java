/*
 * Turns on options-menu participation for a support fragment, and clears a menu while ignoring a
 * null one.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.support.v4.app.Fragment;
import android.view.Menu;

/**
 * 选项菜单
 */
public class OptionMenuUtil {

    /**
     * 让 fragment 参与选项菜单
     */
    public static void enable(Fragment fg) {
        // Unlike clear, this has no null check, so fg must not be null.
        fg.setHasOptionsMenu(true);
    }

    public static void clear(Menu menu) {
        if (menu != null) {
            menu.clear();
        }
    }
}
