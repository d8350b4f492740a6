/*
 * Holds one content string that is set in the constructor and read through getContent.
 */
package com.dorrivik.yunhetong.event;

public class RequestContentEvent {
    String content;
    public RequestContentEvent(String content)
    {
        this.content = content;
    }
    public String getContent() {
        return content;
    }
}
