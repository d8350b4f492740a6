/*
 * Walks one order from the meal list through submission, a failed payment, the order list and
 * cancellation, with Ann signed in to a stub server before the test. A first submit without a
 * contract name must be refused and create no order. Once the name is given, the store holds
 * exactly one order, and the test reads its fields directly. A second order with status 2 is then
 * put into the store, so the list has two rows, and the buttons on row 0 pay again and then
 * cancel. Each change of screen is detected by waiting until the current activity has queued a
 * started activity.
 */
package com.dorrivik.yunhetong.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.order.activity.OrderOutActivity;
import com.dorrivik.yunhetong.order.activity.OrderPrepareBeforeSubmitActivity;
import com.dorrivik.yunhetong.order.activity.OrdrePayActivity;
import com.dorrivik.yunhetong.order.activity.PayResultNotifyActivity2;
import com.dorrivik.yunhetong.order.activity.SetMealActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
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
    public void anOrderIsSubmittedLeftUnpaidListedAndCancelled() {
        Activity meals = host.start(SetMealActivity.class);
        // The list must be filled before an item can be clicked, so the test waits for one of the
        // meal names to appear.
        host.await(() -> Host.describe(host.current()).contains("律师代写加急"));
        ListView list = meals.findViewById(R.id.setmeal_list);
        shadowOf(list).performItemClick(4); // 合同代写 / 律师代写

        Activity prepare = host.run(100);
        assertEquals(OrderPrepareBeforeSubmitActivity.class, prepare.getClass());
        host.await(() -> Host.describe(host.current()).contains("律师代写"));
        prepare.findViewById(R.id.btn_commit).performClick();
        // An empty name only shows a message, and the store must still hold no order.
        host.await(() -> Host.describe(prepare).contains("名称不能为空"));
        assertTrue(Server.store.orders.isEmpty());

        ((EditText) prepare.findViewById(R.id.et_contract_name)).setText("房屋租赁合同");
        prepare.findViewById(R.id.btn_commit).performClick();
        Activity pay = host.await(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertEquals(OrdrePayActivity.class, pay.getClass());
        Store.Order order = Server.store.orders.get(0);
        assertEquals("房屋租赁合同", order.contractTitle);
        assertEquals(80000, order.payFee);

        pay.findViewById(R.id.btn_order_pay_submit).performClick();
        Activity result = host.await(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertEquals(PayResultNotifyActivity2.class, result.getClass());
        assertTrue(Host.describe(result).contains("支付失败"));
        // The payment cannot succeed here: the result screen reports failure and the order stays
        // at status 1.
        assertEquals(1, order.status);

        Store.Order other = new Store.Order();
        other.id = Server.store.nextId();
        other.userId = ann.id;
        other.status = 2;
        other.orderName = "律师审查";
        other.contractTitle = "车位租赁合同";
        other.items.put("LAWYER_CERSOR_1", 1);
        other.payFee = 30000;
        other.gmtCreate = System.currentTimeMillis() - 60000;
        // The other order goes first in the store list but is a minute older. The row at position
        // 0 that the test acts on is still the submitted order, as the status checks on it show.
        Server.store.orders.add(0, other);

        Activity orders = host.start(OrderOutActivity.class);
        // the tabs name the statuses too: wait for the rows, which name their orders
        host.await(() -> Host.describe(host.current()).contains("律师审查"));
        assertTrue(Host.describe(orders).contains("律师代写"));
        RecyclerView rows = orders.findViewById(R.id.swipe_target);
        // A row can be bound before its buttons exist, so the wait covers order_opt1 as well as
        // the holder, which avoids a null click.
        host.await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_opt1) != null);
        // 支付 again: the pay screen opens, and the payment again ends unpaid
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_opt1).performClick();
        Activity again = host.await(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertEquals(OrdrePayActivity.class, again.getClass());
        again.findViewById(R.id.btn_order_pay_submit).performClick();
        Activity result2 = host.await(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertTrue(Host.describe(result2).contains("支付失败"));
        assertEquals(1, order.status);
        // order_opt2 on the same row cancels the order: the list shows the cancelled label and the
        // stored status drops to 0.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_opt2).performClick();
        host.await(() -> Host.describe(orders).contains("已取消"));
        assertEquals(0, order.status);
    }
}
