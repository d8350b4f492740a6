/*
 * Seeds three orders for Ann, two for leasing contracts and one for a loan contract, opens the
 * order list, and from its search tip opens the search screen. An empty key must list no orders.
 * The key 租赁 must find both leasing orders and not the loan. The loan's id alone must find only
 * the loan, and an id no order has must find none. The checks that expect nothing to appear run
 * host.run(500) first, because there is no result to wait for.
 */
package com.dorrivik.yunhetong.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Server;
import stubserver.Store;

/** The order list's search tip opens the search, which lists the orders whose names or numbers hold the key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchOrderTest {
    private final Host host = new Host();
    private Store.User ann;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void ordersAreSearchedByContractNameAndNumber() {
        order(1, "房屋租赁合同");
        order(2, "车位租赁合同");
        Store.Order loan = order(5, "借款合同");
        Activity orders = host.start(OrderOutActivity.class);
        // The list must have loaded before the search tip is used.
        host.await(() -> Host.describe(orders).contains("借款合同"));

        ((View) orders.findViewById(R.id.actionbar_search_tip_title).getParent()).performClick();
        Activity search = host.run(100);
        assertEquals(SearchActivity.class, search.getClass());

        // No key, no search: the list stays empty.
        search.findViewById(R.id.actionbar_search_bt).performClick();
        // Nothing can be awaited when no result is expected, so a fixed run gives a late answer
        // time to show before the check.
        host.run(500);
        assertFalse(Host.describe(search).contains("租赁合同") || Host.describe(search).contains("借款合同"));

        ((EditText) search.findViewById(R.id.actionbar_search_et)).setText("租赁");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.await(() -> Host.describe(search).contains("车位租赁合同"));
        assertTrue(Host.describe(search).contains("房屋租赁合同"));
        assertFalse(Host.describe(search).contains("借款合同"));

        // by its number (the rows show the order's id): that order alone; by a number no order has, none
        ((EditText) search.findViewById(R.id.actionbar_search_et)).setText(String.valueOf(loan.id));
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.await(() -> Host.describe(search).contains("借款合同"));
        assertFalse(Host.describe(search).contains("租赁合同"));
        ((EditText) search.findViewById(R.id.actionbar_search_et)).setText("987654321");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        // The test first waits for the previous result to leave, then runs a further 500 ms so
        // that a late answer would appear before the final check.
        host.await(() -> !Host.describe(search).contains("借款合同"));
        host.run(500);
        assertFalse(Host.describe(search).contains("借款合同") || Host.describe(search).contains("租赁合同"));
    }

    /**
     * Only the status and title differ between orders. Each one is a review order with the same
     * item and fee, created now, and with no lawyer set.
     */
    private Store.Order order(int status, String title) {
        Store.Order o = new Store.Order();
        o.id = Server.store.nextId();
        o.userId = ann.id;
        o.status = status;
        o.orderName = "律师审查";
        o.contractTitle = title;
        o.items.put("LAWYER_CERSOR_1", 1);
        o.payFee = 30000;
        o.gmtCreate = System.currentTimeMillis();
        Server.store.orders.add(o);
        return o;
    }
}
