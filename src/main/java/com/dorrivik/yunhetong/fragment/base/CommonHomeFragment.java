/*
 * Home fragment base whose toolbar config is always ToolBarConfig.onlyCustom, whatever config is
 * passed in.
 */
package com.dorrivik.yunhetong.fragment.base;

import com.dorrivik.yunhetong.basicres.base.fragment.MFragment;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;

public class CommonHomeFragment extends MFragment {
    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig config) {
        return ToolBarConfig.onlyCustom;
    }

}
