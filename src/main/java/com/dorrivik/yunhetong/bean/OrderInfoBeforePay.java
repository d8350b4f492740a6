/*
 * Holds an order's pricing summary shown before payment. jsonToObj fills it from server JSON with
 * Gson and then may overwrite balance and useBal with values the caller already holds. The getters
 * and setters read and write the same public fields directly.
 */
package com.dorrivik.yunhetong.bean;

import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.json.DateTypeAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONObject;

/**
 * 支付前的订单信息
 */
public class OrderInfoBeforePay implements Serializable {
    private static final long serialVersionUID = -7746106341323207681L;
    public static final String ORDERTYPE_LAWSERVER = "2";
    public String orderId;// 订单号

    public String orderType;//订单类型
    public String orderName;//订单名称
    public String preferential;//优惠
    /**
     * The long fee and price fields stay 0 when their JSON keys are missing.
     */
    public long preFee;
    public long amount;//订单总金额
    public long balance;//余额
    public boolean useBal;//是否使用余额
    /**
     * Kept as the raw string from the JSON, not parsed into a boolean.
     */
    public String isUrgent; // 是否加急
    public Date gmtCreate;
    public String contractTitle;
    public long price;
    public long totalPrice;
    public String srvType;
    public String orderDesc;
    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public String getOrderDesc() {
        return orderDesc;
    }
    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setPreferential(String preferential) {
        this.preferential = preferential;
    }

    public void setPreFee(long preFee) {
        this.preFee = preFee;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setUseBal(boolean useBal) {
        this.useBal = useBal;
    }

    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }
    public void setPrice(long price) {
        this.price = price;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getPreferential() {
        return preferential;
    }

    public long getPreFee() {
        return preFee;
    }

    public long getAmount() {
        return amount;
    }

    public long getBalance() {
        return balance;
    }

    public boolean isUseBal() {
        return useBal;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public long getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    /**
     * A balance of -1 keeps the balance and useBal parsed from the JSON and ignores the useBal
     * argument; any other value replaces both. For example, balance 500 with useBal true sets 500
     * and true, while -1 with true leaves the JSON values alone. Malformed JSON is not caught and
     * JsonSyntaxException reaches the caller.
     */
    public static OrderInfoBeforePay jsonToObj(JSONObject objDATA,long balance, boolean useBal) {
        if (objDATA == null)
            return null;
        Gson gPercent = new GsonBuilder().registerTypeAdapter(Date.class,
                new DateTypeAdapter()).create();
        Type listum = new TypeToken<OrderInfoBeforePay>() {
        }.getType();
        OrderInfoBeforePay dataBean = gPercent.fromJson(objDATA.toString(), listum);

        // The null check covers Gson returning null for JSON that holds a literal null.
        if(dataBean != null && balance != -1){
            dataBean.setBalance(balance);
            dataBean.setUseBal(useBal);
        }
        // Logs the result through Lx.e, whether it was parsed or is null.
        Lx.e("dataBean", String.valueOf(dataBean));
        return dataBean;
    }

    /**
     * Gives the plain decimal digits with no formatting, so 1250 becomes "1250".
     */
    public String getTotalPriceStr() {
        return String.valueOf(totalPrice);
    }
}
