/*
 * Lawyer order statuses keyed by the strings "0" to "4", each with a display name; getStatus looks
 * a status up from its string code.
 */
package com.dorrivik.yunhetong.enums;

public enum LawOrderStatus
{
    LAWYER_ORDER_STATUS_0("0", "未接单"),//0：未接单，1：待接单，2：进行中，3：待确认,4:已完成
    LAWYER_ORDER_STATUS_1("1", "待接单"),
    LAWYER_ORDER_STATUS_2("2", "进行中"),
    LAWYER_ORDER_STATUS_3("3", "待确认"),
    LAWYER_ORDER_STATUS_4("4", "已完成"),
    ;

    public String status;
    public String statusName;

    LawOrderStatus(String status, String statusName)
    {
        this.status = status;
        this.statusName = statusName;
    }

    /**
     * Each test calls equals on the constant's own code, so a null argument does not throw; null
     * or any unknown code returns null, and callers must handle that.
     */
    public static LawOrderStatus getStatus(String status)
    {
        if (LAWYER_ORDER_STATUS_0.status.equals(status))
        {
            return LAWYER_ORDER_STATUS_0;
        }else if (LAWYER_ORDER_STATUS_1.status.equals(status)){
            return LAWYER_ORDER_STATUS_1;
        }else if (LAWYER_ORDER_STATUS_2.status.equals(status)){
            return LAWYER_ORDER_STATUS_2;
        }else if (LAWYER_ORDER_STATUS_3.status.equals(status)){
            return LAWYER_ORDER_STATUS_3;
        }else if (LAWYER_ORDER_STATUS_4.status.equals(status)){
            return LAWYER_ORDER_STATUS_4;
        }
        return null;
    }
}
