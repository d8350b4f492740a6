/*
 * Checks the phone-change flow against the stub server. host.listenToPhones runs before the server
 * starts so that codes sent by SMS can be read back through host.smsCode, and host.hangUp runs
 * after the server stops. The first test proves Ann's old phone, after a wrong code is refused. It
 * then rejects a new number that Bob already holds, binds a free number, and checks the store,
 * UserManager and the phone screen. The second test signs in an account created without a phone
 * and expects the phone screen's text for that case.
 */
package com.dorrivik.yunhetong.phonebind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.ChangePhoneNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private final Host host = new Host();
    private Store.User ann;

    @Before
    public void startServerAndSignIn() throws Exception {
        host.listenToPhones();
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    @Test
    public void aUserProvesTheOldPhoneThenBindsANewOne() {
        Activity phone = host.start(ChangePhoneNumberActivity.class);
        phone.findViewById(R.id.changephone_btn_change).performClick();
        Activity bind = host.run(100);
        assertEquals(BindPhoneActivity.class, bind.getClass());

        // Old phone: a wrong code is refused, the right one leads to the new phone
        bind.findViewById(R.id.yht_changephonebycard_form_sendcode).performClick();
        host.await(() -> host.smsCode("13800000001") != null);
        String code = host.smsCode("13800000001");
        EditText codeEt = (EditText) bind.findViewById(R.id.yht_changephonebycard_form_auth_msg_et);
        // The wrong code always differs from the real one: if the real code is 123456 the test
        // enters 654321, and otherwise it enters 123456.
        codeEt.setText(code.equals("123456") ? "654321" : "123456");
        bind.findViewById(R.id.change_bindphone_byoldphone).performClick();
        host.await(() -> Host.describe(bind).contains("验证码错误"));
        // The new phone field appears only after the old phone is proven, so its absence shows the
        // wrong code did not pass.
        assertTrue(bind.findViewById(R.id.newphone) == null);
        codeEt.setText(code);
        bind.findViewById(R.id.change_bindphone_byoldphone).performClick();
        host.await(() -> bind.findViewById(R.id.newphone) != null);

        // New phone: a number another account has is refused, a free one is bound
        EditText newPhone = (EditText) bind.findViewById(R.id.newphone);
        newPhone.setText("13800000002");
        bind.findViewById(R.id.sendidencode_bt).performClick();
        host.await(() -> Host.describe(bind).contains("该手机号已被绑定"));
        newPhone.setText("13900000009");
        bind.findViewById(R.id.sendidencode_bt).performClick();
        host.await(() -> host.smsCode("13900000009") != null);
        ((EditText) bind.findViewById(R.id.newphone_code)).setText(host.smsCode("13900000009"));
        bind.findViewById(R.id.changenewbindphone).performClick();
        // Binding finishes the screen, so isFinishing marks the end of the flow before the stored
        // number is checked.
        host.await(() -> bind.isFinishing());

        assertEquals("13900000009", ann.cellNum);
        assertEquals("13900000009", UserManager.getCellNum());
        // A freshly started phone screen also shows the number in the form that
        // UserManager.getOmitCellNum gives.
        assertTrue(Host.describe(host.start(ChangePhoneNumberActivity.class)).contains(UserManager.getOmitCellNum()));
    }

    @Test
    public void anAccountWithoutAPhoneOpensThePhoneScreen() {
        // The null phone number gives an account that has no phone bound.
        Server.store.addUser("cid@example.com", "secret12", null, 1);
        host.signIn("cid@example.com", "secret12");
        assertTrue(Host.describe(host.start(ChangePhoneNumberActivity.class)).contains("一个手机号可以注册"));
    }
}
