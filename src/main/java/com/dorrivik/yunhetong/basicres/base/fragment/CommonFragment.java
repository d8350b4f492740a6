/*
 * Fragment base with an empty initView hook and a toolbar that shows the up arrow and the title.
 */
package com.dorrivik.yunhetong.basicres.base.fragment;

import android.view.View;

import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarConfig;

public abstract class CommonFragment extends MFragment {

    public void initView(View ui) {

    }


    @Override
    public ToolBarConfig getToolBarConfig(ToolBarConfig old) {
        return ToolBarConfig.showHomeAsUpAndTitle;
    }
}
