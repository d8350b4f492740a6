/*
 * Maps integer order status codes 0 to 5 to constants that each carry a display name; getStatus
 * does the reverse lookup by comparing the code with each constant in turn.
 */
package com.dorrivik.yunhetong.enums;

public enum  OrderStatus
{
    USER_ORDER_STATUS_0(0,"已取消","取消"),
    USER_ORDER_STATUS_1(1,"待付款","待支付"),
    USER_ORDER_STATUS_2(2,"待接单","支付完成"),
    USER_ORDER_STATUS_3(3,"进行中","律师已接单"),
    USER_ORDER_STATUS_4(4,"待确认","律师已提交"),
    USER_ORDER_STATUS_5(5,"已完成","完成");

    public int status;

    public String statusName;

    OrderStatus(int status, String statusName, String desc)
    {
        this.status = status;
        this.statusName = statusName;
    }

    /**
     * The constants are checked in declared order, so getStatus(3) fails the first three checks
     * and returns USER_ORDER_STATUS_3.
     */
    public static OrderStatus getStatus(int status)
    {
        if (USER_ORDER_STATUS_0.status == status)
            return USER_ORDER_STATUS_0;
        if (USER_ORDER_STATUS_1.status == status)
            return USER_ORDER_STATUS_1;
        if (USER_ORDER_STATUS_2.status == status)
            return USER_ORDER_STATUS_2;
        if (USER_ORDER_STATUS_3.status == status)
            return USER_ORDER_STATUS_3;
        if (USER_ORDER_STATUS_4.status == status)
            return USER_ORDER_STATUS_4;
        if (USER_ORDER_STATUS_5.status == status)
            return USER_ORDER_STATUS_5;
         // Any code outside 0 to 5, such as -1 or 6, yields null, so callers must null-check the
         // result.
         return null;
    }

}
