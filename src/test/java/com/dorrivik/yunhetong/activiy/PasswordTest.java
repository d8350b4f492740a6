/*
 * Checks password flows of the app against a stub server, with host catching the SMS codes it
 * sends to the phones. Before each test the server holds ann and annco on one phone number, and
 * the first-launch welcome screen has already been passed. One test sets security questions behind
 * a phone code, including a wrong code and a lapsed phone check, then resets ann's forgotten
 * password by answering them. The other resets annco's password through a phone code and the
 * account chooser, then changes it while signed in, with a wrong old password first. Each test
 * checks the result on the server's users, not only on screen.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Host host = new Host();
    private Store.User ann;
    private Store.User annco;

    @Before
    public void startServer() throws Exception {
        // Started before the server and ended by hangUp() after it has stopped, so every code the
        // server sends during the test can be read with host.smsCode.
        host.listenToPhones();
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        annco = Server.store.addUser("annco@example.com", "secret34", "13800000001", 2);
        host.launch();
        // Gets the welcome screen out of the way, so openForgetPassword's launch lands on sign-in.
        host.run(1000); // the welcome screen of the first launch
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    @Test
    public void aUserSetsSecurityQuestionsAndLaterResetsHerForgottenPasswordWithThem() {
        Activity safe = openSafeSetting(host.signIn("ann@example.com", "secret12"));
        // No questions yet, so the safety screen shows them as not set.
        assertTrue(Host.describe(safe).contains("未设置"));
        safe.findViewById(R.id.safeset_btn_security).performClick();
        Activity security = host.run(100);
        assertEquals(SecurityActivity.class, security.getClass());

        // The code sent to her phone: a wrong one is refused
        security.findViewById(R.id.authcode).performClick();
        host.await(() -> host.smsCode("13800000001") != null);
        EditText code = (EditText) security.findViewById(R.id.authcode_et);
        // Always differs from the sent code: if that were 000000 the test types 111111, otherwise
        // 000000.
        code.setText(host.smsCode("13800000001").equals("000000") ? "111111" : "000000");
        security.findViewById(R.id.submit).performClick();
        host.await(() -> Host.describe(security).contains("验证码错误"));
        assertTrue(Host.describe(security).contains("验证码错误"));
        code.setText(host.smsCode("13800000001"));
        security.findViewById(R.id.submit).performClick();

        // Three of the server's questions, with their answers
        host.await(() -> security.findViewById(R.id.security_setting_q3) != null
                && ((Spinner) security.findViewById(R.id.security_setting_q3)).getCount() > 0);
        assertEquals(5, ((Spinner) security.findViewById(R.id.security_setting_q1)).getCount());
        answer(security, R.id.security_setting_q1_et, "王芳");
        answer(security, R.id.security_setting_q2_et, "李强");
        answer(security, R.id.security_setting_q3_et, "杭州");
        // Refused once (her phone's check has lapsed): the form stays open
        Server.store.mayEditPwdProtect.remove(ann.id);
        security.findViewById(R.id.submit).performClick();
        host.await(() -> Host.describe(security).contains("请先验证手机号"));
        assertFalse(Host.describe(security), security.isFinishing());
        // Once she is put back, the same form is sent again unchanged.
        Server.store.mayEditPwdProtect.add(ann.id);
        security.findViewById(R.id.submit).performClick();
        host.await(() -> security.isFinishing());
        // The server now keeps her three answers.
        assertEquals(3, ann.pwdProtect.size());
        host.await(() -> Host.describe(safe).contains("已设置"));
        assertTrue(Host.describe(safe).contains("已设置"));

        // Forgotten: her questions, as she set them, then a new password
        Activity forget = openForgetPassword();
        forget.findViewById(R.id.get_by_security).performClick();
        host.run(100); // ButterKnife takes no second click before the looper has run
        ((CleanableEditeTextView) forget.findViewById(R.id.find_password_security_username)).getEditText().setText("ann@example.com");
        forget.findViewById(R.id.next).performClick();
        // The questions come from the server once the account is known, so the test waits for the
        // first one to be laid out.
        host.await(() -> forget.findViewById(R.id.findpwd_by_security_q1) != null);
        assertEquals("您母亲的姓名是？", ((TextView) forget.findViewById(R.id.findpwd_by_security_q1)).getText().toString());
        assertEquals("您父亲的姓名是？", ((TextView) forget.findViewById(R.id.findpwd_by_security_q2)).getText().toString());
        ((EditText) forget.findViewById(R.id.findpwd_by_security_q1_et)).setText("王芳");
        ((EditText) forget.findViewById(R.id.findpwd_by_security_q2_et)).setText("李强");
        ((EditText) forget.findViewById(R.id.findpwd_by_security_q3_et)).setText("杭州");
        forget.findViewById(R.id.submit).performClick();
        resetPassword(forget, "ann@example.com", "newpass1");
        // Checked on the server's user, not on screen.
        assertTrue(ann.checkPassword("newpass1"));
    }

    @Test
    public void aUserResetsThePasswordOfOneAccountOfHerPhoneThenChangesItWhileSignedIn() {
        Activity forget = openForgetPassword();
        ((CleanableEditeTextView) forget.findViewById(R.id.phonenumber)).getEditText().setText("13800000001");
        forget.findViewById(R.id.authcode).performClick();
        host.await(() -> host.smsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.authcode_et)).setText(host.smsCode("13800000001"));
        forget.findViewById(R.id.submit).performClick();

        // The accounts of her phone, from the server: she picks the company one
        host.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Activity chooser = host.run(100);
        host.await(() -> Host.describe(chooser).contains("annco@example.com"));
        assertTrue(Host.describe(chooser).contains("ann@example.com"));
        clickText(chooser.getWindow().getDecorView(), "annco@example.com");
        assertTrue(chooser.isFinishing());
        // Robolectric passes no result back by itself, so the chooser's result code and intent are
        // handed to the reset page as its activity result.
        shadowOf(forget).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        host.run(100);
        resetPassword(forget, "annco@example.com", "newpass2");
        assertTrue(annco.checkPassword("newpass2"));
        // Only the chosen account changed; ann's password on the same phone is still the old one.
        assertTrue(ann.checkPassword("secret12"));

        // Signed in: a wrong old password is refused, the right one changes it
        openSafeSetting(host.signIn("annco@example.com", "newpass2")).findViewById(R.id.safeset_btn_pass).performClick();
        Activity password = host.run(100);
        assertEquals(ChangePasswordActivity.class, password.getClass());
        // secret34 was annco's password before the reset, so it is now the wrong old password.
        password(password, R.id.yht_changepassword1, "secret34");
        password(password, R.id.yht_changepassword2, "newpass3");
        password.findViewById(R.id.change_submit).performClick();
        host.await(() -> Host.describe(password).contains("原密码错误"));
        assertTrue(Host.describe(password).contains("原密码错误"));
        password(password, R.id.yht_changepassword1, "newpass2");
        password.findViewById(R.id.change_submit).performClick();
        host.await(() -> shadowOf(password).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class, host.run(100).getClass());
        assertTrue(annco.checkPassword("newpass3"));
    }

    /** MainActivity → user centre tab → settings → account safety. */
    private Activity openSafeSetting(Activity main) {
        assertEquals(MainActivity.class, main.getClass());
        touch(main.findViewById(R.id.ll_bootommenu_item3)); // the user centre tab answers a touch
        host.run(100);
        main.findViewById(R.id.usercenter2_btn_set).performClick();
        host.run(100).findViewById(R.id.setting_btn_safesetting).performClick();
        Activity safe = host.run(100);
        assertEquals(SafeSettingActivityV6.class, safe.getClass());
        return safe;
    }

    private Activity openForgetPassword() {
        // A new launch from the launcher icon, which after the welcome screen shows sign-in.
        host.launch();
        Activity login = host.run(300);
        login.findViewById(R.id.forget_password).performClick();
        Activity forget = host.run(100);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());
        return forget;
    }

    /** On the reset page of this account: twice the new password, then the notice and sign-in. */
    private void resetPassword(Activity forget, String account, String newPassword) {
        // The reset page appears only after the server's answer, so the test waits for it.
        host.await(() -> forget.findViewById(R.id.yht_username) != null);
        // The page names the account the reset applies to.
        assertEquals(account, ((TextView) forget.findViewById(R.id.yht_username)).getText().toString());
        password(forget, R.id.yht_resetpassword, newPassword);
        password(forget, R.id.yht_resetpassword2, newPassword);
        forget.findViewById(R.id.reset_submit).performClick();
        // Waits for the notice dialog itself, not for an earlier one that is still the latest.
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_notice_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_notice_sure).performClick();
        assertEquals(LoginActivity.class, host.run(100).getClass());
    }

    private static void password(Activity a, int id, String text) {
        ((PwdShowEditeTextView) a.findViewById(id)).getEditText().setText(text);
    }

    private static void answer(Activity a, int id, String text) {
        ((CleanableEditeTextView) a.findViewById(id)).getEditText().setText(text);
    }

    /** Taps the text: the click goes to the nearest view that listens for it. */
    private static void clickText(View root, String text) {
        // As in AccountTest: the click goes to the nearest ancestor with a click listener, and
        // every TextView with this text is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void touch(View tab) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), 50 ms apart, form a tap on the tab.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
