/*
 * Loads app configuration on cold start and stores its regex rules. bootInit requests the config
 * URL, and the JSON that later reaches initConfig is checked for success, then parsed with Gson on
 * an RxJava io thread. The parsed Configs hands its regex rules to RegexConfig.updateDb together
 * with the top-level version.
 */
package com.dorrivik.yunhetong.bean.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * APP 配置参数类
 */
public class Configs implements Serializable {
    public static final String TAG = "Configs";

    /**
     * 版本号
     */
    public int version;

    public RegexConfig regexConfig;

    public static void initConfig(JSONObject json) {
        if (!MResultUtil.isSuccess(json, false))
            return;

        // Parsing and the database write run on Schedulers.io(), so initConfig returns before they
        // finish.
        Observable.just(json).subscribeOn(Schedulers.io()).subscribe(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject json) {
                Lx.d(TAG, "call after onHttpOk");
                initSyncConfig(MResultUtil.getObjDATA(json));
            }
        });
    }

    /**
     * 冷启动时，从服务器获取配置参数
     */
    public static void bootInit(HttpCallBackInterface callback, int reqCode) {
        String url = LxUrlUtil.getUrl(R.string.url_config);
        HttpClientProxy.getInstance().getByContext(url, callback, reqCode);
    }

    /**
     * Null data or a failed parse stops here without writing anything.
     */
    private static void initSyncConfig(JSONObject json) {
        if (json == null)
            return;

        Configs configs = jsonToObj(json);
        if (configs == null) {
            return;
        }

        configs.updateDb();
    }

    /**
     * 更新数据库服务器返回的配置参数，同时更新本地版本号
     */
    private void updateDb() {
        Lx.d(TAG, "updateDb ");
        // Only the regex rules are written, and this object's version is passed down so each rule
        // is stored under it.
        if (regexConfig == null)
            return;
        regexConfig.updateDb(version);
    }

    /**
     * json 转对象
     *
     * @return null 为转换错误，到程序可以判断
     */
    public static Configs jsonToObj(JSONObject json) {
        if (null == json)
            return null;

        // Stays null if Gson throws, which is how the null return marks a parse error.
        Configs configs = null;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new
                    DateJsonDeserializer()).create();

            Type type = new TypeToken<Configs>() {
            }.getType();
            configs = gson.fromJson(json.toString(), type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return configs;
    }
}
