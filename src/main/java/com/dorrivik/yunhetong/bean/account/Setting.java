/*
 * Holds two integer limits for contract images, filled by Gson as part of User.
 */
package com.dorrivik.yunhetong.bean.account;

import java.io.Serializable;

public class Setting implements Serializable {
    public int contractImgCapMax;
    public int contractImgPageMax;
}
