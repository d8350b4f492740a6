package com.dorrivik.yunhetong.event;

/**
 * description ：给 联系人界面进行搜索用
 */

public class LinkManSearchEvent
{

    /**
     * No range is checked here; any int is stored.
     */
    public int searchType;
    public boolean isChooseMode;



    public LinkManSearchEvent(int searchType,boolean isChooseMode)
    {
        this.searchType = searchType;
        this.isChooseMode = isChooseMode;
    }
}
