/*
 * Carries a list of UserCoupon objects; the constructor stores the list reference exactly as it is
 * passed in.
 */
package com.dorrivik.yunhetong.event;

import com.dorrivik.yunhetong.bean.UserCoupon;

import java.util.List;

public class CouponsListEvent
{
    public List<UserCoupon> coupons;


    public CouponsListEvent(List<UserCoupon> coupons)
    {
        this.coupons = coupons;
    }
}
