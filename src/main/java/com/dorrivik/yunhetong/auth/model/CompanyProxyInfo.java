/*
 * Serializable holder for three agent images, card front, card back and authorization letter, each
 * kept as a local path plus an uploaded file name.
 */
package com.dorrivik.yunhetong.auth.model;

import java.io.Serializable;

/**
 * 企业认证 (代理人) 的证件和授权书照片: 本地路径和上传后的文件名.
 */
public class CompanyProxyInfo implements Serializable {
    private static final long serialVersionUID = 7710823560152094722L;

    public String cardFrontUrl;
    public String cardFrontFileName;
    public String cardBackUrl;
    public String cardBackFileName;
    public String agentImageUrl;
    public String agentImageFileName;
}
