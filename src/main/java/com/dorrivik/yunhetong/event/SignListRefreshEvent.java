/*
 * Empty class whose only content is its type.
 */
package com.dorrivik.yunhetong.event;

public class SignListRefreshEvent
{
}
