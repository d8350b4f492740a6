/*
 * Interface for a personal-info form view: it is prefilled from a UserAuth, hands back each
 * entered field and the ID type through getters, and moves on through gotoNext.
 */
package com.dorrivik.yunhetong.auth2.personal.v;

import com.dorrivik.yunhetong.bean.auth.UserAuth;

/**
 * IAuth2PersonnalInfoFragment实现类简介：
 * 系列认证方式看起来都很类似，都是一个Fragment，放置一些EditText然后由用户填写，再
 * 提交即可。这里做一个接口规范就是必要的。主要定义了页面应该的数据以及页面应该的行为
 */
@Deprecated
public interface IAuth2PersonnalInfoFragment {

    void initPreInfo(UserAuth usersAuth);

    String getRealName();

    String getCardNo();

    String getAddress();

    String getIndusty();

    String getArea();

    int getIdType();

    void gotoNext();
}
