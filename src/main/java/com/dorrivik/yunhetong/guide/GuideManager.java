/*
 * Shows one-time guide overlays on contract screens. Each overlay points at either the action
 * bar's contract menu item or a given file view. Every guide first reads a boolean flag through
 * MSPUtils and returns if it is already true. Otherwise it stores true before building the
 * overlay, so a flag that has been set stops that guide for good. Menu guides find their target by
 * content description inside the action bar view and go on only when exactly one view matches. The
 * combined guide also sets the flags of the single guides it covers, so those do not repeat its
 * steps.
 */
package com.dorrivik.yunhetong.guide;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.basicres.view.guideview.GuideViewBuilder;
import com.dorrivik.yunhetong.basicres.widget.toolbar.ToolBarUtil;

import java.util.ArrayList;

/**
 * 引导流程管理
 */

public class GuideManager {

    /**
     * Flag keys read and written through MSPUtils. A key becomes true once its guide has been
     * shown or has been marked as covered by the combined guide.
     */
    public static final String ContractDetailOpt_FileOptGuide_KEY = "Guide_ContractDetailOptFileOptGuide_KEY";
    public static final String ContractDetailOptGuide_KEY = "Guide_ContractDetailOptGuide_KEY";
    public static final String ContractDetailFileOptGuide_KEY = "Guide_ContractDetailFileOptGuide_KEY";
    public static final String ContractViewOptGuide_KEY = "Guide_ContractViewOptGuide_KEY";

    /**
     * 合同预览(已签署)  页面  菜单引导
     */
    public static void showContractDetailOptGuide(final AppCompatActivity ac) {
        Lx.d("GuideManager", "showContractDetailOptGuide");
        // Passes the menu guide's own text and key to the shared menu-guide routine.
        commonMenuOpt(ac, "点击可将签署完成的合同发送给他人", ContractDetailOptGuide_KEY);
    }

    public static void commonMenuOpt(final AppCompatActivity ac, final String text, final String key) {
        Lx.d("GuideManager", "showContractDetailOptGuide");
        // With no action bar view, nothing is scheduled and the flag stays false, so a later call
        // can still show the guide.
        final View actionbarView = ToolBarUtil.getActionbarView(ac);
        if (actionbarView != null) {
            // The lookup and the flag check run one second later on the view's message queue, not
            // during this call.
            actionbarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ArrayList<View> outViews = new ArrayList<>();
                    // Collects every view under the action bar whose content description matches
                    // the contract menu string.
                    actionbarView.findViewsWithText(outViews, ac.getString(R.string.contract_menu_id), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    Lx.d("GuideManager", "outViews " + outViews.size());
                    // Zero or several matches skip the guide without touching the flag. For
                    // example, two matching items give size 2, nothing is shown, and the next call
                    // tries again.
                    if (outViews.size() == 1) {
                        if (MSPUtils.getBoolean(key, false)) {
                            return;
                        } else {
                            // The flag is written before the overlay is built, so a failure while
                            // showing still counts as shown.
                            MSPUtils.put(key, true);
                        }
                        GuideViewBuilder builder = new GuideViewBuilder(ac);
                        builder.addGuidePoint(outViews.get(0), R.drawable.ic_guide_vertical_arrow, R.id.id_guide_one,
                                text, new int[]{1 + 2, 6 + 1});
                        builder.build().show(ac);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Has no delay and no view lookup. The overlay targets the passed file view as soon as the
     * flag allows it.
     */
    public static void showContractDetailFileOptGuide(final AppCompatActivity ac, final View fileView) {
        if (MSPUtils.getBoolean(ContractDetailFileOptGuide_KEY, false)) {
            return;
        } else {
            MSPUtils.put(ContractDetailFileOptGuide_KEY, true);
        }
        GuideViewBuilder builder = new GuideViewBuilder(ac);
        builder.addGuidePoint(fileView, R.drawable.ic_guide_horizontal_arrow, R.id.id_guide_one,
                "点击查看附件列表，附件内容", new int[]{0 + 1, 5 + 1});
        builder.build().show(ac);
    }

    /**
     * 相对于 showContractDetailOptGuide ， 本引导多加一步，附件预览，同时，showContractDetailOptGuide只能引导一次，此时该引导次数作废
     */
    public static void showContractDetailOpt_FileOptGuide(final AppCompatActivity ac, final View fileView) {
        // Unlike the menu-only guide, this runs synchronously, so the menu item must already be
        // findable when it is called.
        final View actionbarView = ToolBarUtil.getActionbarView(ac);
        if (actionbarView == null) {
            return;
        }
        ArrayList<View> outViews = new ArrayList<>();
        actionbarView.findViewsWithText(outViews, ac.getString(R.string.contract_menu_id), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Lx.d("GuideManager", "outViews " + outViews.size());
        if (outViews.size() == 1) {
            if (MSPUtils.getBoolean(ContractDetailOpt_FileOptGuide_KEY, false)) {
                return;
            } else {
                MSPUtils.put(ContractDetailOpt_FileOptGuide_KEY, true);
            }

            // Marks the file-only guide as done, because this overlay already includes the file
            // step.
            MSPUtils.put(ContractDetailFileOptGuide_KEY, true);
            GuideViewBuilder builder = new GuideViewBuilder(ac);
            // Adds the menu step only if the menu guide was never shown. For example, if the menu
            // guide was seen earlier, the builder gets just the file point, and the menu key is
            // left as it was.
            if (!MSPUtils.getBoolean(ContractDetailOptGuide_KEY, false)) {
                MSPUtils.put(ContractDetailOptGuide_KEY, true);
                builder.addGuidePoint(outViews.get(0), R.drawable.ic_guide_vertical_arrow, R.id.id_guide_one,
                        "点击可将签署完成的合同发送给他人", new int[]{2 + 1, 6 + 1});
            }

            // The file step always uses the second guide id, even when it is the only point in the
            // overlay.
            builder.addGuidePoint(fileView, R.drawable.ic_guide_horizontal_arrow, R.id.id_guide_two,
                    "点击查看附件列表，附件内容", new int[]{0 + 1, 5 + 1});
            builder.build().show(ac);

        }
    }

    public static void showContractViewOptGuide(final AppCompatActivity ac) {
        commonMenuOpt(ac, "点击查看列表可管理查看中的合同", ContractViewOptGuide_KEY);
    }
}
