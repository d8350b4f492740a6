package com.dorrivik.yunhetong.event.hometab;

import com.dorrivik.yunhetong.event.BaseEvent;

/**
 * 主页底部：切换到"首页Tab"事件
 */
public class MainPageHomeTabEvent extends BaseEvent {
}
