package com.dorrivik.yunhetong.basicres.dialog.helper;

/**
 * Activity 绑定的等待 dialog, 网络请求开始时显示, 结束时关闭
 */
public interface IActivityBinderDialog {

    /**
     * 显示等待dialog
     */
    void showDialog();

    /**
     * @param must true 直接关闭; false 所有显示请求都结束后才关闭
     */
    void dismiss(boolean must);

    /**
     * 倒计时后自动关闭
     */
    void dialogCountDown();

    /**
     * 更新等待dialog上的文字
     */
    void upDataText(String info);
}
