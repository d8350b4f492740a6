/*
 * Maps the two certificate types to 1-based indexes and back.
 */
package com.dorrivik.yunhetong.auth.type;

/**
 * 企业认证所用的证件, index 为 auth_info_companycard_type 下拉的位置加一.
 */
public enum AuthType {
    /** 营业执照注册号 */
    LICENSE(1),
    /** 组织机构代码 */
    ORG_CODE(2);

    public int index;

    AuthType(int index) {
        this.index = index;
    }

    /**
     * 其他值返回 LICENSE
     */
    public static AuthType fromIndex(int index) {
        // Linear search over both constants, e.g. 2 gives ORG_CODE while 0 or 3 fall back to
        // LICENSE.
        for (AuthType t : values()) {
            if (t.index == index) {
                return t;
            }
        }
        return LICENSE;
    }
}
