/*
 * Update offer parsed by Gson from the server JSON, with field names matching the JSON keys. It
 * compares the offered version_code with the installed one to decide whether an update applies and
 * whether it is forced, and can post itself as a sticky EventBus event.
 */
package com.lorrerel.autouploadlib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.basiclib.app.MAppInfoManager;
import com.dorrivik.yunhetong.basiclib.app.MAppManager;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Response_A {
    public boolean app_update;
    public int version_code;
    public int force_update;
    public String version_name;
    public String apk_url;
    public String app_md5;
    public long app_size;
    public String update_info;

    /**
     * Strictly greater is required: an offered version equal to the installed one is not an
     * update.
     */
    public boolean updateAble() {
        return app_update && version_code > MAppInfoManager.getVersionCode(MAppManager.getApplication());
    }

    /**
     * Forced when force_update is 1, or when more than one version behind. With 40 installed, an
     * offer of 42 (difference 2) is forced and 41 (difference 1) is not.
     */
    public boolean forceUpdatAble(){
        if (updateAble() && force_update ==1)
            return true;
        return updateAble() && version_code - MAppInfoManager.getVersionCode(MAppManager.getApplication()) >1;
    }

    public static void publish(Response_A stickyEvent) {
        // Sticky posting keeps the last value, so subscribers registered later still receive it.
        EventBus.getDefault().postSticky(stickyEvent);
    }

    /**
     * Converts the JSONObject to a string and lets Gson map its keys onto the fields. A null input
     * returns null.
     */
    public static Response_A jsonToObj(JSONObject object) {
        if (object == null) return null;
        Response_A o = null;
        Gson gson = new GsonBuilder().create();

        Type objectType = new TypeToken<Response_A>() {
        }.getType();

        o = gson.fromJson(object.toString(), objectType);

        return o;
    }

    @Override
    public String toString() {
        return "Response_A{" +
                "app_update=" + app_update +
                ", version_name='" + version_name + '\'' +
                ", apk_url='" + apk_url + '\'' +
                ", app_md5='" + app_md5 + '\'' +
                ", app_size=" + app_size +
                ", update_info='" + update_info + '\'' +
                '}';
    }
}
