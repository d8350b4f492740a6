/*
 * Checks the account and purchase screens against a stub server that is seeded before sign-in with
 * services, paid payments and coin entries. The first test checks that the account lists the
 * services and that products show their prices. Buying the second product leads to the pay-failed
 * screen and leaves an unpaid payment in the store. It also checks that the history and coin menus
 * open screens listing the seeded records. The second test removes a product from the store after
 * the list has loaded and checks that paying for it is refused without recording a payment.
 */
package com.dorrivik.yunhetong.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.AccountMainActivity;
import com.dorrivik.yunhetong.activiy.YunCoinBillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    private final Host host = new Host();
    private Store.User ann;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        service("签署服务10次", 10, 7);
        service("签署服务50次", 50, 50);
        // The assertions below expect these amounts in hundredths: 10000 appears as 100.00 and
        // 45000 as 450.00 in the payment records.
        paid("P1001", "签署服务10次", 10000);
        paid("P1002", "签署服务50次", 45000);
        coin("注册赠送", 2000, 1);
        // This entry's 500 with payType 2 is expected to show as -5 in the coin bill, unlike the
        // payType 1 entry.
        coin("合同签署", 500, 2);

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theAccountShowsWhatTheServerHoldsAndABuyEndsUnpaid() {
        Activity account = host.start(AccountMainActivity.class);
        // The services load asynchronously, so the test waits on the activity currently in front
        // before checking the text.
        host.await(() -> Host.describe(host.current()).contains("签署服务50次"));
        assertTrue(Host.describe(account).contains("签署服务10次"));

        account.findViewById(R.id.account_buynow_btn).performClick();
        Activity products = host.run(100);
        assertEquals(SignServiceActivity.class, products.getClass());
        host.await(() -> Host.describe(host.current()).contains("450元"));
        assertTrue(Host.describe(products).contains("100元"));
        // Row 1 is the second product, whose 450元 price was just awaited. Its confirm screen
        // therefore shows 450.00.
        buy(products, 1);

        Activity confirm = host.run(100);
        assertEquals(ConfirmPayInfoActivity.class, confirm.getClass());
        assertTrue(Host.describe(confirm).contains("450.00"));
        confirm.findViewById(R.id.confirminfo_btn_pay).performClick();
        // Paying does not complete here: the test waits until the current activity has started
        // another one and expects it to be the failure screen.
        Activity failed = host.await(() -> shadowOf(host.current()).peekNextStartedActivity() != null);
        assertEquals(PayFailedActivity.class, failed.getClass());
        assertTrue(Host.describe(failed).contains("签署服务50次购买失败"));
        // Index 2 is the payment that was just started, because the two seeded paid payments
        // occupy indexes 0 and 1.
        Store.Payment started = Server.store.payments.get(2);
        assertEquals("SIGN_50", started.prodCode);
        assertFalse(started.paid);

        // Under Robolectric a menu click only records the started intent. The test checks its
        // target class and then starts that activity itself.
        shadowOf(account).clickMenuItem(AccountMainActivity.Acount_Hoistory_MENU_ID);
        assertEquals(PayRecordActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        Activity records = host.start(PayRecordActivity.class);
        host.await(() -> Host.describe(records).contains("450.00"));
        assertTrue(Host.describe(records).contains("100.00"));
        // The store now holds three payments, yet the list has two rows, those of the two seeded
        // paid ones whose amounts were matched above.
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.payrecord_recycler)).getAdapter().getItemCount());

        shadowOf(account).clickMenuItem(AccountMainActivity.Acount_Cloud_MENU_ID);
        assertEquals(YunCoinBillActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        Activity coins = host.start(YunCoinBillActivity.class);
        host.await(() -> Host.describe(coins).contains("合同签署"));
        assertTrue(Host.describe(coins).contains("注册赠送"));
        assertTrue(Host.describe(coins).contains("-5"));
    }

    @Test
    public void aProductTakenOffSaleIsRefusedAndNothingIsCharged() {
        Activity products = host.start(SignServiceActivity.class);
        host.await(() -> Host.describe(host.current()).contains("100元"));
        // The product is removed from the store only after the list has loaded, so the screen
        // still offers it and the refusal has to come from the server.
        Server.store.products.remove(0);
        buy(products, 0);
        Activity confirm = host.run(100);
        confirm.findViewById(R.id.confirminfo_btn_pay).performClick();
        host.await(() -> Host.describe(host.current()).contains("产品不存在"));

        assertEquals(ConfirmPayInfoActivity.class, host.current().getClass());
        // Still only the two seeded payments, so the refused purchase recorded none.
        assertEquals(2, Server.store.payments.size());
    }

    private void buy(Activity products, int row) {
        RecyclerView list = products.findViewById(R.id.signservice_recycler);
        // findViewHolderForAdapterPosition only finds rows that have been laid out, which holds
        // for the two rows these tests tap.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.signservicelist_btn_buy).performClick();
    }

    private void service(String name, int total, int left) {
        // Each seeded service gets a store-issued id and belongs to the user in ann. totalNum and
        // leftNum are the counts the account screen reads.
        Store.Service s = new Store.Service();
        s.id = Server.store.nextId();
        s.userId = ann.id;
        s.productName = name;
        s.totalNum = total;
        s.leftNum = left;
        s.endTime = "2027-12-31";
        Server.store.services.add(s);
    }

    /** A purchase that the payment service reported paid. */
    private void paid(String id, String name, long amount) {
        Store.Payment p = new Store.Payment();
        p.paymentId = id;
        p.userId = ann.id;
        p.prodName = name;
        p.amount = amount;
        // Marked paid from the start, unlike the payment that the buy in the first test leaves
        // unpaid.
        p.paid = true;
        p.gmtCreate = System.currentTimeMillis();
        Server.store.payments.add(p);
    }

    /**
     * Seeds one coin bill entry for the user in ann. The payType decides how the bill shows the
     * amount, as the -5 check above relies on.
     */
    private void coin(String source, long amount, int payType) {
        Store.CoinEntry c = new Store.CoinEntry();
        c.userId = ann.id;
        c.source = source;
        c.amount = amount;
        c.payType = payType;
        c.gmtCreate = System.currentTimeMillis();
        Server.store.coins.add(c);
    }
}
