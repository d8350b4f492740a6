/*
 * Runs registration from the app's first launch: the welcome screen, then the login screen, then
 * RegistActivity with its person and company pages. It checks the protocol link by giving the
 * package manager a browser for the protocol URL and fetching the URL from the intent that the
 * click starts. It then registers a person with a wrong and then a right SMS code, and a company
 * account on the same phone. Finally it signs in with the company account on the login activity
 * kept from the start. page finds a page's view by RegistFragment.type, and fill requests a code
 * and waits for one more code to reach the phone.
 */
package com.dorrivik.yunhetong.regist.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.RegistActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;
import com.dorrivik.yunhetong.http.LxUrlUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        host.listenToPhones();
        // Server.start(0) returns the port it bound, and app.server is set to that loopback
        // address.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    @Test
    public void aNewUserReadsTheProtocolRegistersTwoAccountsOnHerPhoneAndSignsIn() throws Exception {
        host.launch();
        // The first launch shows only the welcome screen; the second reaches the login screen,
        // which is kept for the sign-in at the end.
        host.run(1000); // the welcome screen of the first launch
        host.launch();
        Activity login = host.run(1000);
        login.findViewById(R.id.regist).performClick();
        Activity regist = host.run(100);
        assertEquals(RegistActivity.class, regist.getClass());

        // The user protocol opens in the phone's browser, from the server
        String protocol = LxUrlUtil.getUrl(regist, R.string.url_user_protocol);
        // Registers a browser activity for the VIEW intent of the protocol URL, so the package
        // manager has an app that resolves the link the page starts.
        ResolveInfo browserApp = new ResolveInfo();
        browserApp.activityInfo = new ActivityInfo();
        browserApp.activityInfo.packageName = "com.android.browser";
        browserApp.activityInfo.name = "BrowserActivity";
        shadowOf(regist.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(protocol)), browserApp);
        View person = page(regist, 1);
        person.findViewById(R.id.protocol_link).performClick();
        Intent browser = shadowOf(regist).getNextStartedActivity();
        // The intent's data URL is fetched straight from the stub server, showing that the
        // protocol text is served there.
        try (InputStream in = new URL(browser.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
        }

        // A wrong SMS code is refused, the right one registers
        fill(person, "dora@example.com", "secret78", "13900000003");
        // Picks a code sure to differ from the one sent: 111111 when the sent code is 000000, and
        // 000000 otherwise.
        text(person, R.id.regist_auth_msg_et, host.smsCode("13900000003").equals("000000") ? "111111" : "000000");
        person.findViewById(R.id.regist_submit).performClick();
        host.await(() -> Host.describe(regist).contains("验证码错误"));
        assertTrue(Host.describe(regist).contains("验证码错误"));
        // A refused code must leave no account in the store.
        assertNull(Server.store.findByLoginEmail("dora@example.com"));
        text(person, R.id.regist_auth_msg_et, host.smsCode("13900000003"));
        person.findViewById(R.id.regist_submit).performClick();
        // Success shows a notice dialog, and clicking its confirm button has to finish the
        // registration activity.
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_notice_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog2_notice_sure).performClick();
        assertTrue(regist.isFinishing());

        // A company account on the same phone, from the second tab
        Activity regist2 = host.start(RegistActivity.class);
        regist2.findViewById(R.id.regist_company_tv).performClick();
        View company = page(regist2, 2);
        fill(company, "doraco@example.com", "secret90", "13900000003");
        // Same phone as Dora's: the server accepts a second account on one number, as the cellNum
        // check below confirms.
        text(company, R.id.regist_auth_msg_et, host.smsCode("13900000003"));
        company.findViewById(R.id.regist_submit).performClick();
        host.await(() -> Server.store.findByLoginEmail("doraco@example.com") != null);

        Store.User dora = Server.store.findByLoginEmail("dora@example.com");
        Store.User doraco = Server.store.findByLoginEmail("doraco@example.com");
        // The user types match the page types, 1 for a person and 2 for a company.
        assertEquals(1, dora.userType);
        assertEquals(2, doraco.userType);
        assertEquals("13900000003", doraco.cellNum);

        // The new account signs in
        ((CleanableEditeTextView) login.findViewById(R.id.login_email_et)).getEditText().setText("doraco@example.com");
        ((PwdShowEditeTextView) login.findViewById(R.id.login_password_et)).getEditText().setText("secret90");
        login.findViewById(R.id.login_submit).performClick();
        // host.await returns the activity that login started, which must be MainActivity, before
        // the session is compared.
        assertEquals(MainActivity.class, host.await(() -> shadowOf(login).peekNextStartedActivity() != null).getClass());
        assertEquals("doraco@example.com", UserManager.getLoginEmail());
        assertEquals("13900000003", UserManager.getCellNum());
    }

    /** The view of the registration page of this user type (1 person, 2 company). */
    private static View page(Activity regist, int type) {
        // Scans the attached support fragments for the RegistFragment of that type and returns its
        // root view, so each field is looked up inside the right page; with no such page it throws
        // an AssertionError.
        for (Fragment f : ((FragmentActivity) regist).getSupportFragmentManager().getFragments()) {
            if (f instanceof RegistFragment && ((RegistFragment) f).type == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Fills account, password and phone, and asks for the SMS code. */
    private void fill(View page, String email, String password, String phone) {
        text(page, R.id.regist_email_et, email);
        ((PwdShowEditeTextView) page.findViewById(R.id.regist_password_et)).getEditText().setText(password);
        text(page, R.id.regist_phone_et, phone);
        // Counting the codes before the click lets the wait tell a new code from an older one,
        // since Dora's phone receives codes twice in this test.
        int sent = host.smsCodes(phone).size();
        page.findViewById(R.id.regist_sendcodebt).performClick();
        host.await(() -> host.smsCodes(phone).size() > sent);
        assertNotNull(host.smsCode(phone));
    }

    /**
     * Email and phone fields are CleanableEditeTextView wrappers, so the text goes into their
     * inner EditText.
     */
    private static void text(View page, int id, String text) {
        ((CleanableEditeTextView) page.findViewById(id)).getEditText().setText(text);
    }
}
