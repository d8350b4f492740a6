/*
 * Declares one callback per contract action, so an implementing screen gets both the menu IDs it
 * inherits from ContractMenuIdInterface and a method to run for each. A caller can map a chosen ID
 * to its method by name, for example Contract_Copy_MENUID to Contract_Copy_Opt.
 */
package com.dorrivik.yunhetong.interfaces;

public interface ContractOptInterface extends ContractMenuIdInterface{

    /**
     * 编辑 分拣
     */
    public void Contract_Edite_Opt();

    /**
     * 签约送审Submit
     * 移动签署
     */
    public void Contract_Sign_Send_Opt();

    /**
     * 律师服务
     */
    public void Contract_Law_Server_Opt();

    /**
     * 取回
     */
    public void Contract_GetBack_Opt();

    /**
     * 审批
     */
    public void Contract_Setting_Opt();

    /**
     * 审核 驳回、退回
     */
    public void Contract_Reject_Opt();

    /**
     * 签署
     */
    public void Contract_Sign_Opt();

    /**
     * 审核完成
     */
    public void Contract_Review_Completed_Opt();

    /**
     * 评论
     */
    public void Contract_Comment_Opt();

    /**
     * 刷新、重新获取合同
     */
    public void Contract_Refresh_Opt();

    /**
     * 复制
     */
    public void Contract_Copy_Opt();


    public void Contract_Del_Opt();

    public void Contract_Remove_Opt();

    /**
     * 取消签署
     */
    public void Contract_Cancel_Sign_Opt();

    /**
     * 面包律师服务
     */
    public void Contract_BreadLawServer_Opt();
    /**
     * 面包律师服务服务结果
     */
    public void Contract_Law_SubmitResult();


    /**
     * 送阅
     */
    public void Contract_Send_For_Read();

    /**
     * 取消送阅
     */
    public void Contract_Cancle_Send_For_Read();


    /**
     * A request code, not a menu ID; its value lies outside the 0x0001 to 0x0014 range the menu
     * IDs use, so the two cannot be confused.
     */
    public final int HTTP_REQUEST_CODE_CONTRACTCOPY_FROM_IAMGESOURCE = 0x03e9;

}
