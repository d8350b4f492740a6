package com.dorrivik.yunhetong.basicres.base.eventbus;

/**
 * 是否注册EventBus, 基类在onStart注册、onStop反注册
 */
public interface EventBusSetting {

    /**
     * @return true 时界面注册到EventBus, 子类须至少有一个 @Subscribe 方法
     */
    boolean getEventBusSetting();
}
