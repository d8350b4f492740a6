/*
 * Defines integer IDs for the actions a user can take on a contract, such as editing, sending for
 * signing, deleting, approving, rejecting, signing, commenting, refreshing, copying and sending
 * for reading. Every value is distinct, so one switch on an ID can pick exactly one action.
 */
package com.dorrivik.yunhetong.interfaces;

/**
 * Fields in an interface are implicitly public, static and final, so any class that implements or
 * extends this interface can use these IDs unqualified.
 */
public interface ContractMenuIdInterface {
    /**
     * 编辑 分拣
     */
    public final int Contract_Edite_MENU_ID = 0x0001;

    /**
     * 签约送审
     */
    public final int Contract_Sign_Send_MENU_ID = 0x0002;

    /**
     * 删除
     */
    public final int Contract_Del_MENU_ID = 0x0003;

    /**
     * 律师服务
     */
    public final int Contract_Law_Server_MENU_ID = 0x0006;

    /**
     * 取回
     */
    public final int Contract_GetBack_MENU_ID = 0x0007;

    /**
     * 审批
     */
    public final int Contract_Setting_MENU_ID = 0x0008;

    /**
     * 审核 驳回、退回
     */
    public final int Contract_Reject_MENU_ID = 0x0009;

    /**
     * 签署
     */
    public final int Contract_Sign_MENU_ID = 0x000a;

    /**
     * 审核完成
     */
    public final int Contract_Review_Completed_MENU_ID = 0x000b;

    /**
     * 评论
     */
    public final int Contract_Comment_MENU_ID = 0x000c;

    /**
     * 刷新、重新获取合同
     */
    public final int REFRESH_MENUID = 0x000d;

    /**
     * 复制
     */
    public final int Contract_Copy_MENUID = 0x000e;

    /**
     * 从待归档或者已完成移除
     */
    public final int Contract_Remove_MENU_ID = 0x000f;

    /**
     * 取消签署
     */
    public final int Contract_Cancel_Sign_MENU_ID = 0x0010;

    /**
     * 面包律师服务
     */
    public final int Contract_BreadLawServer_MENU_ID = 0x0011;

    /**
     * 面包律师服务结果
     */
    public final int Contract_Law_SubmitResult_MENU_ID = 0x0012;

    /**
     * 送阅
     */
    public final int Contract_Send_For_Read_MENU_ID = 0x0013;

    /**
     * 取消送阅
     */
    public final int Contract_Cancle_For_Read_MENU_ID = 0x0014;

}
