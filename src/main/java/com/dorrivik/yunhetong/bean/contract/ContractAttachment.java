/*
 * Serializable attachment entry holding a file path and its display name.
 */
package com.dorrivik.yunhetong.bean.contract;

import java.io.Serializable;

public class ContractAttachment implements Serializable {
    public String path;
    public String showName;
}
