/*
 * Three modes identified by the index values 1, 2 and 3, which the constructor stores.
 */
package com.dorrivik.yunhetong.enums;

public enum  SignListModel
{
    Manager(1),//从管理页进入
    FirstChoose(2),//首次选择模版
    ReChoose(3);//再次选择

    public int index;

    SignListModel(int i)
    {
        index = i;
    }
}
