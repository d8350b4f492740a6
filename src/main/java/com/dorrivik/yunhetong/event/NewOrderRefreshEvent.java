/*
 * Has no fields or methods, so an instance conveys nothing beyond its class.
 */
package com.dorrivik.yunhetong.event;

public class NewOrderRefreshEvent
{
}
