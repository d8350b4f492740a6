/*
 * Empty class with no fields or methods, so an instance conveys nothing beyond its type.
 */
package com.dorrivik.yunhetong.event;

public class LawOrderRefreshEvent
{
}
