/*
 * Checks authorisation and the contract search of the app against a stub server started before
 * each test. The setup stores four users and a lease contract created by bob, in which bob's part
 * is signed and ann's part is not. It also gives ann a default sign and signs her in. One test has
 * ann authorise cat and dan for her part, checks the part's authUsers on the server and the list
 * shown, then signs in as cat and finds ann's sign among those authorised for cat. The other
 * checks that typing in the search box narrows the contract list. see() and add() hide the waiting
 * for the server's answers.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.sign.activity.AuthorizedSignListFragment;
import com.dorrivik.yunhetong.sign.activity.SignListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeTest {
    private final Host host = new Host();
    private Store.User cat;
    private Store.User dan;
    /**
     * Ann's part of the lease, kept so the test can read the authorised users the server stores on
     * it.
     */
    private Store.Parter annsPart;
    /**
     * Ann's default sign, which cat must find once cat is authorised for her part.
     */
    private Store.Sign annsSign;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        cat = Server.store.addUser("cat@example.com", "secret12", "13800000003", 1);
        dan = Server.store.addUser("dan@example.com", "secret12", "13800000004", 1);
        Store.Contract lease = new Store.Contract();
        lease.id = Server.store.nextId();
        lease.title = "房屋租赁合同";
        lease.fromUid = bob.id;
        lease.gmtCreate = lease.gmtModify = System.currentTimeMillis();
        // Bob is the creator, and his part is already signed.
        lease.parters.add(parter(bob.id, 1, 1, true));
        annsPart = parter(ann.id, 0, 2, false);
        lease.parters.add(annsPart);
        Server.store.contracts.put(lease.id, lease);
        annsSign = new Store.Sign();
        annsSign.id = Server.store.nextId();
        annsSign.userId = ann.id;
        annsSign.isDefault = true;
        annsSign.image = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";
        Server.store.signs.put(annsSign.id, annsSign);

        // Every test starts signed in as ann; the first test later switches to cat.
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void aPartyLetsTwoUsersSignForIt() {
        // 授权: Ann's contract, then its (empty) authority
        Activity info = host.start(AuthorizeInfoActivity.class);
        see(info, "房屋租赁合同");
        ListView list = info.findViewById(R.id.pull_refresh_list);
        shadowOf(list).performItemClick(1); // 0 is the list's header
        see(info, "暂无授权"); // the detail: nobody is authorised yet
        shadowOf(info).clickMenuItem(1); // 编辑
        Activity edit = host.run(100);
        assertEquals(AuthorizeActivity.class, edit.getClass());

        // An unknown e-mail is refused; two registered users are added
        add(edit, "nobody@example.com");
        see(edit, "该用户未注册");
        add(edit, "cat@example.com");
        see(edit, "cat@example.com");
        add(edit, "dan@example.com");
        see(edit, "dan@example.com");

        shadowOf(edit).clickMenuItem(1); // 确定
        // The edit screen sends the list only on 确定, so the test waits until the server's part
        // holds both users.
        host.await(() -> annsPart.authUsers.size() == 2);
        // The users are stored in the order they were added: cat first, then dan.
        assertEquals(Arrays.asList(cat.id, dan.id), annsPart.authUsers);

        // The list shows whom the server now keeps as authorised
        Activity again = host.start(AuthorizeInfoActivity.class);
        // The list joins the authorised e-mails with a full-width comma.
        see(again, "cat@example.com，dan@example.com");

        // Cat now finds Ann's sign among the signs others let Cat use (签章管理, 授权签章)
        host.signIn("cat@example.com", "secret12");
        Activity signs = host.start(SignListActivity.class);
        // The empty view is a row too: wait for the server's list itself.
        host.await(() -> rows(signs) != null && authorised(signs).mSignListAdapter.getList() != null);
        // Exactly one row: ann's sign is the only sign cat may use.
        assertEquals(1, rows(signs).getChildCount());
        assertEquals(annsSign.id, authorised(signs).mSignListAdapter.getList().get(0).getId());
    }

    @Test
    public void theSearchBoxKeepsTheContractsWhoseTitleHasTheText() {
        // A second contract where ann has an unsigned part, from cat, so the list holds two titles
        // that differ in the searched text.
        Store.Contract purchase = new Store.Contract();
        purchase.id = Server.store.nextId();
        purchase.title = "采购合同";
        purchase.fromUid = cat.id;
        purchase.gmtCreate = purchase.gmtModify = System.currentTimeMillis();
        purchase.parters.add(parter(annsPart.userId, 0, 2, false));
        Server.store.contracts.put(purchase.id, purchase);
        Activity info = host.start(AuthorizeInfoActivity.class);
        see(info, "采购合同");
        see(info, "房屋租赁合同");

        // 2 s after the last change the list is asked for again, with the text as title
        ((EditText) info.findViewById(R.id.serchbox)).setText("租赁");
        host.run(2000);
        // The narrowed list comes from a new server request, so the test waits until the other
        // title is gone.
        host.await(() -> !Host.describe(info).contains("采购合同"));
        String shown = Host.describe(info);
        assertTrue(shown, shown.contains("房屋租赁合同") && !shown.contains("采购合同"));
    }

    /**
     * The signs screen holds its tabs in a fragment's child fragments; the search covers both
     * levels and gives null while the tabs are not built yet.
     */
    private static AuthorizedSignListFragment authorised(Activity signs) {
        for (Fragment tabs : ((FragmentActivity) signs).getSupportFragmentManager().getFragments()) {
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                if (tab instanceof AuthorizedSignListFragment) {
                    return (AuthorizedSignListFragment) tab;
                }
            }
        }
        return null;
    }

    private static RecyclerView rows(Activity signs) {
        AuthorizedSignListFragment tab = authorised(signs);
        // Null until the tab exists and its view is inflated, so rows can be polled safely in
        // host.await.
        return tab == null || tab.getView() == null ? null : (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
    }

    private void see(Activity screen, String text) {
        host.await(() -> Host.describe(screen).contains(text));
        // The screen's description is the assertion message, so a failure shows what the screen
        // held.
        assertTrue(Host.describe(screen), Host.describe(screen).contains(text));
    }

    /** Types the e-mail and presses Enter, as AuthorizeFragment asks, then empties the field. */
    private void add(Activity edit, String email) {
        EditText field = edit.findViewById(R.id.add_edite);
        field.setText(email);
        // A key-down then a key-up of Enter, as a keyboard would send them.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        field.setText(""); // what the screen shows next comes from the server's answer
    }

    /**
     * Builds a contract party with a fresh store id; the int arguments are stored as given.
     */
    private static Store.Parter parter(long userId, int roleId, int rowsStatus, boolean signed) {
        Store.Parter p = new Store.Parter();
        p.id = Server.store.nextId();
        p.userId = userId;
        p.roleId = roleId;
        p.rowsStatus = rowsStatus;
        p.signed = signed;
        return p;
    }
}
