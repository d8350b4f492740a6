/*
 * Represents one contract party as sent by the server. It is filled by Gson through jsonToList or
 * jsonToObjt, using DateTypeAdapter for the dates. The getters turn raw role ids and status bytes
 * into enums, display text and yes/no checks. The static helpers build URLs from string resources
 * and send GET requests through AjaxQuery behind a progress dialog, each passing the JSON result
 * to an HttpListener under the caller's request code. The object moves between screens as a
 * Serializable Intent extra under the CONTRACTPARTER key.
 */
package com.dorrivik.yunhetong.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.basiclib.pojo.Page;
import com.dorrivik.yunhetong.http.AjaxQuery;
import com.dorrivik.yunhetong.http.HttpListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.dialog.ProgressHelper;
import com.dorrivik.yunhetong.enums.ContractColsStatus;
import com.dorrivik.yunhetong.enums.ContractCreateType;
import com.dorrivik.yunhetong.enums.ContractRowStatus;
import com.dorrivik.yunhetong.http.UrlBuilder;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContractParter implements Serializable{

    public final static String TAG = "ContractParter";
    public final static String CONTRACTPARTER = "ContractParter";
    private static final long serialVersionUID = -3250642987737758671L;
    private Long id;
    private String title;
    private String toUids;
    private String userName;
    private long userId;
    private Date gmtCreate;
    private Date gmtModify;
    private Date gmtExpire;
    private Date gmtEffect;
    private Long contractId;
    private Long roleId;
    private Long parterUid;
    private long fromUid;
    private String options;
    /**
     * Either gets a comment or not — unchanged: (no change)
     */
    private String name; //签约方名称

    /**
     * Raw server status codes. The getters turn them into ContractRowStatus and
     * ContractColsStatus through get.
     */
    public Byte rowsStatus;

    /**
     *  签约状态
     */
    public Byte colsStatus;

    /**
     * Left at 0 by Gson when the JSON has no createType field.
     */
    private int createType;
    public Long getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getToUids() {
        return toUids;
    }

    public void setToUids(String toUids) {
        this.toUids = toUids;
    }

    public ContractCreateType getType(){
        // createType stays 0 when the JSON lacks it, and that 0 is what gets passed to getContractCreateType.
        return ContractCreateType.getContractCreateType(createType);
    }

    public boolean isNormalContract(){
        return getType() == ContractCreateType.FROM_NORMAL;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Shows the fixed label "自己" whenever userName is null or empty, so callers never get null
        // from this getter.
        return TextUtils.isEmpty(userName)?"自己":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getOptions() {
        return options;
    }

    public ContractRowStatus getRowsStatus() {
        return ContractRowStatus.get(rowsStatus);
    }

    public void setRowsStatus(Byte rowsStatus) {
        this.rowsStatus = rowsStatus;
    }

    /**
     * Returns only the status message text; use getColsStatusEnmu to compare against enum values.
     */
    public String getColsStatus() {
        return ContractColsStatus.get(colsStatus).statusMsg;
    }

    /**
     * 判断是不是签约完成
     * @return boolean 是否完成
     */
    public boolean isSignComplete(){
        return ContractColsStatus.get(colsStatus) == ContractColsStatus.SignComplete;
    }

    public ContractColsStatus getColsStatusEnmu() {
        return ContractColsStatus.get(colsStatus);
    }

    public void setColsStatus(Byte colsStatus) {
        this.colsStatus = colsStatus;
    }
    /**
     * Boxes the primitive fromUid, so the result is never null and is 0 when the JSON lacked the
     * field.
     */
    public Long getFromUid() {
        return fromUid;
    }
    public Long getParterUid() {
        return parterUid;
    }
    public void setParterUid(Long parterUid) {
        this.parterUid = parterUid;
    }
    public Long getContractId() {
        return contractId;
    }
    public void setContractId(Long contractId) {
        this.contractId = contractId;
    }
    /**
     * Formats through MTimeUtil.getYMD.
     */
    public String getGmtModify() {
        return MTimeUtil.getYMD(gmtModify);
    }

    public long getGmtModifyLong() {
        // Returns 0 when gmtModify is null.
        return gmtModify!=null?gmtModify.getTime():0;
    }

    /**
     * roleId is a Long, so this comparison and the two below unbox it and throw
     * NullPointerException when the JSON had no roleId.
     */
    public boolean isMyContract(){
        return 1l == roleId;//角色 1是自己 0 不是自己 3是律师
    }
    public boolean isNotMyContractNotLaw(){
        return 0l == roleId;//角色 1是自己 0 不是自己 3是律师
    }
    public boolean isLawer(){
        return 3l == roleId;//角色 1是自己 0 不是自己 3是律师
    }

    public boolean isWaitSend() {
        return ContractColsStatus.get(colsStatus) == ContractColsStatus.WaitSend;
    }

    /**
     * Unlike jsonToObjt there is no null check or catch: a null array throws NullPointerException
     * and malformed JSON throws JsonSyntaxException to the caller.
     */
    public static List<ContractParter> jsonToList(JSONArray objarray) {
        Gson gPercent = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        Type listum = new TypeToken<List<ContractParter>>() {
        }.getType();
        List<ContractParter> info = gPercent.fromJson(objarray.toString(), listum);
        return info;
    }

    /**
     * Returns null for a null object or when Gson rejects the JSON; the exception is only printed.
     */
    public static ContractParter jsonToObjt(JSONObject object) {
        if (object == null)
            return null;
        try {
            Gson gParter = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
            Type listum = new TypeToken<ContractParter>() {
            }.getType();
            ContractParter info = gParter.fromJson(object.toString(), listum);
            return info;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }
    public String getContractIdStr() {
        // A null contractId gives the string "null".
        return String.valueOf(getContractId());
    }


    /**
     * 获取合同参与方列表,contractId
     */
    public static void getContractParterCid(AjaxQuery aq, Activity ac, long contractId, int requestCode, HttpListener<JSONObject> callback) {
        String url = UrlBuilder.getUrl(ac, R.string.url_contract_getparter_cid, contractId);
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> cb = new com.dorrivik.yunhetong.http.HttpCallback<>(callback, requestCode, ac);
        aq.progress(ProgressHelper.createProgressDialog(ac)).ajax(url,JSONObject.class, cb);
    }

    /**
     * 获取合同参与方列表,ContractParterId
     */
    public static void getContractParterPid(AjaxQuery aq, Activity ac, long pid, int requestCode, HttpListener<JSONObject> callback) {
        String url = UrlBuilder.getUrl(ac, R.string.url_contract_getparter_pid, pid);
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> cb = new com.dorrivik.yunhetong.http.HttpCallback<>(callback, requestCode, ac);
        aq.progress(ProgressHelper.createProgressDialog(ac)).ajax(url,JSONObject.class, cb);
    }


    /**
     * Returns null if the intent or the extra is missing; any other Serializable stored under the
     * same key makes the cast throw ClassCastException.
     */
    public static ContractParter getContractParterFromIntent(Intent intent){
        if(intent == null) return null;
        Serializable mbean = intent.getSerializableExtra(CONTRACTPARTER);
        if(mbean == null) return null;
        return (ContractParter)mbean;
    }
    public static void putInIntent(Intent intent, ContractParter bean){
        // Stores the bean under CONTRACTPARTER, so the receiving screen reads it back with
        // getContractParterFromIntent.
        intent.putExtra(CONTRACTPARTER, bean);
    }
    public static void getHttpContractList(AjaxQuery aq, Context context, int requestCode,HttpListener<JSONObject> callback,ContractRowStatus status,Page page,String keyword){
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> mSessionAjaxCallback = new com.dorrivik.yunhetong.http.HttpCallback<JSONObject>(callback,requestCode,context);
        // A null status or AllStatus puts an empty string into the status slot of the URL;
        // keyword, page start and page size fill the remaining slots, so page must not be null.
        String url = UrlBuilder.getUrl(context, R.string.url_contract_page,
                status == null || status == ContractRowStatus.AllStatus ? "" : status.status, keyword, page.getStart(), page.getPageSize());
        aq.progress(ProgressHelper.createProgressDialog(context)).ajax(url,JSONObject.class, mSessionAjaxCallback);
    }

    public static void getHttpContractViewList(AjaxQuery aq, Context context, int requestCode,HttpListener<JSONObject> callback,Page page) {
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> mSessionAjaxCallback = new com.dorrivik.yunhetong.http.HttpCallback<JSONObject>(callback,requestCode,context);
        // Only the paging values go into the URL; there is no status or keyword filter.
        String url = UrlBuilder.getUrl(context, R.string.url_contract_contractViewAuth_list, page.getStart(), page.getPageSize());
        aq.progress(ProgressHelper.createProgressDialog(context)).ajax(url,JSONObject.class, mSessionAjaxCallback);
    }

    public static void getHttpContractViewingParterList(AjaxQuery aq, Context context, int requestCode,HttpListener<JSONObject> callback,long pid) {
        com.dorrivik.yunhetong.http.HttpCallback<JSONObject> mSessionAjaxCallback = new com.dorrivik.yunhetong.http.HttpCallback<JSONObject>(callback,requestCode,context);
        // pid fills the single URL placeholder.
        String url = UrlBuilder.getUrl(context, R.string.url_contract_contractViewAuth_getViews, pid);
        aq.progress(ProgressHelper.createProgressDialog(context)).ajax(url,JSONObject.class, mSessionAjaxCallback);
    }

    /**
     * 查询合同状态一个合同的状态
     */
    public static ContractRowStatus getNewRowsStatus(JSONObject result) {
        // -1 marks a missing or non-numeric rowsStatus, so the method returns null instead of
        // asking ContractRowStatus.get to map it.
        int status = result.optInt("rowsStatus", -1);
        return status == -1 ? null : ContractRowStatus.get(status);
    }

    public void setNewRowsStatus(JSONObject result) {
        int status = result.optInt("rowsStatus", -1);
        int status2 = result.optInt("colsStatus", -1);
        // Both statuses change together or not at all; if either field is absent, the object keeps
        // its old values.
        if(status != -1 && status2 != -1){
            // The byte cast keeps only the low eight bits: 300 becomes 44 (300 − 256).
            setRowsStatus((byte)status);
            setColsStatus((byte)status2);
        }
    }
}
