/*
 * Robolectric tests of adding reminders to a contract from the notice list screen, run against a
 * stub server. Each test seeds two users and one contract between them, then signs in as the first
 * user. It opens the notice list, picks the contract's row and opens the reminder form through the
 * list's menu item. confirm sends the form through its confirm item, and awaitList waits for the
 * list that comes back once the add is answered. The checks read both the screen's text and the
 * notices the server stored.
 */
package com.dorrivik.yunhetong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.NoticeListActivity;
import com.dorrivik.yunhetong.contract.fragment.ContractListOutFragment;
import com.dorrivik.yunhetong.contract.fragment.ContractNoticeListFragment;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** Reminders on a contract: the contract list's "提醒列表", a contract, "添加提醒", then confirm. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingTest {
    private final Host host = new Host();
    /**
     * The seeded contract. Its id is compared with the stored reminder's contractId.
     */
    private Store.Contract lease;

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        lease = new Store.Contract();
        // nextId supplies the id under which the contract is put into the store's map below.
        lease.id = Server.store.nextId();
        lease.title = "租赁合同";
        lease.fromUid = ann.id;
        // Created and modified share one timestamp.
        lease.gmtCreate = lease.gmtModify = System.currentTimeMillis();
        lease.parters.add(parter(ann.id, 1));
        lease.parters.add(parter(bob.id, 0));
        // The contract is keyed by its id in the store's map. The list screen later shows it as
        // 租赁合同.
        Server.store.contracts.put(lease.id, lease);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    private static Store.Parter parter(long userId, int roleId) {
        Store.Parter p = new Store.Parter();
        p.id = Server.store.nextId();
        p.userId = userId;
        p.roleId = roleId;
        p.rowsStatus = 1;
        p.colsStatus = 2;
        return p;
    }

    private static Fragment shown(Activity ac) {
        // Returns the fragment placed in content_frame at the moment of the call. That is the
        // contract's reminder list or the reminder form, depending on how far the test has gone.
        return ((AppCompatActivity) ac).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private Activity confirm(Activity notices) {
        // Selecting the confirm item directly on the form fragment bypasses the action bar.
        // run(300) then lets the send begin and returns the top activity.
        shown(notices).onOptionsItemSelected(new RoboMenuItem(NoticeSettingFragment.SURE_MENU_ID));
        return host.run(300);
    }

    /** The form shows its own title too: wait for the list that the answered add opens, with the row. */
    private void awaitList(Activity notices, String title) {
        host.await(() -> shown(notices) instanceof ContractNoticeListFragment
                && Host.describe(notices).contains(title));
    }

    @Test
    public void theUserSetsTwoRemindersOnAContract() {
        Activity main = host.signIn("ann@example.com", "secret12");
        HomeTest.tap(host, main.findViewById(R.id.ll_bootommenu_item2));
        // Only the contract list fragment handles the notice-list item, so the loop finds it among
        // the activity's fragments.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContractListOutFragment) {
                f.onOptionsItemSelected(new RoboMenuItem(ContractListOutFragment.Notice_List_MENU_ID));
            }
        }
        // The item starts NoticeListActivity, and run returns it once it is on top.
        Activity notices = host.run(200);
        assertEquals(NoticeListActivity.class, notices.getClass());
        host.await(() -> Host.describe(notices).contains("租赁合同"));

        RecyclerView contracts = notices.findViewById(R.id.swipe_target);
        // The first row is the one seeded contract. Tapping it opens its reminders, whose
        // empty-state text the next line waits for.
        contracts.getChildAt(0).performClick();
        host.await(() -> Host.describe(notices).contains("没有最新提醒"));

        // The first reminder keeps the day the screen offers (tomorrow).
        shown(notices).onOptionsItemSelected(new RoboMenuItem(ContractNoticeListFragment.SETTING_MENU_ID));
        host.run(200);
        ((EditText) notices.findViewById(R.id.notice_setting_title)).setText("提醒对方签署");
        confirm(notices);
        awaitList(notices, "提醒对方签署");

        // The second one takes its day from the date picker.
        shown(notices).onOptionsItemSelected(new RoboMenuItem(ContractNoticeListFragment.SETTING_MENU_ID));
        host.run(200);
        ((EditText) notices.findViewById(R.id.notice_setting_title)).setText("续租前一个月");
        EditText time = notices.findViewById(R.id.notice_setting_time);
        // A touch down on the time field opens the date picker, so the latest dialog is that
        // picker.
        time.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picked day is 30 days from today. Calendar months are zero-based and updateDate
        // takes them the same way, so the fields of day go in unchanged.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button writes the picked day into the time field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(50);
        // The form shows the picked day as yyyy-M-d; the list row shows the stored day as yyyy-MM-dd.
        String chosen = String.format("%tF", day);
        // chosen, formatted by %tF as yyyy-MM-dd, is the text the list row is expected to show
        // after this send.
        confirm(notices);
        awaitList(notices, "续租前一个月");

        String shownList = Host.describe(notices);
        // The message argument prints the whole screen text if either reminder is missing.
        assertTrue(shownList, shownList.contains("提醒对方签署") && shownList.contains(chosen));
        assertEquals(2, Server.store.notices.size());
        // The assertions take index 1 as the second reminder sent.
        assertEquals(lease.id, Server.store.notices.get(1).contractId);
        assertEquals("续租前一个月", Server.store.notices.get(1).title);
    }

    @Test
    public void aReminderWithoutTextIsNotSent() {
        Activity notices = host.signIn("ann@example.com", "secret12");
        // The notice list is started directly instead of through the contract tab.
        notices = host.start(NoticeListActivity.class);
        // notices is reassigned above, so it is not effectively final. This copy is what the
        // lambdas below can capture.
        Activity list = notices;
        host.await(() -> Host.describe(list).contains("租赁合同"));
        ((RecyclerView) list.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        host.run(300);
        shown(list).onOptionsItemSelected(new RoboMenuItem(ContractNoticeListFragment.SETTING_MENU_ID));
        host.run(200);

        // The title is left empty. Confirming should only show the form's prompt, and nothing
        // should be stored.
        confirm(list);

        assertTrue(Host.describe(list).contains("请输入提醒内容"));
        assertTrue(Server.store.notices.isEmpty());
    }
}
