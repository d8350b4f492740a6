/*
 * Checks that a contract's detail screen, opened by tapping its row on the contract tab, shows
 * what the stub server stored for that contract. Before each test the stub server starts and the
 * app is pointed at it. Two users and three contracts are seeded, and the server is stopped
 * afterwards. find walks a view tree depth first to reach a row title, and openDetail taps the
 * button of that row.
 */
package com.dorrivik.yunhetong.contract.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Server;
import stubserver.Store;

/** A contract's detail, opened from its row, and the operations its menu offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContractDetailTest {
    private final Host host = new Host();
    private Store.Contract lease;
    private Store.Contract purchase;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, whose number start returns; the property
        // carries the full address for the app to use.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        // lease and purchase mirror each other: ann sends one to bob and bob sends the other to
        // ann, with the same numbers per side. The third contract makes the tab list three rows,
        // the count openContractTab(host) waits for.
        lease = ContractListTest.contract("租赁合同", ann, bob, 1, 10, 2, 20);
        purchase = ContractListTest.contract("采购合同", bob, ann, 1, 10, 2, 20);
        ContractListTest.contract("劳动合同", ann, bob, 0, 0, 0, 2);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /** Opens the detail of the row with this title from the contract tab. */
    private Activity openDetail(String title) {
        Activity main = ContractListTest.openContractTab(host);
        View row = find(ContractListTest.page(main, 0), title);
        ((View) row.getParent()).findViewById(R.id.item_main_btn).performClick();
        // Whatever activity the run ends on must be the detail screen, or the assertion fails the
        // test.
        Activity detail = host.run(100);
        assertEquals(MyContractActivity.class, detail.getClass());
        return detail;
    }

    /** The row title that shows this text, under v (null while v isn't there yet). */
    public static View find(View v, String title) {
        // page returns null until the pager has made the tab, so callers can pass its result
        // straight in.
        if (v == null) {
            return null;
        }
        // Both the id and the text must match. Other TextViews with the same text are skipped, and
        // when titles repeat, the first in depth-first order wins.
        if (v.getId() == R.id.item_main_title && title.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), title);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void theUserOpensAContractAndReadsWhatTheServerStored() {
        Activity detail = openDetail("采购合同");
        detail.findViewById(R.id.contract_info).performClick();
        // ann is purchase's receiver, so its detail should show it waiting for her signature, with
        // bob's e-mail as the sender.
        host.await(() -> Host.describe(detail).contains("需要我的签名 - 要我签"));
        String shown = Host.describe(detail);
        assertTrue(shown, shown.contains("需要我的签名 - 要我签"));
        assertTrue(shown, shown.contains("采购合同"));
        assertTrue(shown, shown.contains("bob@example.com"));
    }
}
