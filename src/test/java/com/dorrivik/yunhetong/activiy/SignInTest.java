/*
 * Drives the sign-in screen against the stub server in two cases. A correct password leads to the
 * main screen and fills in the email and phone stored for the account. A wrong password keeps the
 * sign-in screen with its error and leaves no user. Both cases go through one helper that fills
 * both fields, taps submit and waits on a condition the caller chooses.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.view.PwdShowEditeTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /**
     * answered is the caller's sign that the server's reply has been handled: a started screen on
     * success, or the error text on failure.
     */
    private Activity signIn(String email, String password, BooleanSupplier answered) {
        Activity login = host.start(LoginActivity.class);
        ((CleanableEditeTextView) login.findViewById(R.id.login_email_et)).getEditText().setText(email);
        EditText pwd = ((PwdShowEditeTextView) login.findViewById(R.id.login_password_et)).getEditText();
        pwd.setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return host.await(answered);
    }

    @Test
    public void aRegisteredUserSignsInAndGetsTheDetailTheServerStored() {
        Activity shown = signIn("ann@example.com", "secret12",
                () -> shadowOf(host.current()).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, shown.getClass());
        // The phone number was only ever given to the store, so seeing it here shows that the user
        // detail came from the server's reply.
        assertEquals("ann@example.com", UserManager.getLoginEmail());
        assertEquals("13800000001", UserManager.getCellNum());
    }

    @Test
    public void aWrongPasswordKeepsTheUserOnTheSignInScreen() {
        Activity shown = signIn("ann@example.com", "wrong-one",
                () -> Host.describe(host.current()).contains("用户名或密码错误"));

        assertEquals(LoginActivity.class, shown.getClass());
        assertTrue(Host.describe(shown).contains("用户名或密码错误"));
        // A refused password keeps no user object.
        assertNull(UserManager.getUser());
    }
}
