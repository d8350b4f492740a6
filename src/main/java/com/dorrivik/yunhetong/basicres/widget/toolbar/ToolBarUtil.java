/*
 * Applies a ToolBarConfig to an activity's support action bar. initToolbar asks the ToolBarOpt for
 * the final config and then sets the back icon, background, custom title and custom view, in that
 * order. The title helpers look up R.id.lx_mytoolbar_title in the activity each time, so the
 * layout must contain it.
 */
package com.dorrivik.yunhetong.basicres.widget.toolbar;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basicres.R;

/**
 * 工具条初始化，绑定的布局中需要有 id 为 R.id.lx_toolbar 的工具条
 * 和 id 为 R.id.lx_mytoolbar_title 的标题
 */
public class ToolBarUtil {


    /**
     * @param opt 接收的自定义的toolbar实现接口的是activity
     */
    public static void initToolbar(ToolBarConfig option, ToolBarOpt opt) {
        // The activity may replace or adjust the passed config; a null result selects the default
        // path below.
        ToolBarConfig optionTemp = opt.getToolBarConfig(option);
        // The activity must already have a support action bar, because the result is used without
        // a null check.
        ActionBar bar = opt.getToobarBindAc().getSupportActionBar();
        // Elevation and the built-in title are set before the config checks, so they apply even
        // for doNothing or a null config.
        bar.setElevation(0);//去除toolbar黑线
        bar.setDisplayShowTitleEnabled(false);
        if (optionTemp != null) {
            // doNothing returns after only the two settings above; the back icon, background,
            // title and custom view are left alone.
            if (optionTemp.doNothing) {
                return;
            }
            //设置是否显示返回按钮
            bar.setHomeAsUpIndicator(optionTemp.homeAsUpIndicator);
            bar.setDisplayHomeAsUpEnabled(optionTemp.displayHomeAsUpEnabled);
            initBackground(optionTemp, bar);
            //设置显示标题
            initCustomTitle(optionTemp, opt);
            //设置是否显示自定义布局
            initCustomView(optionTemp, opt, bar);
        } else {
            //使用默认返回图标
            bar.setHomeAsUpIndicator(R.drawable.ic6_toolbar_back);
        }
    }

    private static void initBackground(ToolBarConfig optionTemp, ActionBar bar) {
        // Both 0, the field default, and -1, from the three-flag constructor, count as no resource
        // and give white.
        if (optionTemp.bgColor == 0 || optionTemp.bgColor == -1) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            // Any other value is loaded as a drawable resource through the application context.
            bar.setBackgroundDrawable(MAppManager.getApplication().getResources().getDrawable(optionTemp.bgColor));
        }
    }


    /**
     * Public, so callers can reapply the custom-view setting without running the whole
     * initToolbar.
     */
    public static void initCustomView(ToolBarConfig optionTemp, ToolBarOpt opt, ActionBar bar) {
        boolean custom = optionTemp.customView;

        // Always written, so a false flag also hides a custom view shown earlier.
        bar.setDisplayShowCustomEnabled(custom);
        if (custom) {
            opt.addCustomToolbarOnAttach(bar);//添加自定义title
        }
    }


    /**
     * 在此处配置标题，即使showCustomTitle为true,
     * 自定义标题显示与否，仍有内容决定
     */
    private static void initCustomTitle(ToolBarConfig optionTemp, ToolBarOpt opt) {
        // Pairs the activity's own title text with the config's visibility flag.
        setCustomTitle(opt.getToobarBindAc(), opt.getToobarCustomTitle(), optionTemp.showCustomTitle);
    }


    /**
     * @param titleStr title显示内容
     */
    public static void setCustomTitle(AppCompatActivity ac, String titleStr) {
        // Empty or null text changes nothing; otherwise the text is set and a GONE title becomes
        // visible, while an INVISIBLE one stays invisible.
        TextView title = (TextView) ac.findViewById(R.id.lx_mytoolbar_title);
        //显示文字
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
            if (title.getVisibility() == View.GONE) {
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @param titleStr title显示内容
     */
    public static void setCustomTitle(AppCompatActivity ac, int titleStr) {
        // Takes a string resource id and always sets it, unlike the String overload, which skips
        // empty text.
        TextView title = (TextView) ac.findViewById(R.id.lx_mytoolbar_title);
        //显示文字
        title.setText(titleStr);
        if (title.getVisibility() == View.GONE) {
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param title          title显示内容
     * @param showCustomTitle 是否显示title
     */
    public static void setCustomTitle(AppCompatActivity ac, String title, boolean showCustomTitle) {
        // Shows the text first, then hides it if showCustomTitle is false; for example, "A" with
        // false leaves the text "A" but the view GONE.
        TextView titleTx = (TextView) ac.findViewById(R.id.lx_mytoolbar_title);
        //显示文字
        if (!TextUtils.isEmpty(title)) {
            titleTx.setText(title);
            if (titleTx.getVisibility() == View.GONE) {
                titleTx.setVisibility(View.VISIBLE);
            }
        }
        if (!showCustomTitle) {
            if (titleTx.getVisibility() == View.VISIBLE) {
                titleTx.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for a null activity, and also when the layout has no R.id.lx_toolbar.
     */
    public static View getActionbarView(AppCompatActivity ac) {
        if (ac == null) {
            return null;
        }
        View toolbar = ac.findViewById(R.id.lx_toolbar);//工具条布局的id为R.id.lx_toolbar
        return toolbar;
    }
}
