/*
 * Checks adding receivers to ann's signed draft by phone number on the multi-send screen,
 * including a number held by two accounts. Setup seeds ann, bob, and two accounts that share one
 * number, with different last arguments and display names. It also adds a draft whose only parter
 * is ann and gives ann a signature. openSendScreen signs the draft from its detail, waits until
 * the list shows 待发送, and opens the send screen. The test then types a number into the receiver
 * field and taps the add button for each case, and finally sends.
 */
package com.dorrivik.yunhetong.contractsend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contract.fragment.ContractListTest;
import com.dorrivik.yunhetong.sign.activity.SignTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** Sending a draft to receivers found by phone number, where one number holds two accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SendToSharedPhoneTest {
    private final Host host = new Host();
    private Store.Contract draft;
    private Store.User acme;
    private Store.User bob;

    @Before
    public void startServer() throws Exception {
        // Phone listening starts before the server and is undone by hangUp after it stops; the
        // sign step reads ann's SMS code through host.smsCode.
        host.listenToPhones();
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        // The names set here are how the chooser screen tells the two accounts of this number
        // apart.
        Server.store.addUser("dan@example.com", "secret12", "13900000009", 1).userName = "丁一";
        acme = Server.store.addUser("acme@example.com", "secret12", "13900000009", 2);
        acme.userName = "安科有限公司";
        // ann's new contract, which she signs before sending
        draft = new Store.Contract();
        draft.id = Server.store.nextId();
        draft.title = "仓储合同";
        draft.createType = 5;
        draft.fromUid = ann.id;
        // The chained assignment gives creation and modification the same time.
        draft.gmtCreate = draft.gmtModify = System.currentTimeMillis();
        Store.Parter own = new Store.Parter();
        own.id = Server.store.nextId();
        own.userId = ann.id;
        own.roleId = 1;
        // ann's parter is the only one, at index 0. Receivers are appended after it in the order
        // they are added.
        draft.parters.add(own);
        Server.store.contracts.put(draft.id, draft);
        SignTest.addSign(ann);
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    @Test
    public void theUserPicksTheCompanyAccountOfASharedNumberAndSends() {
        Activity send = openSendScreen();
        RecyclerView receivers = send.findViewById(R.id.rcv_senders);

        // Her own number is refused before any lookup
        type(send, "13800000001");
        // Typing ann's own number must give a message and add no receiver row.
        send.findViewById(R.id.choose_linkman).performClick();
        host.run(100);
        assertTrue(Host.describe(send).contains("不能发送合同给自己"));
        assertEquals(0, receivers.getAdapter().getItemCount());

        // A number of two accounts opens the chooser; she takes the company
        type(send, "13900000009");
        send.findViewById(R.id.choose_linkman).performClick();
        // The chooser loads its accounts, so the wait also requires the company name to be
        // visible.
        Activity chooser = host.await(() -> host.current() instanceof SingleChooseSameCellUserActivityV7
                && find(host.current().getWindow().getDecorView(), "安科有限公司") != null);
        assertTrue(Host.describe(chooser).contains("丁一"));
        ((View) find(chooser.getWindow().getDecorView(), "安科有限公司").getParent()).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not pass the chooser's result back by itself, so the test hands it to
        // the send screen.
        shadowOf(send).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        host.run(100);

        // A number of one account is added at once
        type(send, "13800000002");
        send.findViewById(R.id.choose_linkman).performClick();
        // The company account comes first and bob second, so two rows mean bob was added without a
        // chooser.
        host.await(() -> receivers.getAdapter().getItemCount() == 2);
        assertTrue(Host.describe(send).contains("安科有限公司"));

        send.findViewById(R.id.send_submit).performClick();
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> draft.parters.size() == 3 && send.isFinishing());
        // Parter order follows the order of adding: the company account at index 1, bob at index
        // 2.
        assertEquals(acme.id, draft.parters.get(1).userId);
        assertEquals(bob.id, draft.parters.get(2).userId);
        // ann has signed (我已签), both receivers are to sign
        assertEquals(10, draft.parters.get(0).colsStatus);
        assertEquals(20, draft.parters.get(1).colsStatus);
    }

    /** Signs ann in, signs the draft from its detail (签署并发送), then opens its 发送 menu. */
    private Activity openSendScreen() {
        // Only this draft exists, so the tab should list one row.
        Activity main = ContractListTest.openContractTab(host, "ann@example.com", "secret12", 1);
        Activity detail = openDetail(main);
        shadowOf(detail).clickMenuItem(2);
        Dialog sms = SignTest.chooseAndSign(host, "13800000001");
        SignTest.enter(sms, host.smsCode("13800000001"));
        host.await(() -> draft.parters.get(0).signed && !sms.isShowing());
        host.current().finish();
        detail.finish();
        // the list shows it signed and unsent (待发送), whose 发送 opens the send screen
        host.await(() -> "待发送".equals(ContractListTest.state(main, "仓储合同")));
        // On the signed draft, item 2 of the menu now opens the send screen.
        shadowOf(openDetail(main)).clickMenuItem(2);
        Activity send = host.run(100);
        assertEquals(ContractMultiSendActivityV5.class, send.getClass());
        return send;
    }

    private Activity openDetail(Activity main) {
        // This find matches any visible TextView by text, unlike ContractDetailTest.find, which
        // needs the row-title id.
        host.await(() -> find(main.getWindow().getDecorView(), "仓储合同") != null);
        View title = find(main.getWindow().getDecorView(), "仓储合同");
        ((View) title.getParent()).findViewById(R.id.item_main_btn).performClick();
        Activity detail = host.run(100);
        assertEquals(MyContractActivity.class, detail.getClass());
        return detail;
    }

    private static void type(Activity send, String cell) {
        ((CleanableEditeTextView) send.findViewById(R.id.username_et)).getEditText().setText(cell);
    }

    private static View find(View v, String text) {
        // isShown skips hidden views, so text on views that are not shown does not count; the
        // first match in depth-first order is returned.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
