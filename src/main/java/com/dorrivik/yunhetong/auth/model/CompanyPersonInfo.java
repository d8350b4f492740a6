/*
 * Serializable holder for the legal representative's ID card front and back images, each as a
 * local path plus an uploaded name.
 */
package com.dorrivik.yunhetong.auth.model;

import java.io.Serializable;

/**
 * 企业认证 (法定代表人) 的身份证照片: 本地路径和上传后的文件名.
 */
public class CompanyPersonInfo implements Serializable {
    private static final long serialVersionUID = -1835560446129203811L;

    public String cardFrontUrl;
    public String cardFrontName;
    public String cardBackUrl;
    public String cardBackName;
}
