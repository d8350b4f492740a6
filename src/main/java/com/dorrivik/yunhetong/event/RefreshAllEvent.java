package com.dorrivik.yunhetong.event;

/**
 * 合同列表全部刷新. 没有字段, 订阅者只看类型.
 */
public class RefreshAllEvent {
}
