/*
 * Drives the bound-phone change screen end to end against a local stub server whose address
 * reaches the app through the app.server system property. Each test marks a store user as
 * authenticated with name and card pairs, signs in and walks from the phone screen to the ID page
 * of BindPhoneActivity. It then submits a mismatching number before the right one. The person case
 * goes on to request an SMS code that the host catches, binds a new phone and compares the store
 * with UserManager. The company case checks that the store's phoneChangeChecked flag flips only
 * after the matching code.
 */
package com.dorrivik.yunhetong.phonebind.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.ChangePhoneNumberActivity;
import com.dorrivik.yunhetong.phonebind.activity.BindPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

/** Changing the bound phone by the ID card (a person) or the organisation code (a company). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneByCardTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        // Makes the SMS codes that the server sends during the test readable through host.smsCode.
        host.listenToPhones();
        // Server.start(0) returns the port it bound, and app.server is pointed at that port on the
        // loopback address.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
    }

    @After
    public void stopServer() {
        Server.stop();
        host.hangUp();
    }

    @Test
    public void anAuthenticatedPersonProvesTheIdCardThenBindsANewPhone() {
        // The trailing 1 makes Ann a personal account with relName and idCard entries, while the
        // company test passes 2 with corpName and corpCode.
        Store.User ann = authenticated(Server.store.addUser("ann@example.com", "secret12", "13800000001", 1),
                "relName", "李安", "idCard", "11010519491231002X");
        Activity bind = openByCard("ann@example.com");

        // An ID number that is not the authenticated one is refused
        form(bind, "李安", "110105194912310039");
        host.await(() -> Host.describe(bind).contains("姓名或证件号码与实名认证信息不一致"));
        assertTrue(Host.describe(bind).contains("姓名或证件号码与实名认证信息不一致"));
        // The new-phone field appears only once the card check passes, so its absence shows that
        // the mismatch stopped the flow.
        assertNull(bind.findViewById(R.id.newphone));

        // The stored number ends in an upper-case X, yet this lower-case x is accepted, as the
        // wait for the new-phone field shows.
        form(bind, "李安", "11010519491231002x");
        host.await(() -> bind.findViewById(R.id.newphone) != null);
        ((EditText) bind.findViewById(R.id.newphone)).setText("13900000009");
        bind.findViewById(R.id.sendidencode_bt).performClick();
        // The code is read back from the host only after the server has sent it to the new number.
        host.await(() -> host.smsCode("13900000009") != null);
        ((EditText) bind.findViewById(R.id.newphone_code)).setText(host.smsCode("13900000009"));
        bind.findViewById(R.id.changenewbindphone).performClick();
        // The bind screen finishing marks success; only then are the store's cellNum and the
        // session's number compared.
        host.await(bind::isFinishing);

        assertEquals("13900000009", ann.cellNum);
        assertEquals("13900000009", UserManager.getCellNum());
    }

    @Test
    public void anAuthenticatedCompanyProvesItsOrganisationCode() {
        Store.User acme = authenticated(Server.store.addUser("acme@example.com", "secret12", "13800000011", 2),
                "corpName", "北京云合科技有限公司", "corpCode", "MA01ABCD-2");
        Activity bind = openByCard("acme@example.com");

        // A code that is not the authenticated one is refused
        form(bind, "北京云合科技有限公司", "MA01ABCE-2");
        host.await(() -> Host.describe(bind).contains("企业名称或证件号码与实名认证信息不一致"));
        assertTrue(Host.describe(bind).contains("企业名称或证件号码与实名认证信息不一致"));
        assertNull(bind.findViewById(R.id.newphone));
        // The flag is still false after a refused code, and it must become true only after the
        // matching one below.
        assertTrue(!acme.phoneChangeChecked);

        form(bind, "北京云合科技有限公司", "MA01ABCD-2");
        host.await(() -> bind.findViewById(R.id.newphone) != null);
        assertTrue(acme.phoneChangeChecked);
    }

    /**
     * Sets certStatus to "2" and copies auth as key, value pairs into the user's auth map, so auth
     * must hold an even number of strings: four strings give two entries, such as relName and
     * idCard.
     */
    private static Store.User authenticated(Store.User u, String... auth) {
        u.certStatus = "2";
        for (int i = 0; i < auth.length; i += 2) {
            u.auth.put(auth[i], auth[i + 1]);
        }
        return u;
    }

    /** Signs in, opens the bound phone screen and turns to the ID way of proving who one is. */
    private Activity openByCard(String email) {
        host.signIn(email, "secret12");
        Activity phone = host.start(ChangePhoneNumberActivity.class);
        // The change button opens BindPhoneActivity, which host.run(100) hands back as the
        // activity now in front.
        phone.findViewById(R.id.changephone_btn_change).performClick();
        Activity bind = host.run(100);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // Switches to the ID way; the second run's result is ignored, because bind stays the
        // activity that is checked.
        bind.findViewById(R.id.ll_id_check).performClick();
        host.run(100);
        return bind;
    }

    private void form(Activity bind, String name, String number) {
        ((EditText) bind.findViewById(R.id.yht_changephonebycard_form_name)).setText(name);
        ((EditText) bind.findViewById(R.id.yht_changephonebycard_form_card_number)).setText(number);
        // the page of the ID way holds the only "next" of the screen
        bind.findViewById(R.id.next).performClick();
    }
}
