/*
 * Keeps a process-wide stack of live activities with the newest on top, and offers lookups and
 * bulk finishing over it. Every method is static and synchronized on the class, so callers on
 * different threads see one consistent stack.
 */
package com.dorrivik.yunhetong.basiclib.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理, 由基类 Activity 在 onCreate/onDestroy 加入和移除
 */
public class MActivityManager {

    private static final Stack<Activity> activityStack = new Stack<>();

    /**
     * 按类型筛选
     */
    public interface TypeFilter {
        boolean filter(Activity ac);
    }

    public static synchronized void addActivity(Activity ac) {
        // The contains check keeps each activity in the stack once, so a repeated add creates no
        // second entry.
        if (ac != null && !activityStack.contains(ac)) {
            activityStack.add(ac);
        }
    }

    public static synchronized void removeActivity(Activity ac) {
        if (ac != null) {
            activityStack.remove(ac);
        }
    }

    /**
     * 栈顶(最后加入)的 Activity, 没有时为 null
     */
    public static synchronized Activity getTop() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 栈顶 Activity 的类名是否为 className
     */
    public static synchronized boolean isTop(String className) {
        Activity top = getTop();
        return top != null && top.getClass().getName().equals(className);
    }

    /**
     * 移除并关闭
     */
    public static synchronized void removeAndfinishActivity(Activity ac) {
        if (ac != null) {
            activityStack.remove(ac);
            // finish is skipped for an activity that is already finishing, but it is still taken
            // off the stack.
            if (!ac.isFinishing()) {
                ac.finish();
            }
        }
    }

    /**
     * 关闭除 except 外的所有 Activity
     */
    public static synchronized void removeAndfinishAllActivityEx(Activity except) {
        // Iterates a copy because removeAndfinishActivity removes from the stack, which would
        // otherwise break the loop with ConcurrentModificationException; a null except finishes
        // every activity.
        for (Activity ac : new ArrayList<>(activityStack)) {
            if (ac != except) {
                removeAndfinishActivity(ac);
            }
        }
    }

    /**
     * 关闭所有 Activity
     */
    public static synchronized void removeAndfinishAllActivity() {
        removeAndfinishAllActivityEx(null);
    }

    /**
     * filter 选中的最上面一个, 没有时为 null
     */
    public static synchronized Activity findActivityByType(TypeFilter filter) {
        // Walks from the top down, so the newest matching activity wins.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity ac = activityStack.get(i);
            if (filter.filter(ac)) {
                return ac;
            }
        }
        return null;
    }

    /**
     * 关闭 filter 选中的所有 Activity
     */
    public static synchronized void removeAndFinishActivityByType(TypeFilter filter) {
        // Copied for the same reason as in removeAndfinishAllActivityEx.
        List<Activity> list = new ArrayList<>(activityStack);
        for (Activity ac : list) {
            if (filter.filter(ac)) {
                removeAndfinishActivity(ac);
            }
        }
    }
}
