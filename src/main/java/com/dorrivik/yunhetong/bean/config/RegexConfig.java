/*
 * Holder for regex rules that Gson fills from the config JSON. updateDb asks each non-null
 * RegexItem to add itself under the supplied version and a string key.
 */
package com.dorrivik.yunhetong.bean.config;

import com.dorrivik.yunhetong.regexp.RegexItem;

public class RegexConfig {
    public static final String TAG = "RegexConfig";

    /**
     * 版本号
     */
    public int version;
    /**
     * 密码正则
     */
    public RegexItem PASSWORD_FORMAT;
    /**
     * 机构公章正则
     */
    public RegexItem OFFICIAL_CARD_FORMAT;
    /**
     * 营业执照正则
     */
    public RegexItem BUSINESS_LICENCE_FORMAT;
    /**
     * 机构组织代码
     */
    public RegexItem ORGANIZATION_CODE_FORMAT;
    /**
     * 护照格式
     */
    public RegexItem PASSPORT_FORMAT;
    /**
     * 用户名正则
     */
    public RegexItem USER_NAME_FORMAT;
    /**
     * 邮箱正则
     */
    public RegexItem EMAIL_FORMAT;
    /**
     * 手机号正则
     */
    public RegexItem CELL_NUM_FORMAT;
    /**
     * 身份证号正则
     */
    public RegexItem ID_CARD_FORMAT;

    /**
     * 真实姓名正则
     */
    public RegexItem REL_NAME_FORMAT;

    /**
     * 银行卡正则
     */
    public RegexItem BANK_FORMAT;


    /**
     * Rules absent from the server JSON stay null and are skipped, so a partial config updates
     * only the rules it carries, each through RegexItem.add with the version argument.
     */
    public void updateDb(int version) {
        if (CELL_NUM_FORMAT != null)
            CELL_NUM_FORMAT.add(version, "CELL_NUM_FORMAT");

        if (ORGANIZATION_CODE_FORMAT != null)
            ORGANIZATION_CODE_FORMAT.add(version, "ORGANIZATION_CODE_FORMAT");

        if (ID_CARD_FORMAT != null)
            ID_CARD_FORMAT.add(version, "ID_CARD_FORMAT");

        if (EMAIL_FORMAT != null)
            EMAIL_FORMAT.add(version, "EMAIL_FORMAT");

        if (USER_NAME_FORMAT != null)
            USER_NAME_FORMAT.add(version, "USER_NAME_FORMAT");

        if (PASSPORT_FORMAT != null)
            PASSPORT_FORMAT.add(version, "PASSPORT_FORMAT");

        if (BUSINESS_LICENCE_FORMAT != null)
            BUSINESS_LICENCE_FORMAT.add(version, "BUSINESS_LICENCE_FORMAT");

        if (PASSWORD_FORMAT != null)
            PASSWORD_FORMAT.add(version, "PASSWORD_FORMAT");

        if (REL_NAME_FORMAT != null)
            REL_NAME_FORMAT.add(version, "REL_NAME_FORMAT");

        if (OFFICIAL_CARD_FORMAT != null)
            OFFICIAL_CARD_FORMAT.add(version, "OFFICIAL_CARD_FORMAT");

        if (BANK_FORMAT != null)
            BANK_FORMAT.add(version, "BANK_FORMAT ");
    }

}
