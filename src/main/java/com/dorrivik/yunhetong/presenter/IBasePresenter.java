/*
 * Presenter contract for writing a small amount of state into a Bundle when the system kills the
 * process and reading it back on restore; implementers should use the same keys in both methods.
 */
package com.dorrivik.yunhetong.presenter;

import android.os.Bundle;

public interface IBasePresenter {

    /**
     * 异常进程被系统杀掉时，需要保存的数据量小，简单的
     * @param saveInstanceState
     */
    void onSaveInstanceState(Bundle saveInstanceState);

    /**
     * 恢复因异常被系统杀掉时，保存的少量数据
     * @param savedInstanceState
     */
    void reStoreInstanceState(Bundle savedInstanceState);
}
