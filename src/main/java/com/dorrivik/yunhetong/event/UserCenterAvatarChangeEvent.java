/*
 * Posts an image URL as a sticky event; a subscriber that registers after the post still gets the
 * latest URL, because each post replaces the previous sticky instance.
 */
package com.dorrivik.yunhetong.event;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：这个事件是 改变了头像，需要显示在用户中心的头像上
 */

public class UserCenterAvatarChangeEvent extends BaseEvent
{
    public String imageUrl;

    public static void publishAvatarChangeEvent(String url)
    {
        UserCenterAvatarChangeEvent event = new UserCenterAvatarChangeEvent();
        event.imageUrl = url;
        EventBus.getDefault().postSticky(event);
    }

}
