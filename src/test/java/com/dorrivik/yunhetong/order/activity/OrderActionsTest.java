package com.dorrivik.yunhetong.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;
import stubserver.Store;

/** The user acts on law orders that a lawyer took: contact, agree, ask for more, rate, complain. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderActionsTest {
    private final Host host = new Host();
    private Store.User ann;
    private Store.User bob;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        bob = Server.store.addUser("bob@example.com", "secret34", "13900000002", 1);
        bob.isLawyer = 1;
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theUserAsksForMoreAgreesRatesAndComplains() {
        Store.Order done = order(5, "房屋租赁合同");
        Store.Order twice = order(4, "车位租赁合同");
        Store.Order agreed = order(4, "借款合同");
        Activity orders = host.start(OrderOutActivity.class);
        host.await(() -> "继续服务".equals(rowText(orders, 1, R.id.order_opt2)));

        // 继续服务 on the second row: the dialog shows the lawyer's contact and sends the new demand.
        click(orders, 1, R.id.order_opt2);
        Dialog more = ShadowDialog.getLatestDialog();
        host.await(() -> "bob@example.com".equals(text(more, R.id.dialog_user_order_unagree_email)));
        assertEquals("13900000002", text(more, R.id.dialog_user_order_unagree_phone));
        ((EditText) more.findViewById(R.id.dialog_user_order_unagree_require)).setText("请补充违约条款");
        more.findViewById(R.id.dialog_user_order_unagree_sure).performClick();
        host.await(() -> twice.status == 3);
        assertEquals("请补充违约条款", twice.demands.get(0).getKey());

        // 确认 on the first row accepts the lawyer's result.
        host.await(() -> "进行中".equals(rowText(orders, 1, R.id.order_orderstatus)));
        click(orders, 0, R.id.order_opt1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure));
        host.await(() -> agreed.status == 5);

        // 评价 on the finished order: a reason is needed. First the list that the agreement
        // reloads, so that its answer can't come after the rating's and show it unrated again.
        host.await(() -> "评价".equals(rowText(orders, 0, R.id.order_opt1)));
        click(orders, 2, R.id.order_opt1);
        Dialog rate = ShadowDialog.getLatestDialog();
        tap(rate.findViewById(R.id.dialog_userorder_feedback_sure));
        host.await(() -> Host.describe(orders).contains("请填写理由"));
        assertNull(done.feedback);
        ((EditText) rate.findViewById(R.id.dialog_userorder_feedback_why)).setText("审查很细致");
        tap(rate.findViewById(R.id.dialog_userorder_feedback_sure));

        // Once rated, the same button complains.
        host.await(() -> "投诉".equals(rowText(orders, 2, R.id.order_opt1)));
        assertEquals("1", done.feedback);
        assertEquals("审查很细致", done.comment);
        click(orders, 2, R.id.order_opt1);
        Dialog complain = ShadowDialog.getLatestDialog();
        ((EditText) complain.findViewById(R.id.dialog_userorder_complain_why)).setText("条款遗漏");
        tap(complain.findViewById(R.id.dialog_userorder_complain_tuikuang));
        tap(complain.findViewById(R.id.dialog_userorder_complain_sure));
        host.await(() -> done.complainReason != null);
        assertEquals("条款遗漏", done.complainReason);
        assertEquals("已完成", rowText(orders, 2, R.id.order_orderstatus));
    }

    /** Ann's law review order in the given status, taken by the lawyer Bob; the newest lists first. */
    private Store.Order order(int status, String title) {
        Store.Order o = new Store.Order();
        o.id = Server.store.nextId();
        o.userId = ann.id;
        o.lawyerId = bob.id;
        o.status = status;
        o.orderName = "律师审查";
        o.contractTitle = title;
        o.items.put("LAWYER_CERSOR_1", 1);
        o.payFee = 30000;
        o.gmtCreate = System.currentTimeMillis();
        Server.store.orders.add(o);
        return o;
    }

    private static View row(Activity orders, int position) {
        RecyclerView rows = orders.findViewById(R.id.swipe_target);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity orders, int position, int button) {
        row(orders, position).findViewById(button).performClick();
    }

    private static String rowText(Activity orders, int position, int view) {
        RecyclerView.ViewHolder holder = ((RecyclerView) orders.findViewById(R.id.swipe_target))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(view)).getText().toString();
    }

    /**
     * Clicks a button that ButterKnife binds. Its click debouncing waits for a re-enable posted to
     * the clicked view, which a dialog closed in the same click never runs here.
     */
    private static void tap(View button) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        button.performClick();
    }

    private static String text(Dialog dialog, int view) {
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }
}
