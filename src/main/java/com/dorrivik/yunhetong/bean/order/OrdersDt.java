/*
 * Describes one line item of an order, which Gson fills as an element of
 * OrderInfoBeforePay.ordersDtlList, whose display helpers read prodName.
 */
package com.dorrivik.yunhetong.bean.order;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrdersDt implements Serializable{
    public String orderId;

    public String prodCode;

    /**
     * Prices are BigDecimal, so Gson parses them without floating-point rounding.
     */
    public BigDecimal originalPrice;

    public String promotionName;
    public BigDecimal promotionPrice;

    public int amount;

    public int prodType;

    public String prodName;

    public int ext1Int;

    public int ext2Var;

    public String unit;
}
