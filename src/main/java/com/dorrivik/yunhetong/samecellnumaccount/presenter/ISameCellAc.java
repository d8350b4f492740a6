/*
 * Callbacks the multi-account adapter uses when an account row is tapped, in either choose mode or
 * switch mode.
 */
package com.dorrivik.yunhetong.samecellnumaccount.presenter;

import com.dorrivik.yunhetong.bean.UserBaseModel;

/**
 * 描述：一人多账号
 */
public interface ISameCellAc {
    void changeAccount(UserBaseModel userBaseModel);

    boolean isChooseModel();

    void setChooseResult(UserBaseModel userBaseModel);
}
