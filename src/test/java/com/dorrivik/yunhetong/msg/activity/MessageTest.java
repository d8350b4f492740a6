/*
 * Drives the message screen end to end against a stub server that is started fresh for each test.
 * Each test begins with Ann and Bob as users, one message to Ann about Bob's lease contract, and
 * Bob's request to bind Ann as his sub-user. The test signs Ann in, opens her messages and
 * refreshes the list until the server marks every message read. It checks that the contract
 * message opens the contract, both from the list and from a detail screen. It then agrees to the
 * binding request, checks what the server recorded, and shows that a second answer is refused.
 */
package com.dorrivik.yunhetong.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.bean.contract.ContractMessages;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contract.fragment.ContractListTest;
import com.dorrivik.yunhetong.msg.fragment.MessageListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private final Host host = new Host();
    private Store.User ann;
    private Store.User bob;

    @Before
    public void startServer() throws Exception {
        EventBus.getDefault().removeAllStickyEvents(); // a fresh start has none left by an earlier test
        // Server.start(0) returns the port the stub listens on, and that port is written into the
        // app.server property before any screen or sign-in runs.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        Store.Contract lease = ContractListTest.contract("租房合同", bob, ann, 1, 10, 2, 20);
        // lease.id ties this message to the contract that tapping the message must open later in
        // the test.
        Server.store.addMessage(ann.id, bob.id, 105, "发送签署", "bob@example.com 发送合同《租房合同》给你签署", lease.id);
        Server.store.askSubUser(bob, ann, "Ann");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theUserReadsHerMessagesAndAgreesToBecomeASubUser() {
        Activity main = host.signIn("ann@example.com", "secret12");
        // The message icon sits in the home tab's action bar.
        ((AppCompatActivity) main).getSupportActionBar().getCustomView().findViewById(R.id.iv_msgs).performClick();
        // The class check on the activity that host.run hands back shows that the icon click
        // started the message screen.
        Activity screen = host.run(100);
        assertEquals(MyMsgActivity.class, screen.getClass());
        host.await(() -> Host.describe(screen).contains("租房合同"));
        assertTrue(Host.describe(screen).contains("申请将你的账号绑定为其子账号"));

        // Pulling the list down marks every message read on the server.
        MessageListFragment list = (MessageListFragment) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame);
        list.onRefresh();
        // allMatch runs over the whole message store, so the wait ends only once no stored message
        // is left unread.
        host.await(() -> Server.store.messages.stream().allMatch(m -> m.read));

        // Tapping the contract's message opens that contract; so does its detail, opened from a push.
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // Every row with the link is clicked, not just the first, and the check that follows reads
        // only the next queued start.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.find(rows.getChildAt(i), "详情") != null) { // only a message that opens something has the link
                rows.getChildAt(i).performClick();
            }
        }
        // peekNextStartedActivity leaves the intent queued, and the class of what await returns
        // must be the contract screen.
        assertEquals(MyContractActivity.class, host.await(() -> shadowOf(screen).peekNextStartedActivity() != null).getClass());
        // list.mList holds the rows the fragment loaded, and the first one that can go to a
        // contract is the lease message seeded in startServer.
        ContractMessages notice = list.mList.stream().filter(ContractMessages::canGotoContract).findFirst().get();
        MyMsgActivity.startDetail(host.current(), notice, false);
        Activity plain = host.run(100);
        plain.findViewById(R.id.go_contract_view).performClick();
        assertEquals(MyContractActivity.class, host.await(() -> shadowOf(plain).peekNextStartedActivity() != null).getClass());

        // The request opens as its push notice does; agreeing links Ann under Bob, who is told.
        ContractMessages request = list.mList.stream().filter(ContractMessages::isSubUserBinding).findFirst().get();
        Activity detail = open(request);
        detail.findViewById(R.id.agree).performClick();
        assertEquals(MainActivity.class, host.await(() -> shadowOf(detail).peekNextStartedActivity() != null).getClass());
        // The store records the binding: Bob's id becomes Ann's pid, the first sub-link's status
        // becomes "2", and Bob receives a message with ext1Int 302.
        assertEquals(Long.valueOf(bob.id), ann.pid);
        assertEquals("2", Server.store.subLinks.get(0).status);
        assertTrue(Server.store.messages.stream().anyMatch(m -> m.receiveId == bob.id && m.ext1Int == 302));

        // Answering the same request again is refused and the screen stays.
        Activity again = open(request);
        again.findViewById(R.id.agree).performClick();
        host.await(() -> Host.describe(again).contains("没有待确认的绑定申请"));
        // After a refusal the current activity is still the message list, whereas the first
        // agreement started MainActivity.
        assertEquals(MyMsgActivity.class, host.current().getClass());
    }

    /**
     * Starts the detail for msg from whatever activity is current and asserts that it shows the
     * binding request, passing the screen's description as the failure text so that a mismatch
     * shows what was on screen.
     */
    private Activity open(ContractMessages msg) {
        MyMsgActivity.startDetail(host.current(), msg, false);
        Activity detail = host.run(100);
        assertTrue(Host.describe(detail), Host.describe(detail).contains("申请将你的账号绑定为其子账号"));
        return detail;
    }

}
