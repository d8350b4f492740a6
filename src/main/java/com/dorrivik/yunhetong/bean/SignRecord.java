package com.dorrivik.yunhetong.bean;

import android.support.annotation.DrawableRes;

import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * 签名记录
 */

public class SignRecord implements Serializable {
    public int optCode; // 100创建　105发送签署　106撤回邀约　107退回合同　108签署合同
    public String optUser;
    public Date optDate;
    public String contractState;
    public String sendUser;

    public SignRecord(String contractState) {
        this.contractState = contractState;
    }

    public String getOptStr() {
        String opt = "<font color=\"red\">&gt; 未知</font>";
        switch (optCode) {
            case 100:
                opt = "<font color=\"#5ec1f3\">&gt; 创建合同</font>";
                break;
            case 105:
                opt = "<font color=\"#34a9c5\">&gt; 发送签署</font>";
                break;
            case 106:
                opt = "<font color=\"#c1c671\">&gt; 撤回邀约</font>";
                break;
            case 107:
                opt = "<font color=\"#c1c671\">&gt; 退回合同</font>";
                break;
            case 108:
                opt = "<font color=\"#ffa300\">&gt; 签署合同</font>";
                break;
        }
        return opt;
    }

    @DrawableRes
    public int getIcon() {
        int res = R.drawable.ic_b_contract_info_create_a;
        switch (optCode) {
            case 100:
                res = R.drawable.ic_b_contract_info_create_a;
                break;
            case 105:
                res = R.drawable.ic_b_contract_info_send_a;
                break;
            case 106:
                res = R.drawable.ic_b_contract_info_getback_a;
                break;
            case 107:
                res = R.drawable.ic_b_contract_info_reject_a;
                break;
            case 108:
                res = R.drawable.ic_b_contract_info_sign_a;
                break;
        }
        return res;
    }

    public Calendar getCalendar() {
        return MTimeUtil.getCalendar(optDate);
    }

}
