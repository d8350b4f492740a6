/*
 * Streams Date values as epoch milliseconds in both directions, so a Date that is written reads
 * back equal.
 */
package com.dorrivik.yunhetong.json;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Gson 日期读写, 日期为毫秒数 (epoch milliseconds), 与服务器一致.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getTime());
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and read as null; writing null emits null, so the two sides
        // match.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a number token, so both 1000 and "1000" parse. "12.5" or plain
        // text fails Long.parseLong and becomes a JsonParseException.
        String s = in.nextString();
        try {
            return new Date(Long.parseLong(s));
        } catch (NumberFormatException e) {
            throw new JsonParseException("date is not epoch milliseconds: " + s, e);
        }
    }
}
