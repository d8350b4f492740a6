/*
 * Lists message type codes, each with a description and the contract row status it relates to,
 * covering contract actions, reminder settings, account binding and lawyer orders. getByValue
 * chooses one of two incoming numbers and finds the constant with that code, falling back to
 * TYPE_Unkonw. Many types map to ContractRowStatus.UnKnow, so the status is only meaningful for
 * some of the contract action codes.
 */
package com.dorrivik.yunhetong.enums;

/**
 * 消息类型
 */
public enum  ContractMessageTypeEnum {
    //合同
    TYPE_100(100, "创建合同", ContractRowStatus.Editing),
    TYPE_101(101, "发送查看", ContractRowStatus.Editing),
    TYPE_102(102, "发送副本", ContractRowStatus.Editing),
    TYPE_103(103, "收回授权", ContractRowStatus.UnKnow),
    TYPE_104(104, "审查完成", ContractRowStatus.Editing),
    TYPE_105(105, "发送签署", ContractRowStatus.WaitForMySign),
    TYPE_106(106, "撤回要约", ContractRowStatus.Canceled),
    TYPE_107(107, "退回合同", ContractRowStatus.Canceled),
    TYPE_108(108, "签署合同", ContractRowStatus.UnKnow),
    TYPE_109(109, "撤销签名", ContractRowStatus.Complete),
    TYPE_110(110, "修改合同", ContractRowStatus.UnKnow),
    TYPE_111(111, "删除合同", ContractRowStatus.UnKnow),
    TYPE_112(112, "添加批注", ContractRowStatus.Editing),
    TYPE_113(113, "律师审查", ContractRowStatus.Editing),
    TYPE_114(114, "更新批注", ContractRowStatus.Editing),
    TYPE_115(115, "删除批注", ContractRowStatus.Editing),
    TYPE_116(116, "收回查看", ContractRowStatus.Editing),
    TYPE_117(117, "收回审查", ContractRowStatus.Editing),
    TYPE_118(118, "上传附件", ContractRowStatus.Editing),
    TYPE_119(119, "删除附件", ContractRowStatus.Editing),
    //合同消息提醒设置
    TYPE_200(200, "合同消息提醒设置", ContractRowStatus.UnKnow),
    TYPE_301(301, "主账号绑定子账号申请" , ContractRowStatus.UnKnow),
    TYPE_302(302, "子账号确认绑定结果" , ContractRowStatus.UnKnow),
    TYPE_303(303, "主账号解绑子账号" , ContractRowStatus.UnKnow),
    TYPE_304(304, "子账号解绑主账号" , ContractRowStatus.UnKnow),
    //律师
    TYPE_401(401, "律师确认接单" , ContractRowStatus.UnKnow),
    TYPE_402(402, "用户确认订单" , ContractRowStatus.UnKnow),
    TYPE_403(403, "用户不满意订单" , ContractRowStatus.UnKnow),
    TYPE_404(404, "律师提交成果" , ContractRowStatus.UnKnow),
    TYPE_Unkonw(-1, "未知",  ContractRowStatus.UnKnow);

    public int code;
    public String desc;
    /**
     * Row status linked to this message type; UnKnow where no specific row status applies.
     */
    public ContractRowStatus status;

    private ContractMessageTypeEnum(int code, String desc, ContractRowStatus status) {
        this.code = code;
        this.desc = desc;
        this.status = status;
    }



    /**
     * optCode wins whenever it is non-zero, and ext1Int is used only when optCode is 0. For
     * example, (105, 0) gives TYPE_105 with WaitForMySign, while (105, 401) gives TYPE_401.
     */
    public static ContractMessageTypeEnum getByValue(int ext1Int, int optCode){
        int value = 0;
        if(optCode == 0){
            value = ext1Int;
        }else {
            value = optCode;
        }
        // A linear scan over a fresh values() array on each call; a value of -1 matches
        // TYPE_Unkonw directly, and an unmatched value reaches the same result through the
        // fallback.
        for (ContractMessageTypeEnum resultEnum : ContractMessageTypeEnum.values()) {
            if (resultEnum.code == value) {
                return resultEnum;
            }
        }
        return TYPE_Unkonw;
    }

}
