/*
 * Represents an order before payment and derives display values from it. jsonToObj builds an
 * instance from server JSON through Gson, with a custom Date deserializer, and the getters turn
 * the raw fields into UI values. Those values are the fee in whole units, an icon resource, joined
 * product names and a service-count label. Most helpers read orderType together with
 * ordersDtlList, and getOrderName also writes the orderName field, so what getOrdertypeName and
 * getIcon return for an empty detail list depends on whether getOrderName ran earlier.
 */
package com.dorrivik.yunhetong.bean.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.json.DateJsonDeserializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderInfoBeforePay implements Serializable {

    public String id;

    public int userId;

    public int lawyerId;
    public String demand;
    public String orderName;
    public int feedback;
    public int paymentId;

    public int couponFee;

    public int balanceFee;

    public int payFee;

    public int pid;

    public int status;
    public String subject;

    public Date gmtCreate;
    public Date gmtModify;

    public String contractTitle;

    public int orderType;

    public List<OrdersDt> ordersDtlList;

    public String getPayFee() {
        try {
            // payFee is divided by 100 with BigDecimal, so 1250 becomes "12.5" and 100 becomes
            // "1"; the method returns null only if this division throws.
            return BigDecimal.valueOf(this.payFee).divide(BigDecimal.valueOf(100)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getIcon() {
        // When orderType is 1 and the product name contains neither keyword, execution falls
        // through into case 2 and returns the same icon as types 2 and 3. String.valueOf turns a
        // null name into "null", so the contains checks never throw.
        switch (orderType) {
            case 1:
                if(String.valueOf(getOrdertypeName()).contains("审查")){
                    return R.drawable.ic5_order_lawyer_check;
                }
                if(String.valueOf(getOrdertypeName()).contains("代写")){
                    return R.drawable.ic5_order_lawyer_write;
                }
            case 2:
                return R.drawable.ic5_order_zengzhi;
            case 3:
                return R.drawable.ic5_order_zengzhi;
            default:
                ;
        }
        return R.drawable.ic5_order_zengzhi;
    }

    public String getId() {
        return this.id;
    }

    public String getDetail() {
        // Builds a string of every product name, each followed by two spaces, so the result keeps
        // a trailing separator; it returns null for a null or empty list.
        if (this.ordersDtlList != null && this.ordersDtlList.size() > 0) {
            StringBuffer orderNameBuff = new StringBuffer();
            for (OrdersDt bean :
                    this.ordersDtlList) {
                orderNameBuff.append(bean.prodName).append("  ");
            }
            return String.valueOf(orderNameBuff);
        }
        return null;
    }

    /**
     * Returns null for null input; otherwise Gson maps the JSON keys onto the public fields by
     * name, and the registered deserializer parses gmtCreate and gmtModify.
     */
    public static OrderInfoBeforePay jsonToObj(JSONObject objDATA) {
        if (objDATA == null)
            return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateJsonDeserializer()).create();
        Type type = new TypeToken<OrderInfoBeforePay>() {
        }.getType();
        OrderInfoBeforePay result = gson.fromJson(objDATA.toString(), type);
        return result;
    }

    public String getServiceCount() {
        if (this.ordersDtlList != null && this.ordersDtlList.size() > 0) {

            // Types 1 and 2 always report a single service; other types report the list size, so
            // three details with orderType 3 give a count of 3. A null or empty list also reports
            // one.
            if (this.orderType == 1 || this.orderType == 2) {
                return "共1项服务";
            }
            return "共" + this.ordersDtlList.size() + "项服务";
        }
        return "共1项服务";
    }

    /**
     * Types 1 and 2 take only the first product name; other types join all names with two-space
     * separators. A non-empty list overwrites orderName, and an empty or null list returns the
     * stored value unchanged.
     */
    public String getOrderName() {
        StringBuffer orderNameBuff = new StringBuffer();
        if (this.ordersDtlList != null && this.ordersDtlList.size() > 0) {
            if (this.orderType == 1 || this.orderType == 2) {
                orderNameBuff.append(this.ordersDtlList.get(0).prodName);
            } else{
                for (OrdersDt bean :
                        this.ordersDtlList) {
                    orderNameBuff.append(bean.prodName).append("  ");
                }
            }
            this.orderName = String.valueOf(orderNameBuff);
        }
        return this.orderName;
    }

    public boolean isLawyService() {
        return this.orderType == 1;
    }

    public void setOrderName(String name) {
        this.orderName = name;
    }

    /**
     * Prefers the first detail's product name and falls back to orderName, which getIcon uses for
     * its keyword checks.
     */
    public String getOrdertypeName() {
        if (this.ordersDtlList != null && this.ordersDtlList.size() > 0)
            return this.ordersDtlList.get(0).prodName;
        return this.orderName;
    }
}
