/*
 * Pairs a creation time with a demand text, with a getter that formats the time through
 * MTimeUtil.getYMDHMM.
 */
package com.dorrivik.yunhetong.bean.order;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class OrderUserRequire implements Serializable {
    Date gmtCreate;
    String demand;

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Formats gmtCreate as year-month-day with hours and minutes.
     */
    public String getGmtCreateStr() {
        return MTimeUtil.getYMDHMM(gmtCreate);
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getDemand() {
        return this.demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }
}
