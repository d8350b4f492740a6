/*
 * Serializable holder for personal certification, pairing each ID image's local path with its
 * uploaded name and carrying the canAuth flag.
 */
package com.dorrivik.yunhetong.auth.model;

import java.io.Serializable;

/**
 * 个人实名认证填写的信息: 证件照片的本地路径和上传后的文件名, 以及是否可以 (重新) 认证.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = -8406305171929357412L;

    /** 证件正面 */
    public String cardImageUrl1;
    public String cardImageName1;
    /** 证件反面 */
    public String cardImageUrl2;
    public String cardImageName2;
    public boolean canAuth;
}
