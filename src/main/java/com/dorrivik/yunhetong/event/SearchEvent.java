/*
 * Pairs an integer searchType with a list of ContractTempType; the list reference is stored as
 * given, so later changes to that list show through.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.bean.contract.ContractTempType;

import java.util.List;

public class SearchEvent
{

    public int searchType;
    public List<ContractTempType> mTempTypeLists;

    public SearchEvent(int searchType, List<ContractTempType> temptypeLists)
    {
        this.searchType = searchType;
        this.mTempTypeLists = temptypeLists;
    }
}
