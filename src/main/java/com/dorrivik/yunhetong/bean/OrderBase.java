/*
 * Keeps the order fields shared by LawOrder and OrderDetail; Gson fills the package-private fields
 * by reflection, and the srvType checks classify the service.
 */
package com.dorrivik.yunhetong.bean;

public class OrderBase {
    long pid;
    String orderId;
    String orderName;
    String contractTitle;
    String status;
    String feedback;

    /**
     * 律师审核 3 律师写手 2
     */
    private String srvType;

    public String getSrvType() {
        return srvType;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public String getOrderName() {
        return orderName;
    }

    public long getPid() {
        return pid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getFeedback() {
        return feedback;
    }

    /**
     * String equality means a null srvType makes both this and isLawCheck return false.
     */
    public boolean isLawWrite() {
        return "2".equals(getSrvType());
    }

    public boolean isLawCheck() {
        return "3".equals(getSrvType());
    }
}
