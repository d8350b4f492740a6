/*
 * Holds guide points as plain records until build. build then creates a GuideView for the stored
 * Activity and passes it each point in the order the points were added. Each call to build makes a
 * new GuideView from the same list.
 */
package com.dorrivik.yunhetong.basicres.view.guideview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集引导点, build 时生成 GuideView (须用 Activity 创建, GuideView.show 挂到它的 decor view)
 */
public class GuideViewBuilder {

    private final Activity mActivity;
    /**
     * Points are kept in the order they were added, and duplicates stay as separate points.
     */
    private final List<Point> mPoints = new ArrayList<>();

    public GuideViewBuilder(Activity ac) {
        mActivity = ac;
    }

    /**
     * 参数同 GuideView.addGuidePoint
     */
    public GuideViewBuilder addGuidePoint(View target, int resId, int imageViewId, String tip, int[] verbs) {
        mPoints.add(new Point(target, resId, imageViewId, tip, verbs));
        return this;
    }

    public GuideView build() {
        GuideView guideView = new GuideView(mActivity);
        for (Point p : mPoints) {
            guideView.addGuidePoint(p.target, p.resId, p.imageViewId, p.tip, p.verbs);
        }
        return guideView;
    }

    /**
     * One addGuidePoint call's arguments. The verbs array is kept by reference, so changes the
     * caller makes to it before build are seen at build.
     */
    private static class Point {
        final View target;
        final int resId;
        final int imageViewId;
        final String tip;
        final int[] verbs;

        Point(View target, int resId, int imageViewId, String tip, int[] verbs) {
            this.target = target;
            this.resId = resId;
            this.imageViewId = imageViewId;
            this.tip = tip;
            this.verbs = verbs;
        }
    }
}
