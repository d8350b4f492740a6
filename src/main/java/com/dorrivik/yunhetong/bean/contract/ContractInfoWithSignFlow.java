/*
 * Contract details with its party model and sign records. getContractSignFlow requests the sign
 * log for a contract id, and jsonToObj turns the data object of that response into this bean.
 */
package com.dorrivik.yunhetong.bean.contract;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.bean.SignRecord;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ContractInfoWithSignFlow implements Serializable {
    public static final String TAG = "ContractInfoWithSignFlow";
    public String contractId;
    public String contractState;
    public String stateFlag;
    public String contractCreateTime;
    public String title;
    public String definedTagNo;
    public String definedTagitle;
    /**
     * No naming policy is set on the Gson builder, so this field maps to a JSON key spelled
     * exactly ContractParterModel.
     */
    public ContractParter ContractParterModel;
    public List<SignRecord> signedRec;

    public static ContractInfoWithSignFlow jsonToObj(JSONObject jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject data = jsonStr.optJSONObject("data");
        // A missing data object makes data.toString() throw NullPointerException, which the catch
        // turns into a null return like any parse error.
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer())
                    .create();
            Type type = new TypeToken<ContractInfoWithSignFlow>() {
            }.getType();
            return gson.fromJson(data.toString(), type);

        } catch (Exception e) {
            Lx.e(TAG, "Exception");
        }
        return null;
    }

    /**
     * 查询签署流程
     */
    public static void getContractSignFlow(Activity ac, long contractId, int reqCode, HttpCallBackInterface<JSONObject> callback) {
        String url = LxUrlUtil.getUrl(ac, R.string.url_contract_signContract_contractSignLog);
        // The contract id is sent as the cid parameter.
        url = LxUrlUtil.setParam(url, "cid", contractId);
        HttpClientProxy.getInstance().get(ac, url, callback, reqCode);
    }
}
