/*
 * Robolectric tests of the contact screens and the contact table in the app's database, run
 * against a stub server. Setup seeds a user with two contacts and a third account that is not yet
 * a contact. The main test adds, renames, deletes and searches contacts, and checks both the shown
 * rows and the server's store. The other tests check a recreated contact list and how receivers
 * without an account are stored. row finds a contact's clickable row by the name shown in it.
 */
package com.dorrivik.yunhetong.linkman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.LinkManActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.fragment.LinkManFragment;
import com.dorrivik.yunhetong.linkman.fragment.LinkManFragmentV5;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class LinkManTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        EventBus.getDefault().removeAllStickyEvents(); // a fresh start has none left by an earlier test
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        // addContact links ann to a new user under a display name, giving the two contacts the
        // list must show.
        Server.store.addContact(ann, "Bob Li", Server.store.addUser("bob@example.com", "secret12", "13800000002", 1));
        Server.store.addContact(ann, "Carol Wu", Server.store.addUser("carol@example.com", "secret12", "13800000003", 1));
        // dave has an account but is not ann's contact, so the add below can use his email.
        Server.store.addUser("dave@example.com", "secret12", "13800000004", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theUserAddsRenamesDeletesAndSearchesContacts() throws Exception {
        Activity main = host.signIn("ann@example.com", "secret12");
        // MainActivity syncs the contacts into the app's database after sign-in.
        host.await(() -> UmUserContacts.getUmUserContacts(BaseDBBean.getDatabaseHelper(), null, UserManager.getUserId(), true).size() == 2);
        View mine = main.findViewById(R.id.ll_bootommenu_item3);
        // A raw down and up on the bottom menu item, with fixed event times.
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(100);
        main.findViewById(R.id.usercenter2_btn_contacts).performClick();
        Activity screen = host.run(100);
        assertEquals(LinkManManagerActivity.class, screen.getClass());
        assertTrue(Host.describe(screen), Host.describe(screen).contains("Bob Li") && Host.describe(screen).contains("Carol Wu"));

        // Add: first without the account, which the form refuses, then with it.
        shadowOf(screen).clickMenuItem(LinkManFragmentV5.ADD_MENU_ID);
        host.run(100);
        ((EditText) screen.findViewById(R.id.linkman_detail_username)).setText("Dave Zhao");
        screen.findViewById(R.id.linkman_detail_submit).performClick();
        host.run(100);
        assertTrue(Host.describe(screen), Host.describe(screen).contains("请输入账号"));
        ((EditText) screen.findViewById(R.id.linkman_detail_email)).setText("dave@example.com");
        screen.findViewById(R.id.linkman_detail_submit).performClick();
        host.await(() -> row(screen, "Dave Zhao") != null);
        // The two seeded contacts plus Dave.
        assertEquals(3, Server.store.contacts.size());

        // Rename Bob.
        row(screen, "Bob Li").performClick();
        host.run(100);
        EditText name = screen.findViewById(R.id.linkman_detail_username);
        name.setText("Bob Lee");
        screen.findViewById(R.id.linkman_detail_submit).performClick();
        host.await(() -> row(screen, "Bob Lee") != null);
        // The assertion expects Bob at index 0, the first contact seeded.
        assertEquals("Bob Lee", Server.store.contacts.get(0).contactsName);

        // Delete Carol after confirming.
        row(screen, "Carol Wu").performClick();
        host.run(100);
        shadowOf(screen).clickMenuItem(2);
        // Confirming the dialog sends the delete, and the row disappears once the delete is
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> row(screen, "Carol Wu") == null);
        assertEquals(2, Server.store.contacts.size());

        // Search.
        EditText search = ((CleanableEditeTextView) screen.findViewById(R.id.linkman_search_edittext)).getEditText();
        search.setText("dav");
        // Sends the keyboard's search action, which runs the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(100);
        assertTrue(row(screen, "Dave Zhao") != null);
        assertFalse(Host.describe(screen).contains("Bob Lee"));

        // A contact that another account of this phone left in the database is not found by its email.
        UmUserContacts.add(BaseDBBean.getDatabaseHelper(), UmUserContacts.jsonToBean(new JSONObject()
                .put("userId", 999).put("contactUserId", 998).put("contactsName", "Zed Other").put("contactsEmail", "zed@example.com")));
        // That row was stored under user 999, not ann's id, so searching for zed must not show it.
        search.setText("zed");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(100);
        assertFalse(Host.describe(screen).contains("Zed Other"));
    }


    @Test
    public void aRotatedContactListShowsItsSearchTipAgainWhenTheAddScreenIsClosed() {
        host.signIn("ann@example.com", "secret12");
        // start leaves LinkManActivity current. recreate rebuilds it as a rotation does and
        // returns the new instance.
        host.start(LinkManActivity.class);
        // Rotated, then the add screen opened and closed: the list's search tip is back in the action bar.
        Activity screen = host.recreate();
        shadowOf(screen).clickMenuItem(LinkManFragment.ADD_MENU_ID);
        host.run(100);
        assertTrue(Host.describe(screen), Host.describe(screen).contains("添加联系人"));
        // Back closes the add screen and returns to the list.
        screen.onBackPressed();
        host.run(100);
        assertTrue(Host.describe(screen), Host.describe(screen).contains("请输入联系人用户名"));
        assertFalse(Host.describe(screen).contains("添加联系人"));
    }

    @Test
    public void receiversWithoutAnAccountAreEachStoredAfterASend() throws Exception {
        // What a multi-send stores of its receivers: neither has an account, so both have contactUserId 0.
        UmUserContacts.addAllLinkInToDb(BaseDBBean.getDatabaseHelper(), Arrays.asList(
                UmUserContacts.jsonToBean(new JSONObject().put("userId", 999).put("contactUserId", 0)
                        .put("contactsName", "Fay Sun").put("contactsEmail", "fay@example.com")),
                UmUserContacts.jsonToBean(new JSONObject().put("userId", 999).put("contactUserId", 0)
                        .put("contactsName", "Gus Ma").put("contactsEmail", "gus@example.com"))));
        // Both rows are read back for user 999 in insert order. Two rows with contactUserId 0 must
        // not collapse into one.
        assertEquals(Arrays.asList("fay@example.com", "gus@example.com"),
                UmUserContacts.getUmUserContacts(BaseDBBean.getDatabaseHelper(), null, 999, false).stream()
                        .map(UmUserContacts::getContactsEmail).collect(Collectors.toList()));
    }

    /** The tappable row of the contact shown under this name, or null. */
    private static View row(Activity screen, String name) {
        // The children are only the rows currently laid out, so a name that is off screen is not
        // found.
        ViewGroup list = screen.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.name);
            // contentEquals compares against the shown CharSequence, whatever its type.
            if (shown != null && name.contentEquals(shown.getText())) {
                // Returns the row's R.id.wap child, the view the tests click.
                return list.getChildAt(i).findViewById(R.id.wap);
            }
        }
        return null;
    }
}
