/*
 * Payment record bean that Gson fills from the server's payment list, whose getters turn the
 * stored channel code, int amount and epoch time into display strings. getPayRecordList sends the
 * HTTP GET, and the JSON that reaches the callback is what jsonToList turns into records.
 */
package com.dorrivik.yunhetong.bean.charge;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.HttpCallBackInterface;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;
import com.dorrivik.yunhetong.common.BigDecimalUtil;
import com.dorrivik.yunhetong.http.HttpClientProxy;
import com.dorrivik.yunhetong.http.LxUrlUtil;
import com.dorrivik.yunhetong.http.MResultUtil;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayRecord implements Serializable {
    private String paymentId;
    private int userId;
    private String payChannel;
    private String prodName;
    private int amount;
    private long gmtCreate;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPayChannel() {
        // A null channel gives an empty string, ZFB and APPLE map to their own labels, and any
        // other code falls through to the 银联支付 label.
        if (payChannel == null) {
            return "";
        } else if (payChannel.equals("ZFB")) {
            return "支付宝";
        } else if (payChannel.equals("APPLE")) {
            return "苹果支付";
        } else {
            return "银联支付";
        }
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getAmount() {
        // The int amount goes through BigDecimalUtil.getPennyToYuanDouble with 2 as its second
        // argument, and that method's string is returned as is.
        return BigDecimalUtil.getPennyToYuanDouble(BigDecimal.valueOf(amount), 2);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGmtCreate() {
        // gmtCreate is read as epoch milliseconds by Date, so a record with no time set formats as
        // the epoch rather than as blank text.
        return MTimeUtil.get2YMDHMM(new Date(gmtCreate));
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    @Override
    public String toString() {
        // Shows the raw channel code and int amount, not the display strings the getters return.
        return "PayRecord{" +
                "paymentId='" + paymentId + '\'' +
                ", userId=" + userId +
                ", payChannel='" + payChannel + '\'' +
                ", prodName='" + prodName + '\'' +
                ", amount=" + amount +
                ", gmtCreate='" + gmtCreate + '\'' +
                '}';
    }

    /**
     * 获取支付流水列表
     */
    public static List<PayRecord> jsonToList(JSONObject json) {
        JSONArray objarray = MResultUtil.getArrayObjDATA(json, "data");
        // A missing or empty data array returns null rather than an empty list, so callers must
        // check for null.
        if (objarray == null || objarray.length() <= 0) {
            return null;
        }

        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer())
                .create();
        Type type = new TypeToken<List<PayRecord>>() {
        }.getType();
        // Gson builds an ArrayList for a List type token, which this cast relies on.
        ArrayList<PayRecord> recordList = (ArrayList<PayRecord>) gson.fromJson(objarray.toString(), type);

        return recordList;
    }

    /**
     * 服务器获取流水记录
     */
    public static void getPayRecordList(Activity context, HttpCallBackInterface<JSONObject>
            callback, int reqCode, boolean isShowPro) {
        // The URL is resolved from a string resource through the activity, and the response goes
        // to callback tagged with reqCode, with isShowPro passed straight to the proxy.
        String url = LxUrlUtil.getUrl(context, R.string.user_userPay_getPayList);
        HttpClientProxy.getInstance().get(context, url, callback, reqCode, isShowPro);
    }
}
