/*
 * Interface for a verification form view: getters hand callers the typed name, numbers and
 * verification code, plus the buttons and hosting Activity. The countdown methods drive the code
 * button's waiting state before the form moves on through gotoNext.
 */
package com.dorrivik.yunhetong.auth2.personal.v;

import android.app.Activity;
import android.widget.Button;

/**
 * IAuth4PersonnalInfoFragment实现类简介：
 * 系列认证方式看起来都很类似，都是一个Fragment，放置一些EditText然后由用户填写，再
 * 提交即可。这里做一个接口规范就是必要的。主要定义了页面应该的数据以及页面应该的行为
 */

public interface IAuth4PersonnalInfoFragment {


    String getRealName();

    String getCardNo();

    String getIdCard();

    String getPrePhoneNumb();

    String getCode();

    Button getBtnCode();

    Button getSubmit();

    Activity getmContext();


    void gotoNext();

    boolean changeBtnCodeStatue(Button mBtnGetIdentifyCode, boolean showLoading);

    void startCountdown(Button mBtnGetIdentifyCode);

    void cancelCountdown(Button btnCode);

}
