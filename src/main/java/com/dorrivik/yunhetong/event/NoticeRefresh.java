/*
 * Empty class whose only content is its type; it declares no data or behaviour.
 */
package com.dorrivik.yunhetong.event;

public class NoticeRefresh
{
}
