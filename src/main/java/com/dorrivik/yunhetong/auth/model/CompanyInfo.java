/*
 * Plain serializable holder for company certification fields, with setAuthCode routing a
 * certificate number and image name to the field pair of its AuthType.
 */
package com.dorrivik.yunhetong.auth.model;

import com.dorrivik.yunhetong.auth.type.AuthType;

import java.io.Serializable;

/**
 * 企业认证第一步填写的信息, 在认证页之间传递并随页面状态保存.
 * codeImageUrl/codeImageName 为证件照片的本地路径和上传后的文件名.
 */
public class CompanyInfo implements Serializable {
    private static final long serialVersionUID = 4301126587640155418L;

    public String codeImageUrl;
    public String codeImageName;

    /** 营业执照注册号 */
    public String licenseNum;
    /** 营业执照照片 */
    public String licenseNumImg;
    /** 组织机构代码 */
    public String corpCode;
    /** 组织机构代码照片 */
    public String orgCodeImg;

    public String telNo;
    public String corpName;
    public String corpAddr;

    /**
     * 按证件类型记下号码和已上传的证件照片
     */
    public void setAuthCode(AuthType type, String code) {
        // codeImageName is copied at call time, so it must be set first; any type other than
        // ORG_CODE, null included, fills the license fields, and the other pair is left untouched.
        if (type == AuthType.ORG_CODE) {
            corpCode = code;
            orgCodeImg = codeImageName;
        } else {
            licenseNum = code;
            licenseNumImg = codeImageName;
        }
    }
}
