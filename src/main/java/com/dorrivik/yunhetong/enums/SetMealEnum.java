/*
 * Constant table pairing each string code and display name with two integer fields; there is no
 * lookup method, so callers read the public fields directly.
 */
package com.dorrivik.yunhetong.enums;

/**
 * description ：企业套餐平台的枚举
 */

public enum SetMealEnum
{
    LawSerCheckNormal("LAWYER_CERSOR_1","律师审查服务",3,1),
    LawSerCheckQuick("LAWYER_CERSOR_2","律师审查加急服务",3,2),

    LawSerWriteNormal("LAWYER_WRITE_1","律师代写服务",4,1),
    LawSerWriteQuick("LAWYER_WRITE_2","律师代写加急服务",4,2),

    ContractDownload("CONTRACT_DOWNLOAD_PDF","已签合同下载",1,1),
    Contract("CONTRACT_APPENDIX","合同附件上传",1,1),
    PhotoUpload("UPLOAD_PHOTO_MOBILE","拍照/照片上传",1,1),

    ContractSend("CONTRACT_SEND","已签合同流转",1,1),
    ContractSms("CONTRACT_CRUCES_SMS","合同要点提醒",1,1)

    ;

    public String setMealCode;//套餐类型
    public String prodName;

    /**
     * Set to 3 for both LawSerCheck entries, 4 for both LawSerWrite entries and 1 for the other
     * five.
     */
    public int type;

    /**
     * Set to 2 only for the two Quick entries and 1 for all the others.
     */
    public int category;




    SetMealEnum(String setMealCode,String prodName,int type,int category)
    {
        this.setMealCode = setMealCode;
        this.prodName = prodName;
        this.type = type;
        this.category = category;
    }

}
