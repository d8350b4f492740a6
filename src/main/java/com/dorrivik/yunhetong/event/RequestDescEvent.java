/*
 * Holds one desc string that is set in the constructor and read through getDesc.
 */
package com.dorrivik.yunhetong.event;

public class RequestDescEvent {
    String desc;
    public RequestDescEvent(String desc)
    {
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }
}
