package com.dorrivik.yunhetong.account;

//用于通知账户页面 更新
public class AccountRefreshEvent {
}
