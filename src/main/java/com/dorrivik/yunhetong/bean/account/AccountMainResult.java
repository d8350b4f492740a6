/*
 * Mirrors one page of the account service list as Gson fills it: the paging counts plus the
 * records in data, each of them an AccountMainModel.
 */
package com.dorrivik.yunhetong.bean.account;

import java.util.List;

public class AccountMainResult {

    public int totalCount;
    public int pageNo;
    public int pageSize;
    public List<AccountMainModel> data ;

    public class AccountMainModel{
        public String id;
        public int type ;
        public int productType;
        public String productName;
        public int totalNum ;
        public int leftNum ;
        public String endTime;
    }

}
