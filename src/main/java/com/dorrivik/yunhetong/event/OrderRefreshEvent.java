package com.dorrivik.yunhetong.event;

/**
 * 订单列表刷新. 没有字段, 订阅者只看类型.
 */
public class OrderRefreshEvent {
}
