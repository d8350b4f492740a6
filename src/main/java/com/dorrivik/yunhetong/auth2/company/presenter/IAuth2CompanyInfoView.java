package com.dorrivik.yunhetong.auth2.company.presenter;

import com.dorrivik.yunhetong.bean.auth.CompanyAuth;

/**
 * Form values are read by submit. The code field is sent as licenseNum or corpCode depending on
 * getCardType.
 */
public interface IAuth2CompanyInfoView {

    String getcorpName();//公司名称

    String getcorpCode();//注册号 or 组织机构代码

    String getindustry();//行业类别

    String getcorpAddr();//公司注册地址

    String gettelNo();//联系电话

    int getisAgent();//是否为法定代表人... 值为0或1

    String getrepsName();//意愿代理人名字

    String getidCard();//身份证号码

    String getcellNum();//电话

    String getarea();//地区

    /**
     * 0 means licence number and 1 means organization code; other values omit the code.
     */
    int getCardType();

    int getidType();

    String getlegalType();//公司类型

    void gotoNext();

    void initPreInfo(CompanyAuth auth);

}
