/*
 * Exercises the sub-user screen from both sides against a store seeded with five accounts: one
 * contact of the signed-in user, a pending request that she become another account's sub-user, and
 * an accepted link under a third. The long test first adds sub-users: an unregistered address that
 * is refused, one picked from contacts and one typed in. It then renames and deletes in the
 * sub-user tab, and agrees to one parent and removes the other in the parent tab. Each step is
 * checked in the list rows and in the store.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.bean.UmUserContacts;
import com.dorrivik.yunhetong.db.BaseDBBean;
import com.dorrivik.yunhetong.fragment.ParentUserListFragment;
import com.dorrivik.yunhetong.fragment.SubUserListFragment;
import com.dorrivik.yunhetong.fragment.SubUserMangerFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SubUserTest {
    private final Host host = new Host();
    private Store.User ann;
    private Store.User dave;
    private Store.User erin;

    @Before
    public void startServer() throws Exception {
        EventBus.getDefault().removeAllStickyEvents(); // a fresh start has none left by an earlier test
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Server.store.addContact(ann, "Bob Li", Server.store.addUser("bob@example.com", "secret12", "13800000002", 1));
        Server.store.addUser("carol@example.com", "secret12", "13800000003", 1);
        dave = Server.store.addUser("dave@example.com", "secret12", "13800000004", 1);
        erin = Server.store.addUser("erin@example.com", "secret12", "13800000005", 1);
        // Dave asks Ann to become his sub-user; Ann is already Erin's.
        Server.store.askSubUser(dave, ann, "Ann");
        // askSubUser returns the stored link. Setting its status to "2", the value the agree step
        // later asserts, makes this link start out as already accepted.
        Server.store.askSubUser(erin, ann, "Ann").status = "2";
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theParentAddsRenamesAndDeletesSubUsersAndTheSubUserAnswersAndUnlinksParents() {
        host.signIn("ann@example.com", "secret12");
        Activity screen = host.start(SubUserMangerActivity.class);

        // Add: an account that is not registered is refused and the form stays; then two that are.
        add(screen, "Nobody", "nobody@example.com");
        host.await(() -> Host.describe(screen).contains("该账号尚未注册"));
        // The refused address leaves no link with this user as parent.
        assertTrue(Server.store.subLinks.stream().noneMatch(l -> l.parentUserId == ann.id));
        // Bob is picked from the contacts (synced after sign-in).
        host.await(() -> UmUserContacts.getUmUserContacts(BaseDBBean.getDatabaseHelper(), null, UserManager.getUserId(), true).size() == 1);
        screen.findViewById(R.id.ly_subuser_add_linkman).performClick();
        Activity pick = host.run(100);
        assertEquals(LinkManActivity.class, pick.getClass());
        ((ListView) pick.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // The picker's result is delivered to the screen by hand through receiveResult, with the
        // picker's starting intent as the request.
        shadowOf(screen).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        host.run(100);
        assertEquals("bob@example.com", ((EditText) screen.findViewById(R.id.subuser_add_email_edit)).getText().toString());
        screen.findViewById(R.id.subuser_add_submit).performClick();
        // Leaving the add form is the sign that the server accepted the picked contact.
        host.await(() -> !(fragmentIn(screen) instanceof com.dorrivik.yunhetong.fragment.SubUserAddFragment));
        add(screen, "Carol", "carol@example.com");
        // Two links under this parent confirm both adds; the unregistered address added none.
        host.await(() -> Server.store.subLinks.stream().filter(l -> l.parentUserId == ann.id).count() == 2);

        // The sub-user tab lists what the server holds.
        Activity again = host.start(SubUserMangerActivity.class);
        ListView subs = list(again, SubUserListFragment.class);
        host.await(() -> row(subs, "Bob Li") >= 0 && row(subs, "Carol") >= 0);

        // Rename Bob.
        subs.performItemClick(null, row(subs, "Bob Li"), 0);
        host.run(100);
        EditText name = again.findViewById(R.id.add_linkman_dialog_username_edit);
        name.setText("Bob Lee");
        again.findViewById(R.id.add_linkman_dialog_sure).performClick();
        // The detail closes back to the manager fragment once the rename is saved; the same list
        // then shows the new name and the store holds it.
        host.await(() -> fragmentIn(again) instanceof SubUserMangerFragment);
        assertTrue(row(subs, "Bob Lee") >= 0);
        assertEquals("Bob Lee", link(ann, "bob@example.com").subUserName);

        // Delete Carol.
        subs.performItemClick(null, row(subs, "Carol"), 0);
        host.run(100);
        // Delete is a menu item of the opened detail, so it is clicked through the shadow rather
        // than through a view.
        shadowOf(again).clickMenuItem(SubUserMangerFragment.DEL_MENU_ID);
        host.await(() -> fragmentIn(again) instanceof SubUserMangerFragment);
        assertTrue(row(subs, "Carol") < 0);
        assertNull(link(ann, "carol@example.com"));

        // The parent tab: Ann agrees to Dave's request and unlinks herself from Erin.
        again.findViewById(R.id.auth_lm).performClick();
        ListView parents = list(again, ParentUserListFragment.class);
        // Both parents are listed: the pending request and the accepted link.
        host.await(() -> row(parents, "dave@example.com") >= 0 && row(parents, "erin@example.com") >= 0);
        parents.performItemClick(null, row(parents, "dave@example.com"), 0);
        host.run(100);
        TextView agree = again.findViewById(R.id.add_linkman_dialog_sure);
        assertEquals("同意", agree.getText().toString());
        agree.performClick();
        host.await(() -> fragmentIn(again) instanceof SubUserMangerFragment);
        assertEquals("2", Server.store.subLinks.stream().filter(l -> l.parentUserId == dave.id).findFirst().get().status);
        // Agreeing sets the link status to "2" and records the requester as this user's pid.
        assertEquals(Long.valueOf(dave.id), ann.pid);

        parents.performItemClick(null, row(parents, "erin@example.com"), 0);
        host.run(100);
        shadowOf(again).clickMenuItem(SubUserMangerFragment.DEL_MENU_ID);
        host.await(() -> fragmentIn(again) instanceof SubUserMangerFragment);
        assertTrue(row(parents, "erin@example.com") < 0);
        assertTrue(Server.store.subLinks.stream().noneMatch(l -> l.parentUserId == erin.id));
        // Unlinking removes every link under that parent and leaves a message for it with ext1Int
        // 304.
        assertTrue(Server.store.messages.stream().anyMatch(m -> m.receiveId == erin.id && m.ext1Int == 304));
        assertFalse(row(parents, "dave@example.com") < 0);
    }

    @Test
    public void aRotatedSubUserScreenShowsItsAddButtonAgainWhenADetailIsClosed() {
        Server.store.askSubUser(ann, Server.store.findByLoginEmail("bob@example.com"), "Bob Li");
        host.signIn("ann@example.com", "secret12");
        host.start(SubUserMangerActivity.class);
        // Rotated, then Bob's detail opened and closed: the list's add button is back.
        Activity screen = host.recreate();
        ListView subs = list(screen, SubUserListFragment.class);
        host.await(() -> row(subs, "Bob Li") >= 0);
        subs.performItemClick(null, row(subs, "Bob Li"), 0);
        host.run(100);
        // Host.describe is also the failure message, so a miss prints the screen's text.
        assertFalse(Host.describe(screen), Host.describe(screen).contains("添加"));
        screen.onBackPressed();
        host.run(100);
        assertTrue(Host.describe(screen), Host.describe(screen).contains("添加"));
    }

    /**
     * Opens the add form through the manager's add menu item, fills the name and address, and
     * submits. Callers wait for the outcome themselves, since it may be a refusal or a success.
     */
    private void add(Activity screen, String name, String email) {
        shadowOf(screen).clickMenuItem(SubUserMangerFragment.ADD_MENU_ID);
        host.run(100);
        ((EditText) screen.findViewById(R.id.subuser_add_username_edit)).setText(name);
        ((EditText) screen.findViewById(R.id.subuser_add_email_edit)).setText(email);
        screen.findViewById(R.id.subuser_add_submit).performClick();
    }

    private static Fragment fragmentIn(Activity screen) {
        // The fragment in the content frame shows which part of the screen is on view: the manager
        // after a detail closes, or the add form while adding.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list of the tab that the given fragment shows. */
    private static ListView list(Activity screen, Class<? extends Fragment> tab) {
        // The first fragment of the given class is used, and it must already have a view.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** The position of the row showing this name, or -1. */
    private static int row(ListView list, String name) {
        // A list with no adapter yet has no rows, so callers polling through await get -1 until it
        // loads.
        if (list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position, so rows off screen are checked too;
            // getText gives a CharSequence, hence contentEquals.
            TextView shown = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            if (name.contentEquals(shown.getText())) return i;
        }
        return -1;
    }

    private static Store.SubLink link(Store.User parent, String subEmail) {
        // Returns null when no link joins the two accounts; the sub account itself must exist in
        // the store.
        Store.User sub = Server.store.findByLoginEmail(subEmail);
        return Server.store.subLinks.stream()
                .filter(l -> l.parentUserId == parent.id && l.subUserId == sub.id).findFirst().orElse(null);
    }
}
