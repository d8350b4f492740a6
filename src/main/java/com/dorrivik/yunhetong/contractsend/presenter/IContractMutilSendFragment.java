/*
 * Callbacks the presenter makes into its host: navigation, menu refresh, host activity and mode.
 */
package com.dorrivik.yunhetong.contractsend.presenter;

import android.app.Activity;

public interface IContractMutilSendFragment {

    void gotoChooseLinkMan();

    void resetMenu();

    void resetMenuAfterAddOne();

    boolean canShowOptionMenuDel();

    Activity getActivity();

    void gotoLeaveMessage();

    int getModle();
}
