/*
 * Signs in as the lawyer from the stub server's seed and works Ann's paid law orders in the law
 * order list, which is reached through the fragment's menu item. Two orders are seeded: a review
 * order no lawyer took yet and a writing order the lawyer already holds. The list shows the
 * writing order at position 0 and the review order at 1. Taking the review order sets its status
 * to 3 and its lawyerId, and submitting its result through the dialog moves it to 4. Submitting
 * the writing order is refused because no contract is named, so its dialog stays open and its
 * status stays at 3.
 */
package com.dorrivik.yunhetong.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.order.fragment.LawOrderOutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** A lawyer lists the paid law orders, takes one and submits its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LawOrderTest {
    private final Host host = new Host();
    private Store.User ann;
    private Store.User bob;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        // Bob is not added here: the seed already holds this lawyer account, looked up by its
        // email, and its password is the one used to sign in below.
        bob = Server.store.findByLoginEmail("lawyer@example.com"); // the seed's lawyer
        host.signIn("lawyer@example.com", "lawyer123");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theLawyerTakesAnOrderAndSubmitsTheResult() {
        Store.Order check = order("LAWYER_CERSOR_1", "律师审查", "房屋租赁合同", 0);
        // bob.id as lawyerId makes this order one the lawyer already took, so order() gives it
        // status 3.
        Store.Order write = order("LAWYER_WRITE_1", "律师代写", "劳动合同", bob.id);

        Activity orders = host.start(OrderOutActivity.class);
        shadowOf(orders).clickMenuItem(LawOrderOutFragment.SWITHORDER_LawOrder_MENUID);
        // Waiting on row 1's status text, rather than on any text on screen, ensures that the law
        // order list has bound its second row.
        host.await(() -> "待接单".equals(status(orders, 1)));
        assertTrue(Host.describe(orders).contains("房屋租赁合同"));
        assertEquals("进行中", status(orders, 0));

        // The review order (second row): 确认接单 in its detail.
        Activity detail = open(orders, 1);
        host.await(() -> Host.describe(detail).contains("确认接单"));
        assertTrue(Host.describe(detail).contains("ann@example.com"));
        detail.findViewById(R.id.law_order_opt1).performClick();
        // Taking the order is checked in the store: its status reaches 3 and its lawyerId is the
        // signed-in lawyer's id.
        host.await(() -> check.status == 3);
        assertEquals(bob.id, check.lawyerId);

        // Taken now: its detail offers 提交成果.
        host.await(() -> "进行中".equals(status(orders, 1)));
        Activity again = open(orders, 1);
        host.await(() -> Host.describe(again).contains("提交成果"));
        again.findViewById(R.id.law_order_opt1).performClick();
        // The latest dialog is the confirmation that the submit button opens, and its sure button
        // sends the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_law_submit_scresult_comfir_sure).performClick();
        host.await(() -> check.status == 4);

        // A written contract must be named before its result can go.
        Activity written = open(orders, 0);
        host.await(() -> Host.describe(written).contains("提交成果"));
        written.findViewById(R.id.law_order_opt1).performClick();
        Dialog submit = ShadowDialog.getLatestDialog();
        submit.findViewById(R.id.dialog_law_submit_scresult_comfir_sure).performClick();
        host.await(() -> Host.describe(written).contains("未指定合同"));
        // After the refusal the dialog is still showing and the order has not moved past status 3.
        assertTrue(submit.isShowing());
        assertEquals(3, write.status);
    }

    /** Ann's paid order of the given service; lawyerId 0 when no lawyer took it yet. */
    private Store.Order order(String code, String name, String title, long lawyerId) {
        Store.Order o = new Store.Order();
        o.id = Server.store.nextId();
        o.userId = ann.id;
        o.lawyerId = lawyerId;
        // The status follows the lawyer: for example lawyerId 0 gives 2, and any other id gives 3.
        o.status = lawyerId == 0 ? 2 : 3;
        o.orderName = name;
        o.contractTitle = title;
        o.demand = "请重点看违约条款";
        o.items.put(code, 1);
        o.gmtCreate = System.currentTimeMillis();
        Server.store.orders.add(o);
        return o;
    }

    /**
     * The list is looked up inside LawOrderOutFragment's view by the fragment's tag, not as the
     * first swipe_target in the activity.
     */
    private static RecyclerView rows(Activity orders) {
        return ((FragmentActivity) orders).getSupportFragmentManager()
                .findFragmentByTag(LawOrderOutFragment.TAG).getView().findViewById(R.id.swipe_target);
    }

    /** The status that the law order list's row shows, or null while there is no such row. */
    private static String status(Activity orders, int position) {
        RecyclerView rows = rows(orders);
        // The row is null until the adapter has bound that position, and the caller's await keeps
        // polling until the text appears.
        RecyclerView.ViewHolder row = rows == null ? null : rows.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.order_orderstatus)).getText().toString();
    }

    /** Taps the law order list's row and opens the detail screen that the tap asks for. */
    private Activity open(Activity orders, int position) {
        rows(orders).findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, unlike peek, so the next tap's
        // intent is the one found next time.
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(LawOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity is built directly from the queued intent, and setup takes it through
        // its start lifecycle.
        return Robolectric.buildActivity(LawOrderDetailActivity.class, next).setup().get();
    }
}
