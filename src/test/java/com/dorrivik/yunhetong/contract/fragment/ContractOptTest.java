/*
 * Picks operations from a contract's detail menu and checks what the stub server's store holds
 * afterwards: statuses, notices, texts, parters and new contracts. Setup seeds ann and bob and the
 * same three contracts as the list test. It then cuts 劳动合同 down to a draft that only ann holds and
 * stores its text. Each test signs ann in through ContractListTest.openContractTab, opens a detail
 * with openDetail, picks an item with menu, and answers the dialog or screen that follows. It then
 * waits with host.await until the store shows the result. Where an edit screen saves through its
 * WebView page, the test posts the same form to the server itself and hands the server's answer to
 * the page's JavaScript bridge.
 */
package com.dorrivik.yunhetong.contract.fragment;

import static com.dorrivik.yunhetong.Host.get;
import static com.dorrivik.yunhetong.Host.post;
import static com.dorrivik.yunhetong.Host.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.contractsend.activity.ContractMultiSendActivityV5;
import com.dorrivik.yunhetong.sign.activity.SignTest;
import com.dorrivik.yunhetong.view.PostilView;
import com.dorrivik.yunhetong.contract.activity.ContractCopyActivity;
import com.dorrivik.yunhetong.contract.activity.ContractRichEditeActivity;
import com.dorrivik.yunhetong.contract.activity.ContractRichPostilActivity;
import com.dorrivik.yunhetong.contract.activity.ContractViewListActivity;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** The operations of a contract's detail menu, each confirmed or filled in and done by the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContractOptTest {
    private final Host host = new Host();
    /**
     * Kept so that tests can post directly to server paths.
     */
    private String base;
    private Store.Contract lease;
    private Store.Contract purchase;
    private Store.Contract labour;
    private Store.User ann;

    @Before
    public void startServer() throws Exception {
        base = "http://127.0.0.1:" + Server.start(0);
        System.setProperty("app.server", base);
        // Phone listening starts before any user exists and is undone by hangUp after the server
        // stops; host.smsCode later reads the code sent to a number.
        host.listenToPhones();
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        lease = ContractListTest.contract("租赁合同", ann, bob, 1, 10, 2, 20);
        purchase = ContractListTest.contract("采购合同", bob, ann, 1, 10, 2, 20);
        labour = ContractListTest.contract("劳动合同", ann, bob, 0, 0, 0, 2);
        // 劳动合同 is ann's new draft (可编辑), which nobody else has yet
        labour.parters.remove(1);
        // The edit screen's page must serve this text, as theDrafterEditsTheTitleAndText checks.
        Server.store.contractTexts.put(labour.id, "甲方聘用乙方");
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    /** Opens the detail of the row with this title from the contract tab of main. */
    private Activity openDetail(Activity main, String title) {
        // The list may not yet hold the row, for example while it refreshes after an earlier
        // detail closed, so the wait comes before the lookup.
        host.await(() -> ContractDetailTest.find(ContractListTest.page(main, 0), title) != null);
        View row = ContractDetailTest.find(ContractListTest.page(main, 0), title);
        ((View) row.getParent()).findViewById(R.id.item_main_btn).performClick();
        Activity detail = host.run(100);
        assertEquals(MyContractActivity.class, detail.getClass());
        return detail;
    }

    /** What the detail's "更多" menu offers: the ids of its items, in order. */
    public static List<Integer> offered(Activity detail) {
        Menu menu = shadowOf(detail).getOptionsMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            SubMenu sub = menu.getItem(i).getSubMenu();
            for (int j = 0; sub != null && j < sub.size(); j++) {
                ids.add(sub.getItem(j).getItemId());
            }
        }
        return ids;
    }

    /** Picks the item of the detail's "更多" menu, which must offer it. */
    private void menu(Activity detail, int id) {
        // The first run lets pending work finish before the menu is read, because the item must
        // already be there. The second run lets the dialog or next screen the click opens appear.
        host.run(100);
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(id) != null);
        shadowOf(detail).clickMenuItem(id);
        host.run(100);
    }

    @Test
    public void theSenderRevokesOneContractAndRejectsAnotherAfterConfirming() {
        Activity main = ContractListTest.openContractTab(host);

        Activity detail = openDetail(main, "租赁合同");
        // In lease, ann is the sender, at index 0. Once she confirms, the detail closes and the
        // sender's row and column statuses change, along with bob's column status.
        menu(detail, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> detail.isFinishing());
        assertEquals(4, lease.parters.get(0).rowsStatus);
        assertEquals(40, lease.parters.get(0).colsStatus);
        assertEquals(42, lease.parters.get(1).colsStatus);

        Activity other = openDetail(main, "采购合同");
        // In purchase, ann is the receiver, at index 1, so this item changes her column status and
        // the sender's.
        menu(other, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> other.isFinishing());
        assertEquals(42, purchase.parters.get(1).colsStatus);
        assertEquals(41, purchase.parters.get(0).colsStatus);
    }

    @Test
    public void aReminderNeedsATitleThenTheServerKeepsIt() {
        // The statuses are set in the store before sign-in, so the list and the detail load the
        // contract in that state, which the comment below calls 签署完成.
        lease.parters.get(0).rowsStatus = 3;
        lease.parters.get(0).colsStatus = 32;
        Activity detail = openDetail(ContractListTest.openContractTab(host), "租赁合同");
        menu(detail, 8);
        // 签署完成 also offers sending it to read (19) and removing it (15)
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(19) != null && shadowOf(detail).getOptionsMenu().findItem(15) != null);
        Dialog add = ShadowDialog.getLatestDialog();
        // A first confirm with an empty title must store nothing and leave the dialog open, even
        // after 500 ms.
        add.findViewById(R.id.notice_setting_dialog_sure).performClick();
        host.run(500);
        assertTrue(Server.store.notices.isEmpty());
        assertTrue(add.isShowing());

        ((EditText) add.findViewById(R.id.notice_setting_title)).setText("续租提醒");
        add.findViewById(R.id.notice_setting_dialog_sure).performClick();
        host.await(() -> !add.isShowing());
        assertEquals(1, Server.store.notices.size());
        assertEquals("续租提醒", Server.store.notices.get(0).title);
        assertEquals(lease.id, Server.store.notices.get(0).contractId);
    }

    @Test
    public void theDrafterEditsTheTitleAndText() throws Exception {
        Activity detail = openDetail(ContractListTest.openContractTab(host), "劳动合同");
        menu(detail, 1);
        Activity edit = host.current();
        assertEquals(ContractRichEditeActivity.class, edit.getClass());
        String page = shadowOf(web(edit)).getLastLoadedUrl();
        // get fetches the page the WebView loaded, which shows that the server serves the text
        // stored in setup.
        assertTrue(page, get(page).contains("甲方聘用乙方"));

        ((EditText) edit.findViewById(R.id.contract_title)).setText("劳动合同2027");
        // Saving loads a javascript: URL that carries the contract id and the new title; only its
        // prefix is checked.
        shadowOf(edit).clickMenuItem(1);
        host.run(100);
        assertTrue(shadowOf(web(edit)).getLastLoadedUrl().startsWith("javascript:save('" + labour.id + "','劳动合同2027'"));
        // The WebView is a stand-in: the test does what the server's page does on save().
        String answer = post(base + "/api/contract/edite/save", SessionManager.getToken(), "contractId=" + labour.id
                + "&title=%E5%8A%B3%E5%8A%A8%E5%90%88%E5%90%8C2027&content=%E7%94%B2%E6%96%B9");
        // The bridge is looked up by its JavaScript name and called by reflection. Calling
        // callback with the server's answer is what lets the edit screen finish, after which the
        // store holds the new title and text.
        Object bridge = shadowOf(web(edit)).getJavascriptInterface("android");
        bridge.getClass().getMethod("callback", String.class).invoke(bridge, answer);
        host.await(() -> edit.isFinishing());
        assertEquals("劳动合同2027", labour.title);
        assertEquals("甲方", Server.store.contractTexts.get(labour.id));
    }

    @Test
    public void aRevokedContractIsCopiedIntoANewDraft() throws Exception {
        // These are the sender statuses that the revoke test asserts after revoking, so lease is
        // set up as a revoked contract.
        lease.parters.get(0).rowsStatus = 4;
        lease.parters.get(0).colsStatus = 40;
        Server.store.contractTexts.put(lease.id, "出租房屋一套");
        Activity detail = openDetail(ContractListTest.openContractTab(host), "租赁合同");
        menu(detail, 14);
        Activity copy = host.current();
        assertEquals(ContractCopyActivity.class, copy.getClass());
        host.await(() -> shadowOf(web(copy)).getLastLoadedUrl() != null);
        assertTrue(get(shadowOf(web(copy)).getLastLoadedUrl()).contains("出租房屋一套"));

        ((EditText) copy.findViewById(R.id.contract_title)).setText("");
        shadowOf(copy).clickMenuItem(1);
        host.run(1500);
        assertFalse(shadowOf(web(copy)).getLastLoadedUrl().startsWith("javascript:"));

        ((EditText) copy.findViewById(R.id.contract_title)).setText("租赁合同续");
        shadowOf(copy).clickMenuItem(1);
        host.run(100);
        // The copy has no contract id yet, so save's first argument is empty. The server route
        // takes the partnerId of ann's parter instead.
        assertTrue(shadowOf(web(copy)).getLastLoadedUrl().startsWith("javascript:save('','租赁合同续'"));
        String answer = post(base + "/api/contract/edite/fromparter/save", SessionManager.getToken(), "partnerId=" + lease.parters.get(0).id
                + "&title=%E7%A7%9F%E8%B5%81%E5%90%88%E5%90%8C%E7%BB%AD&content=%E5%87%BA%E7%A7%9F");
        Object bridge = shadowOf(web(copy)).getJavascriptInterface("android");
        bridge.getClass().getMethod("callback", String.class).invoke(bridge, answer);
        // The store holds three contracts before the copy, so a size of four means the new draft
        // was created.
        host.await(() -> Server.store.contracts.size() == 4 && copy.isFinishing());
        assertTrue(Server.store.contracts.values().stream().anyMatch(c -> c.title.equals("租赁合同续")));
    }

    @Test
    public void theLawyerAddsAPostilButNotAnEmptyOne() throws Exception {
        // bob, purchase's sender, draws up a contract with ann, lease's sender. ann's parter then
        // gets role 3, and with from columns of 3, bob's parter starts unsigned.
        Store.Contract review = ContractListTest.contract("审查合同", Server.store.users.get(purchase.fromUid),
                Server.store.users.get(lease.fromUid), 0, 3, 0, 3);
        review.parters.get(1).roleId = 3;
        Server.store.contractTexts.put(review.id, "第一条 付款");
        Activity detail = openDetail(ContractListTest.openContractTab(host), "审查合同");
        menu(detail, 12);
        Activity postil = host.current();
        assertEquals(ContractRichPostilActivity.class, postil.getClass());
        String page = shadowOf(web(postil)).getLastLoadedUrl();
        assertTrue(page, get(page).contains("第一条 付款"));

        // Saving with no postil shows a message and loads nothing, so the last URL stays the page.
        shadowOf(postil).clickMenuItem(1);
        host.run(500);
        assertTrue(Host.describe(postil).contains("未填写任何批注"));
        assertEquals(page, shadowOf(web(postil)).getLastLoadedUrl());

        ((PostilView) postil.findViewById(R.id.postalview)).appendPostil("付款期限过短");
        shadowOf(postil).clickMenuItem(1);
        host.run(100);
        assertTrue(shadowOf(web(postil)).getLastLoadedUrl().startsWith("javascript:save('" + review.id + "','付款期限过短'"));
        // The WebView is a stand-in: the test does what the server's page does on save().
        post(base + "/api/contract/postil/save", SessionManager.getToken(), "contractId=" + review.id + "&postil=%E4%BB%98%E6%AC%BE%E6%9C%9F%E9%99%90%E8%BF%87%E7%9F%AD");
        assertTrue(get(page).contains("付款期限过短"));
    }

    @Test
    public void theDrafterTakesBackHisSignatureOnADraftThatHeHasNotSent() {
        // ann needs a stored signature to choose on the sign screen.
        SignTest.addSign(ann);
        Activity main = ContractListTest.openContractTab(host);
        Activity detail = openDetail(main, "劳动合同");
        // 签署并发送: ann signs, and leaves the sign screen without sending: 待发送
        menu(detail, 2);
        Dialog sms = SignTest.chooseAndSign(host, "13800000001");
        SignTest.enter(sms, host.smsCode("13800000001"));
        Store.Parter own = labour.parters.get(0);
        host.await(() -> own.signed && !sms.isShowing());
        // Both the sign screen and the detail are closed without sending, so the list should show
        // the draft as 待发送.
        host.current().finish();
        detail.finish();
        host.await(() -> "待发送".equals(ContractListTest.state(main, "劳动合同")));
        Activity signed = openDetail(main, "劳动合同");
        assertEquals(List.of(2, 16, 3), offered(signed));

        // 撤销签署: 可编辑 again, with its menu (编辑, 发送, 签署并发送, 律师服务, 删除)
        menu(signed, 16);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> signed.isFinishing());
        assertFalse(own.signed);
        host.await(() -> "可编辑".equals(ContractListTest.state(main, "劳动合同")));
        // The fresh detail after the revocation must offer the draft's menu again, in this order.
        assertEquals(List.of(1, 19, 2, 6, 3), offered(openDetail(main, "劳动合同")));
    }

    @Test
    public void theDraftIsSentToTwoReadersWhoseViewIsTakenBackOneByOne() {
        // carol is the second reader; she is only looked up by e-mail, so her user object is not
        // kept.
        Server.store.addUser("carol@example.com", "secret56", "13800000003", 1);
        Activity main = ContractListTest.openContractTab(host);
        // 发送 (to read): both readers are added by their e-mails
        menu(openDetail(main, "劳动合同"), 19);
        Activity send = host.await(() -> host.current() instanceof ContractMultiSendActivityV5);
        for (String email : new String[] {"bob@example.com", "carol@example.com"}) {
            EditText who = ((CleanableEditeTextView) send.findViewById(R.id.username_et)).getEditText();
            who.setText(email);
            // The search action looks the e-mail up. The wait looks for a TextView with that
            // e-mail, because the EditText also holds it.
            who.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // the receiver's row names him (the input is an EditText)
            host.await(() -> Host.describe(send).contains("TextView: " + email));
        }
        send.findViewById(R.id.send_submit).performClick();
        // labour starts with ann alone, so three parters means both readers were added.
        host.await(() -> labour.parters.size() == 3 && send.isFinishing());
        Store.Parter own = labour.parters.get(0);
        assertEquals(2, own.colsStatus);
        assertEquals(2, labour.parters.get(2).colsStatus);

        // 取消查看: one reader, then the last; the draft is 可编辑 again
        host.await(() -> "查看中".equals(ContractListTest.state(main, "劳动合同")));
        menu(openDetail(main, "劳动合同"), 20);
        Activity views = host.current();
        assertEquals(ContractViewListActivity.class, views.getClass());
        RecyclerView rows = views.findViewById(R.id.swipe_target);
        // Each pass picks item 2, ticks the first row's check box, then picks item 1, and waits
        // until the store holds one parter fewer. With 2 rows the count drops from 3 to 2 and ann
        // keeps 2; with 1 row it drops to 1 and ann's column status becomes 0.
        for (int left = 2; left > 0; left--) {
            int shown = left;
            host.await(() -> rows.getChildCount() == shown);
            shadowOf(views).clickMenuItem(2);
            host.run(100);
            rows.getChildAt(0).findViewById(R.id.checkBox).performClick();
            shadowOf(views).clickMenuItem(1);
            host.await(() -> labour.parters.size() == shown);
            assertEquals(shown == 2 ? 2 : 0, own.colsStatus);
        }
    }
}
