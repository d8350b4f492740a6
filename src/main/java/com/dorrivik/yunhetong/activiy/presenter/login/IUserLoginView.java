/*
 * Login screen operations UserLoginPresenter calls to fill, read and validate the form and press
 * login.
 */
package com.dorrivik.yunhetong.activiy.presenter.login;

public interface IUserLoginView {
    String getEmail();

    void setEmail(String str);

    String getPwd();

    void setStoredPwd(String pwd);

    void markStorePwd();

    boolean fromHttp();

    boolean validateform();

    void loginBtClick();
}
