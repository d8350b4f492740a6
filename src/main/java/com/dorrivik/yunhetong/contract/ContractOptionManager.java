/*
 * Keeps the server-defined table of contract operations, keyed by a status string, and answers
 * lookups for a contract partner. syncInApplication fetches the table, and saveContractOptionList
 * stores it as raw JSON through MSPUtils. The first lookup parses the stored JSON into the static
 * map. Later saves do not replace a map that is already loaded.
 */
package com.dorrivik.yunhetong.contract;

import android.content.Context;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MSPUtils;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合同列表操作
 */
public class ContractOptionManager {
    /**
     * 合同列表操作列表
     */
    public static volatile Map<String, ContractDetailOption> map;

    private static Map<String, ContractDetailOption> getContractOptionMap() {
        // A failed or empty load leaves map null, so the stored JSON is read and parsed again on
        // the next lookup.
        if (map == null) {
            map = getContractOption();
        }

        return map;
    }

    /**
     * 联网获取合同操作列表
     */
    public static void syncInApplication(Context mContext, int ra, HttpCallBackInterface<JSONObject> callback) {
        String url = LxUrlUtil.getUrl(mContext, R.string.url_contract_optCheckList);
        // The response goes only to callback; nothing here saves or parses it.
        HttpClientProxy.getInstance().getByContext(url, callback, ra);
    }

    private static final String FILE_NAME = "contractOptionCache";
    private static final String CONTRACT_OPNTION = "contractOption";

    /**
     * 保存list到本地
     *
     * @param contactOptionListJSON 合同操作列表的JSON
     */
    public static void saveContractOptionList(String contactOptionListJSON) {
        MSPUtils.put(FILE_NAME, CONTRACT_OPNTION, contactOptionListJSON);
    }

    public static ContractDetailOption getContractOptionDetail(ContractParter mContractParter) {
        String key = getKey(mContractParter);
        return getContractOptionDetail(key);
    }

    public static ContractDetailOption getContractOptionDetail(String key) {
        Map<String, ContractDetailOption> map = getContractOptionMap();
        // A key that is not present yields null.
        if (map == null || map.isEmpty()) {
            return null;
        }
        ContractDetailOption contractDetailOption = map.get(key);
        return contractDetailOption;
    }

    /**
     * 获取保存在本地的
     *
     * @return
     */
    private static Map<String, ContractDetailOption> getContractOption() {
        String JSONstr = MSPUtils.getString(FILE_NAME, CONTRACT_OPNTION, "");
        Map<String, ContractDetailOption> mapOpt = null;
        try {

            // If the stored text cannot be parsed as a JSON object, the exception is printed and
            // null is returned.
            mapOpt = jsonToMap(new JSONObject(JSONstr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapOpt;
    }

    public static Map<String, ContractDetailOption> jsonToMap(JSONObject json) {

        // A non-200 response, or a missing or empty optCriterion array, gives null rather than an
        // empty map.
        if (MResultUtil.isCode200(json)) {
            JSONArray jsonArray = json.optJSONArray("optCriterion");
            if (jsonArray == null || jsonArray.length() == 0) {
                return null;
            }
            Map<String, ContractDetailOption> mapOpt = new HashMap<String, ContractDetailOption>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A key repeated in a later array element overwrites the earlier entry, and a
                // value that fails to parse is stored as null.
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ContractDetailOption cdb = ContractDetailOption.jsonToBean(jsonObject.optJSONObject(key));
                    mapOpt.put(key, cdb);
                }
            }
            return mapOpt;
        } else {
            return null;
        }

    }

    /**
     * 依次拼接
     * [1] rowsStatus
     * [2] colsStatus(不足两位时前面补0)
     * [3] roleId
     * [4] createType
     *
     * @param mContractParter
     * @return
     */
    public static String getKey(ContractParter mContractParter) {
        Byte rowsStatus = mContractParter.rowsStatus;
        Byte colsStatus = mContractParter.colsStatus;
        Long roleId = mContractParter.roleId;
        int creatType = mContractParter.createType;

        StringBuilder sbl = new StringBuilder();
        sbl.append(String.valueOf(rowsStatus));
        // colsStatus must be non-null because the comparison unboxes it. Values below 10 get a
        // leading zero.
        if (colsStatus < 10) {
            sbl.append("0");
        }
        sbl.append(String.valueOf(colsStatus));
        sbl.append(String.valueOf(roleId));
        sbl.append(String.valueOf(creatType));
        // Example: rowsStatus 1, colsStatus 5, roleId 3 and createType 0 give "1" + "05" + "3" +
        // "0" = "10530".
        return sbl.toString();
    }
}
