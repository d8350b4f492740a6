/*
 * Carries one user demand text with its creation time through plain getters and setters;
 * getGmtCreateStr formats that time with MTimeUtil for display.
 */
package com.dorrivik.yunhetong.bean;

import com.dorrivik.yunhetong.basiclib.utils.MTimeUtil;

import java.util.Date;

public class OrderUserRequire {
	
	Date gmtCreate;
	String demand;
	
	public Date getGmtCreate() {
		return gmtCreate;
	}
	
	public String getGmtCreateStr() {
		return MTimeUtil.getYMDHMM(gmtCreate);
	}
	
	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public String getDemand() {
		return demand;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	

}
