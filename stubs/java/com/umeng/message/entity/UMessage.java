// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK, not served by Maven Central).
package com.umeng.message.entity;

import java.util.Map;

/**
 * A push message: a notification (title, text) or a custom message (custom), with extra keys.
 */
public class UMessage {

    /** display_type of a custom message; any other value is a notification. */
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String display_type;
    public int builder_id;
    public String title;
    public String text;
    public String custom;
    /** What a tap on the notification does: go_app (default) or go_custom. */
    public String after_open;
    public Map<String, String> extra;
}
