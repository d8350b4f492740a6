/*
 * Maps string order type codes to constants; getOrderType compares the argument against the codes
 * "1", "2" and "3" and returns All for any other value, including null, because equals is called
 * on each constant's code rather than on the argument.
 */
package com.dorrivik.yunhetong.enums;

/**
 * description ：订单类型
 */

public enum  OrderType
{
    All("","所有订单"),
    TAOCAN("1","套餐购买"),
    LxShiServer("2","律师服务"),
    DanCiServer("3","单次服务")
    ;


    public String type;
    public String typeName;

    OrderType(String type,String typename)
    {
        this.type = type;
        this.typeName = typename;
    }

    public static OrderType getOrderType(String type)
    {
        if (TAOCAN.type.equals(type))
        {
            return TAOCAN;
        }else if (LxShiServer.type.equals(type))
        {
            return LxShiServer;
        }else if (DanCiServer.type.equals(type))
        {
            return DanCiServer;
        }
        return All;
    }

}
