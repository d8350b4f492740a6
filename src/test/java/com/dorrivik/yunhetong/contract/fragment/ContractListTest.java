package com.dorrivik.yunhetong.contract.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.basicres.widget.refrensh.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Server;
import stubserver.Store;

/** The contract tab: the user's contracts by status, load more, and the contract search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContractListTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        contract("租赁合同", ann, bob, 1, 10, 2, 20);
        contract("采购合同", bob, ann, 1, 10, 2, 20);
        contract("劳动合同", ann, bob, 0, 0, 0, 2);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /** A contract that from drew up with one other party; each side sees its own statuses. */
    public static Store.Contract contract(String title, Store.User from, Store.User to,
            int fromRows, int fromCols, int toRows, int toCols) {
        Store.Contract c = new Store.Contract();
        c.id = Server.store.nextId();
        c.title = title;
        c.fromUid = from.id;
        c.gmtCreate = System.currentTimeMillis();
        c.gmtModify = c.gmtCreate + c.id;
        c.parters.add(parter(from.id, 1, fromRows, fromCols, fromCols == 10));
        c.parters.add(parter(to.id, 0, toRows, toCols, false));
        Store.LogEntry created = new Store.LogEntry();
        created.optCode = 100;
        created.userId = from.id;
        created.time = c.gmtCreate;
        c.log.add(created);
        Server.store.contracts.put(c.id, c);
        return c;
    }

    private static Store.Parter parter(long userId, int roleId, int rows, int cols, boolean signed) {
        Store.Parter p = new Store.Parter();
        p.id = Server.store.nextId();
        p.userId = userId;
        p.roleId = roleId;
        p.rowsStatus = rows;
        p.colsStatus = cols;
        p.signed = signed;
        return p;
    }

    /** Signs ann in through the sign-in screen and opens the contract tab of the main screen. */
    static Activity openContractTab(Host host) {
        return openContractTab(host, "ann@example.com", "secret12", 3);
    }

    /** Signs the user in and opens the contract tab of the main screen, once it lists count rows. */
    public static Activity openContractTab(Host host, String email, String password, int count) {
        // let the calls of the app's start (a session of an earlier test) answer first
        long settled = System.currentTimeMillis() + 500;
        host.await(() -> System.currentTimeMillis() > settled);
        Activity main = host.signIn(email, password);
        assertTrue(Host.describe(main), main instanceof MainActivity);
        // the bottom tabs answer the touch of a finger
        View tab = main.findViewById(R.id.ll_bootommenu_item2);
        long t = android.os.SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        host.await(() -> titles(page(main, 0)).size() == count);
        return main;
    }

    /** The state that the row of the contract with this title shows on the contract tab, or null. */
    public static String state(Activity main, String title) {
        View row = ContractDetailTest.find(page(main, 0), title);
        return row == null ? null : ((TextView) ((View) row.getParent()).findViewById(R.id.item_main_state)).getText().toString();
    }

    /** The view of the list tab at position index, once the pager made it. */
    public static View page(Activity main, int index) {
        for (android.support.v4.app.Fragment out : ((android.support.v4.app.FragmentActivity) main)
                .getSupportFragmentManager().getFragments()) {
            if (out instanceof ContractListOutFragment) {
                android.support.v4.app.Fragment fg = out.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
                return fg == null ? null : fg.getView();
            }
        }
        return null;
    }

    /** The contract titles that the rows under root show, top to bottom. */
    public static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.item_main_title) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theUserSeesFiltersAndSearchesTheContractsTheServerStored() {
        Activity main = openContractTab(host);
        assertEquals(List.of("劳动合同", "采购合同", "租赁合同"), titles(page(main, 0)));

        // the tab "需要我的签名" lists only the contract that waits for ann
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        host.await(() -> titles(page(main, 2)).size() == 1);
        assertEquals(List.of("采购合同"), titles(page(main, 2)));

        // the search icon of the toolbar opens the search, which lists what matches the key
        Toolbar bar = (Toolbar) main.findViewById(R.id.contract_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Activity search = host.run(100);
        assertEquals(SearchActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.actionbar_search_et)).setText("租赁");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.await(() -> titles(search.findViewById(R.id.content_frame)).size() == 1);
        assertEquals(List.of("租赁合同"), titles(search.findViewById(R.id.content_frame)));
    }

    @Test
    public void pullingForMoreAtTheEndSaysThereIsNoMore() {
        Activity main = openContractTab(host);
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) page(main, 0).findViewById(R.id.contract_fragment_swipelayout);
        swipe.setLoadingMore(true);
        host.run(100);

        assertTrue(Host.describe(main).contains("已经到底"));
        assertFalse(swipe.isLoadingMore());
        assertEquals(3, titles(page(main, 0)).size());
    }
}
