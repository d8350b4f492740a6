/*
 * Pairs a product code with a quantity, both set once in the constructor.
 */
package com.dorrivik.yunhetong.bean.order;

import java.io.Serializable;

public class ProductBuyBean implements Serializable {
    public String code;
    public int count;

    public ProductBuyBean(String code, int count) {
        this.code = code;
        this.count = count;
    }
}
