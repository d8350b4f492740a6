/*
 * Checks account flows of the app against a stub server started on a free port before each test
 * and stopped after it. The server holds ann and annco, two accounts on the same phone number, and
 * bob on another number. One test signs in with remember on, lets the next launch sign in by
 * itself, switches to the other account of ann's phone through the logout dialog, then signs out.
 * The other ends ann's sessions on the server and follows the app through its sign-in-again
 * dialog. The helpers reach screens by clicks, touches and host.run, and host.await polls until
 * the server's answer has arrived.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.samecellnumaccount.activity.SameCellNumAccountActivityV5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Host host = new Host();
    /**
     * Kept so that the expired-session test can end her sessions on the server.
     */
    private Store.User ann;

    @Before
    public void startServer() throws Exception {
        // Server.start(0) returns the port it bound; the app reads its server address from
        // app.server.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        // Same phone number as ann but type 2, so the account list of that phone must show both
        // accounts.
        Server.store.addUser("annco@example.com", "secret34", "13800000001", 2);
        Server.store.addUser("bob@example.com", "secret56", "13800000002", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /** Signs in on the shown LoginActivity and waits for MainActivity. */
    private Activity signIn(Activity login, String email, String password, boolean remember) {
        ((CleanableEditeTextView) login.findViewById(R.id.login_email_et)).getEditText().setText(email);
        ((PwdShowEditeTextView) login.findViewById(R.id.login_password_et)).getEditText().setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(remember);
        login.findViewById(R.id.login_submit).performClick();
        // The login screen starting another activity marks a finished sign-in; the activity
        // returned is whatever host.await yields, which the callers compare with MainActivity.
        return host.await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** MainActivity → user centre tab → settings → the logout entry, which opens LogoutDialog. */
    private Dialog openLogoutDialog(Activity main) {
        touch(main.findViewById(R.id.ll_bootommenu_item3)); // the user centre tab answers a touch
        host.run(100);
        main.findViewById(R.id.usercenter2_btn_set).performClick();
        // host.run returns the activity in front after the looper has run 100 ms, here the
        // settings screen.
        Activity setting = host.run(100);
        assertEquals(SettingActivity.class, setting.getClass());
        setting.findViewById(R.id.setting_btn_logout).performClick();
        host.run(100);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the text: the click goes to the nearest view that listens for it. */
    private static void clickText(View root, String text) {
        // contentEquals compares the CharSequence itself, so styled text still matches. From the
        // match the loop climbs to the first view with a click listener, or to the root when none
        // has one.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            return;
        }
        // The search goes on through the siblings after a match, so every TextView with this text
        // gets a click.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aUserSwitchesToTheOtherAccountOfHerPhoneThenSignsOutAndIsRememberedMeanwhile() {
        host.launch();
        // The first launch stops at the welcome screen; only the second launch reaches sign-in.
        host.run(1000); // the welcome screen of the first launch
        host.launch();
        // remember = true is what makes the launch below sign in without typing.
        Activity main = signIn(host.run(1000), "ann@example.com", "secret12", true);
        assertEquals(MainActivity.class, main.getClass());

        // Next launch: the remembered account signs in by itself
        host.launch();
        // The remembered account still passes through LoginActivity, which then starts
        // MainActivity by itself.
        Activity remembered = host.run(300);
        assertEquals(LoginActivity.class, remembered.getClass());
        assertEquals(MainActivity.class, host.await(() -> shadowOf(remembered).peekNextStartedActivity() != null).getClass());

        // Switch account: the accounts of ann's phone, as the server keeps them
        clickText(openLogoutDialog(host.current()).getWindow().getDecorView(), "切换账号");
        Activity accounts = host.run(100);
        assertEquals(SameCellNumAccountActivityV5.class, accounts.getClass());
        // The accounts come from the server, so the test waits for annco to appear before it reads
        // the screen.
        host.await(() -> Host.describe(accounts).contains("annco@example.com"));
        String shown = Host.describe(accounts);
        assertTrue(shown, shown.contains("个人用户") && shown.contains("企业用户") && shown.contains("ann@example.com"));
        assertTrue(shown, !shown.contains("bob@example.com"));
        clickText(accounts.getWindow().getDecorView(), "annco@example.com");
        Activity login = host.run(600);
        assertEquals(LoginActivity.class, login.getClass());
        // Choosing an account returns to sign-in with that account's e-mail already typed in.
        assertEquals("annco@example.com", ((CleanableEditeTextView) login.findViewById(R.id.login_email_et)).getEditText().getText().toString());
        // remember = false here, so this sign-in does not set up an automatic sign-in for annco.
        signIn(login, "annco@example.com", "secret34", false);
        assertEquals("annco@example.com", UserManager.getLoginEmail());

        // Sign out, confirmed in the second dialog
        clickText(openLogoutDialog(host.current()).getWindow().getDecorView(), "退出登录");
        // Signing out opens a second confirmation dialog; only its sure button signs the user out.
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        Activity out = host.run(100);
        assertEquals(LoginActivity.class, out.getClass());
        assertNull(UserManager.getUser());
    }

    @Test
    public void anExpiredSessionAsksTheUserToSignInAgain() {
        // Starts LoginActivity directly, so this test skips the launcher and the welcome screen.
        signIn(host.start(LoginActivity.class), "ann@example.com", "secret12", false);
        Server.store.endSessions(ann);

        // The next call that needs the session answers 401
        clickText(openLogoutDialog(host.current()).getWindow().getDecorView(), "切换账号");
        // The logout dialog was the latest dialog a moment ago, so the wait also requires the
        // relogin button.
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_notice_relogin_sure) != null);
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertEquals("登录已过期，请重新登录", ((TextView) relogin.findViewById(R.id.dialog_notice_relogin_msg)).getText().toString());
        relogin.findViewById(R.id.dialog_notice_relogin_sure).performClick();
        Activity login = host.run(600);
        assertEquals(LoginActivity.class, login.getClass());

        // Ending sessions does not block the account: a fresh sign-in reaches MainActivity again.
        assertEquals(MainActivity.class, signIn(login, "ann@example.com", "secret12", false).getClass());
    }

    private static void touch(View tab) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (1, 1), inside the view, make up a tap.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
