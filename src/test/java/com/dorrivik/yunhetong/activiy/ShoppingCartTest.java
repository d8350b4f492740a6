/*
 * Hands the cart two package choices and waits until the list the server confirms shows both. It
 * then checks the total, orders, and follows the app into payment. The last assertions read the
 * stub server's store, so they check what the app actually sent and not only what it shows. Each
 * test gets a fresh server and a signed-in account before it, and the server is stopped after it.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.bean.order.ProductBuyBean;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

/** The shopping cart confirms the chosen packages with the server, orders them and opens payment. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {
    private final Host host = new Host();
    private Activity home;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        home = host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void twoPackagesAreOrderedAndLeftToPay() {
        // What the charging standard page hands on: two of one package, one of the other.
        List<ProductBuyBean> buys = new ArrayList<>();
        buys.add(new ProductBuyBean("SIGN_10", 2));
        buys.add(new ProductBuyBean("SIGN_50", 1));
        ShoppingCartActivity.jumpShoppingCartAct(home, buys);
        Activity cart = host.run(100);
        assertEquals(ShoppingCartActivity.class, cart.getClass());
        // The cart fills in after a server round trip, so its summary is awaited before the list
        // and the total are read.
        host.await(() -> Host.describe(cart).contains("共2项服务"));
        assertEquals(2, ((ListView) cart.findViewById(R.id.lv_order)).getAdapter().getCount());
        assertTrue(Host.describe(cart).contains("￥650"));

        cart.findViewById(R.id.btn_shopping).performClick();
        // Ordering starts the payment screen, so the wait ends as soon as the cart has started
        // another activity.
        Activity pay = host.await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(OrdrePayActivity.class, pay.getClass());
        Store.Order order = Server.store.orders.get(0);
        assertEquals(Map.of("SIGN_10", 2, "SIGN_50", 1), order.items);
        // payFee is kept in hundredths: the shown ￥650 is stored as 650 × 100 = 65000.
        assertEquals(65000, order.payFee);
        assertEquals(1, order.status);
    }
}
