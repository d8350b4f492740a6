/*
 * Checks that MBundleUtil keys a saved bean by its exact class. Reading it back with
 * ProductBuyBean returns the same bean, while reading it with Object finds nothing.
 */
package com.dorrivik.yunhetong.basiclib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.dorrivik.yunhetong.bean.order.ProductBuyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBundleUtilTest {

    @Test
    public void aBeanSavedUnderItsClassNameIsFoundByItsClassOnly() {
        Bundle bundle = new Bundle();
        ProductBuyBean bean = new ProductBuyBean("sign", 2);
        MBundleUtil.putSerializable(bundle, bean);

        assertEquals(bean, MBundleUtil.getSerializable(bundle, ProductBuyBean.class));
        // Object is a supertype of the bean, yet nothing comes back, so lookup matches the class
        // key exactly and does not test assignability.
        assertNull(MBundleUtil.getSerializable(bundle, Object.class));
    }
}
