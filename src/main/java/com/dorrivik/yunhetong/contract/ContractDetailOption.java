/*
 * Holds the menu operations and status texts for one contract state, mapped from a JSON object
 * with Gson. ContractOptionManager keeps one instance per state key, and ContractOptUtil turns its
 * optList into menu items.
 */
package com.dorrivik.yunhetong.contract;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ContractDetailOption implements Serializable {
    /**
     * Entries become menu items in list order; a null or empty list adds none.
     */
    public List<OptMenu> optList;

    public String colStatusStr;
    public String completeStatusStr;

    /**
     * 将JSON解析为操作详情，解析失败时返回null
     *
     * @param mJSONObject
     * @return
     */
    public static ContractDetailOption jsonToBean(JSONObject mJSONObject) {
        ContractDetailOption cdos;

        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Date fields are parsed by DateJsonDeserializer rather than by Gson's default date
            // handling.
            gsonBuilder.registerTypeAdapter(Date.class, new DateJsonDeserializer());
            Gson gson = gsonBuilder.create();
            Type type = new TypeToken<ContractDetailOption>() {
            }.getType();
            cdos = gson.fromJson(mJSONObject.toString(), type);
        } catch (Exception e) {
            // Any exception, including one from a null argument or from malformed JSON, is
            // swallowed and shows up only as a null result.
            return null;
        }

        return cdos;
    }

    public class OptMenu {
        /**
         * "delete"  删除
         * "edit"    编辑
         * "send"   发送
         * "sendAndSign"  签用章
         * "lawyerServ"      律师服务
         * "undoSign"   撤销签章
         * "checkCancel"  取消回看
         * "servStop"  释放合同律师服务
         * "remaind"   设置提醒
         * "copyPdf"     拷贝pdf
         * "sign"     签章
         */
        public String optCode;

        public String optName;
    }
}
