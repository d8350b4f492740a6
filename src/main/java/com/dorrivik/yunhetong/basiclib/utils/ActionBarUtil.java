/*
 * Helpers for an activity's action bar: adding menu items titled from string resources, setting
 * the activity title, and making a custom action-bar view fill its Toolbar.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

/**
 * ActionBar 标题, 菜单项和自定义 View
 */
public class ActionBarUtil {

    /**
     * 加一个总显示在 ActionBar 上的菜单项
     */
    public static MenuItem add(Menu menu, Context context, int groupId, int itemId, int order, int titleRes) {
        MenuItem item = menu.add(groupId, itemId, order, context.getString(titleRes));
        // ALWAYS keeps the item out of the overflow menu, and WITH_TEXT asks for the title to show
        // beside any icon.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return item;
    }

    /**
     * 加一个子菜单, 调用方设置图标和显示方式
     */
    public static SubMenu addSubMenu(Menu menu, Context context, int titleRes) {
        // Only the title is set here, unlike add, which also sets how the item is shown.
        return menu.addSubMenu(context.getString(titleRes));
    }

    public static void setTitle(Activity activity, CharSequence title) {
        if (activity != null) {
            // A null title is passed on as an empty string.
            activity.setTitle(title == null ? "" : title);
        }
    }

    public static void setTitle(Activity activity, int titleRes) {
        if (activity != null) {
            activity.setTitle(titleRes);
        }
    }

    /**
     * 在 setCustomView 之后调用: 自定义 View 占满 ActionBar 宽度, 去掉左右留白
     */
    public static void resetCustomViewParams(View customView) {
        if (customView == null) {
            return;
        }
        // Toolbar's own params (an ActionBar.LayoutParams): a Toolbar parent casts to them when measuring.
        customView.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The inset reset needs the view already attached to a Toolbar, which is why this must run
        // after setCustomView; before that only the layout params change.
        if (customView.getParent() instanceof Toolbar) {
            ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
        }
    }
}
