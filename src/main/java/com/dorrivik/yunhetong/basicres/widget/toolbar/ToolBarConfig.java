/*
 * Plain holder of toolbar options that ToolBarUtil.initToolbar reads: back-arrow visibility and
 * icon, custom title and custom view visibility, background resource, and a flag that skips all of
 * it. Constructors fill subsets of the fields, and three static presets cover common cases.
 */
package com.dorrivik.yunhetong.basicres.widget.toolbar;

import com.dorrivik.yunhetong.basicres.R;

/**
 * 工具条主要用此类配置
 */
public class ToolBarConfig {


    public boolean showCustomTitle;
    public boolean customView;//是否显示自定义布局
    /**
     * Drawable resource id used as the back icon; every constructor keeps this default.
     */
    public int homeAsUpIndicator = R.drawable.ic6_toolbar_back;
    public boolean displayHomeAsUpEnabled;
    public boolean doNothing = false;//什么都不做
    /**
     * Drawable resource id, not a color value; 0 or -1 make ToolBarUtil use a white background.
     */
    public int bgColor;

    /**
     * Shared static instances, so changing a field on one changes it for every caller that uses
     * that preset.
     */
    public static ToolBarConfig showHomeAsUpAndTitle = new ToolBarConfig(true, true, true);
    public static ToolBarConfig onlyCustom = new ToolBarConfig(false, false, true);
    public static ToolBarConfig doNoting = new ToolBarConfig(true);

    /**
     * @param doNothing 什么都不做
     */
    public ToolBarConfig(boolean doNothing) {
        // Other fields keep their defaults: all flags false and bgColor 0, which means white.
        this.doNothing = doNothing;
    }

    /**
     * @param displayHomeAsUpEnabled 是否显示返回
     * @param showCustomTitle        是否显示标题
     */
    public ToolBarConfig(boolean displayHomeAsUpEnabled, boolean showCustomTitle) {
        // customView stays false and bgColor stays 0, so the background is white.
        this.displayHomeAsUpEnabled = displayHomeAsUpEnabled;
        this.showCustomTitle = showCustomTitle;
    }

    /**
     * @param displayHomeAsUpEnabled 是否显示返回
     * @param showCustomTitle        是否显示标题
     * @param customView             是否显示自定义布局
     * @param bgColor                此处是背景资源，默认是白色，#ffffff,传进来的应该是一个资源id，
     *                               不应该用getresource().getcolor得到的色值
     */
    public ToolBarConfig(boolean displayHomeAsUpEnabled, boolean showCustomTitle, boolean customView,
                         int bgColor) {
        this.displayHomeAsUpEnabled = displayHomeAsUpEnabled;
        this.showCustomTitle = showCustomTitle;
        this.customView = customView;
        this.bgColor = bgColor;

    }

    /**
     * 默认背景是白色，
     */
    public ToolBarConfig(boolean displayHomeAsUpEnabled, boolean showCustomTitle, boolean customView) {
        // -1 is the sentinel ToolBarUtil.initBackground treats as white.
        this(displayHomeAsUpEnabled, showCustomTitle, customView, -1);
    }

}
