/*
 * Contract row statuses, each with a server status code, a label and a display index from 0 to 6.
 * get looks a status up by its code and getByIndex looks it up by its position, with UnKnow as the
 * fallback for both. The two keys differ: AllStatus has code 21 but index 0, so each lookup must
 * be given the matching kind of number.
 */
package com.dorrivik.yunhetong.enums;

import java.io.Serializable;

public enum ContractRowStatus implements Serializable
{
    AllStatus(21, "所有合同", 0),
    Editing(0, "起草中", 1),
    WaitForOtherSign(1, "等待他人的签名", 2),
    WaitForMySign(2, "需要我的签名", 3),
    Complete(3, "已完成", 4),
    Canceled(4, "已作废", 5),
    UnKnow(-1, "未知", 6);;

    public int    status;
    public String statusMsg;
    public int    index;

    ContractRowStatus(int statusI, String statusMsg, int index)
    {
        this.status = statusI;
        this.statusMsg = statusMsg;
        this.index = index;
    }

    /**
     * For example, get(21) gives AllStatus and get(0) gives Editing; unmatched codes, including
     * -1, give UnKnow.
     */
    public static ContractRowStatus get(int statusI)
    {
        if (Editing.status == statusI)
        {
            return Editing;
        }
        else if (WaitForOtherSign.status == statusI)
        {
            return WaitForOtherSign;
        }
        else if (WaitForMySign.status == statusI)
        {
            return WaitForMySign;
        }
        else if (Complete.status == statusI)
        {
            return Complete;
        }
        else if (Canceled.status == statusI)
        {
            return Canceled;
        }
        else if (AllStatus.status == statusI)
        {
            return AllStatus;
        }
        else
            return UnKnow;
    }

    /**
     * For example, getByIndex(0) gives AllStatus and getByIndex(1) gives Editing; index 6 and
     * anything unmatched give UnKnow.
     */
    public static ContractRowStatus getByIndex(int index)
    {
        if (Editing.index == index)
        {
            return Editing;
        }
        else if (WaitForOtherSign.index == index)
        {
            return WaitForOtherSign;
        }
        else if (WaitForMySign.index == index)
        {
            return WaitForMySign;
        }
        else if (Complete.index == index)
        {
            return Complete;
        }
        else if (Canceled.index == index)
        {
            return Canceled;
        }
        else if (AllStatus.index == index)
        {
            return AllStatus;
        }
        else
            return UnKnow;
    }
}
