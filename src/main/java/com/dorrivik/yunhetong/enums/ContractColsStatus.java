/*
 * Maps numeric contract status codes to a display label and a background drawable resource for
 * list items. Each constant carries its code, label and drawable, and get turns a nullable Byte
 * code into a constant, falling back to Error. Several codes share a label or drawable, such as 5
 * and 21, which both mean batch signing.
 */
package com.dorrivik.yunhetong.enums;

import com.dorrivik.yunhetong.R;

public enum ContractColsStatus
{
    CanEdite(0, "可编辑", R.drawable.bg5_contract_item_status1),
    Viewing(2, "查看中", R.drawable.bg5_contract_item_status3),
    LawChecking(3, "律师审查中", R.drawable.bg5_contract_item_status4),
    WaitSend(4, "待发送", R.drawable.bg5_contract_item_status5),
    BatchSending5(5, "批量签署中", R.drawable.bg5_contract_item_status10),
    MySigned(10, "我已签", R.drawable.bg5_contract_item_status6),
    WaitMySign(20, "要我签", R.drawable.bg5_contract_item_status7),
    BatchSending21(21, "批量签署中", R.drawable.bg5_contract_item_status10),
    HasSubmit(30, "已提交", R.drawable.bg5_contract_item_status8),
    Checked(31, "审查完成", R.drawable.bg5_contract_item_status10),
    SignComplete(32, "签署完成", R.drawable.bg5_contract_item_status10),
    CompleteViewing(33, "查看中", R.drawable.bg5_contract_item_status3),
    Backed(40, "已撤回", R.drawable.bg5_contract_item_status12),
    Untread(41, "被退回", R.drawable.bg5_contract_item_status12),
    OutControl(42, "被废弃", R.drawable.bg5_contract_item_status12),
    Error(-1, "错误", R.drawable.bg5_contract_item_status15);

    /**
     * Code as received from data; get compares incoming values against it.
     */
    public int    status;
    public String statusMsg;
    /**
     * Drawable resource id used as the item background for this status.
     */
    public int    bg;

    ContractColsStatus(int status, String statusMsg, int bg)
    {
        this.status = status;
        this.statusMsg = statusMsg;
        this.bg = bg;
    }

    /**
     * Null gives Error, and the Byte is unboxed for each comparison in this chain; any code not
     * listed, such as 1 or 6, also gives Error. For example, a Byte of 21 matches BatchSending21
     * rather than BatchSending5, even though both carry the same label. A Byte holds -128 to 127,
     * which covers every code here.
     */
    public static ContractColsStatus get(Byte status)
    {
        if (status == null)
        {
            return Error;
        }
        else if (CanEdite.status == status)
        {
            return CanEdite;
        }
        else if (Viewing.status == status)
        {
            return Viewing;
        }
        else if (LawChecking.status == status)
        {
            return LawChecking;
        }
        else if (WaitSend.status == status)
        {
            return WaitSend;
        }
        else if (BatchSending5.status == status)
        {
            return BatchSending5;
        }
        else if (MySigned.status == status)
        {
            return MySigned;
        }
        else if (WaitMySign.status == status)
        {
            return WaitMySign;
        }
        else if (BatchSending21.status == status)
        {
            return BatchSending21;
        }
        else if (HasSubmit.status == status)
        {
            return HasSubmit;
        }
        else if (Checked.status == status)
        {
            return Checked;
        }
        else if (SignComplete.status == status)
        {
            return SignComplete;
        }
        else if (CompleteViewing.status == status)
        {
            return CompleteViewing;
        }
        else if (Backed.status == status)
        {
            return Backed;
        }
        else if (Untread.status == status)
        {
            return Untread;
        }
        else if (OutControl.status == status)
        {
            return OutControl;
        }
        else return Error;
    }

}
