/*
 * Converts a JSON number of epoch milliseconds into a Date for Gson.
 */
package com.dorrivik.yunhetong.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson 日期解析: 服务器以毫秒数 (epoch milliseconds) 发送日期.
 */
public class DateJsonDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A null element or JSON null yields a null Date.
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            // getAsLong also accepts numeric strings, so "1000" gives 1000 ms after the epoch. Any
            // other input, such as "abc", is rethrown as JsonParseException quoting the element.
            return new Date(json.getAsLong());
        } catch (RuntimeException e) {
            throw new JsonParseException("date is not epoch milliseconds: " + json, e);
        }
    }
}
