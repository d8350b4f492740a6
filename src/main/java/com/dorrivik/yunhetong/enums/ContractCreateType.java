/*
 * Names the six ways a contract can be created, and getContractCreateType maps the numeric codes 0
 * to 5 onto them in declaration order.
 */
package com.dorrivik.yunhetong.enums;

public enum ContractCreateType {
    FROM_NORMAL,// 0：流程创建
    FROM_PDF,// 1：PDF合同
    FROM_IAMGE,// 2：图片合同
    FROM_NORMAL_MOBILE,//3 移动端流程创建
    FROM_PDF_MOBILE,//4 移动端pdf创建合同
    FROM_IAMGE_MOBILE;//5 移动端图片创建合同

    public static ContractCreateType getContractCreateType(int createType){
        switch (createType){
            case 0:
                return FROM_NORMAL;
            case 1:
                return FROM_PDF;
            case 2:
                return FROM_IAMGE;
            case 3:
                return FROM_NORMAL_MOBILE;
            case 4:
                return FROM_PDF_MOBILE;
            case 5:
                return FROM_IAMGE_MOBILE;
        }
        // Any code outside 0 to 5 falls back to FROM_NORMAL, so an unknown code cannot be told
        // apart from 0.
        return FROM_NORMAL;
    }
}
