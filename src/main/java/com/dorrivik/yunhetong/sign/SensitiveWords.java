/*
 * Checks text for characters tied to lending and payment and, on a hit, schedules a risk-warning
 * toast.
 */
package com.dorrivik.yunhetong.sign;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivik.yunhetong.basiclib.app.MAppManager;
import com.dorrivik.yunhetong.basiclib.utils.ToastUtil;

/**
 * 敏感词检测
 */

public class SensitiveWords {

    /**
     * Each entry is one character, so that character anywhere in the text counts as a match.
     */
    private static String[] words = new String[]{"借", "款", "利", "息", "本", "金", "银", "支", "付", "还", "贷"};

    public static boolean contain(String content) {
        boolean result = false;
        // Null or empty text returns false and shows no toast.
        if (!TextUtils.isEmpty(content)) {
            for (String str : words) {
                if (content.contains(str)) {
                    result = true;
                    break;
                }
            }
        }
        if (result) {
            // Posted one second later on the global handler, so the caller gets the result at
            // once.
            MAppManager.getApplication().getGolbalHander().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("网络借贷存在风险，签署前请确认对方身份，避免造成损失", Toast.LENGTH_SHORT);
                }
            }, 1000);
        }
        return result;
    }
}
