/*
 * Maps the integer user type codes 0, 1 and 2 to UnDefind, Person and Company.
 */
package com.dorrivik.yunhetong.enums;

/**
 * description ：用户类型，个人或企业
 */

public enum  UserType
{
    /**
     * 未指定
     */
    UnDefind(0,"未指定"),
    /**
     * 个人用户
     */
    Person(1,"个人用户"),
    /**
     * 企业用户
     */
    Company(2,"企业用户");


    public int type;
    public String typename;

    UserType(int type, String typename)
    {
        this.type = type;
        this.typename = typename;
    }

    /**
     * Company is tested before Person, which changes nothing because the codes are distinct; any
     * other code, such as 3, returns null rather than UnDefind.
     */
    public static UserType getUserType(int type)
    {
        if (type == UnDefind.type)
        {
            return UnDefind;
        }
        else if (type == Company.type)
        {
            return Company;
        }
        else if (type == Person.type)
        {
            return Person;
        }
        return null;
    }
}
