package com.dorrivik.yunhetong.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.CreateSignActivity;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.bean.contract.ContractParter;
import com.dorrivik.yunhetong.contract.activity.CreateContractTest;
import com.dorrivik.yunhetong.contract.fragment.ContractListTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private final Host host = new Host();
    private String base;
    private Store.User ann;
    private Store.Contract lease;
    private Store.Contract loan;

    @Before
    public void startServerAndSignIn() throws Exception {
        host.listenToPhones();
        base = "http://127.0.0.1:" + Server.start(0);
        System.setProperty("app.server", base);
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        lease = new Store.Contract();
        lease.id = Server.store.nextId();
        lease.title = "房屋租赁合同";
        lease.fromUid = bob.id;
        lease.gmtCreate = lease.gmtModify = System.currentTimeMillis();
        lease.parters.add(parter(bob.id, 1, 1, true));
        lease.parters.add(parter(ann.id, 0, 2, false));
        // Carl only reads it (查看中)
        lease.parters.add(parter(Server.store.addUser("carl@example.com", "secret12", "13800000003", 1).id, 0, 1, false));
        lease.parters.get(2).colsStatus = 2;
        Server.store.contracts.put(lease.id, lease);
        // Bob, who sends the loan, hasn't signed it yet
        loan = ContractListTest.contract("借款合同", bob, ann, 2, 20, 2, 20);

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        // the sign screens post sticky refresh events that no later test should get
        EventBus.getDefault().removeAllStickyEvents();
        Server.stop();
        host.hangUp();
    }

    @Test
    public void aUserDrawsTwoSignsManagesThemAndSignsAContractWithAnSmsCode() throws Exception {
        drawAndSave();
        drawAndSave();
        List<Store.Sign> signs = new ArrayList<>(Server.store.signs.values());
        assertEquals(2, signs.size());
        assertTrue(signs.get(0).isDefault);

        // 签章管理: the second sign becomes the default, the first one is deleted
        Activity list = host.start(SignListActivity.class);
        host.await(() -> rows(host.current()).getChildCount() == 2);
        assertTrue(Host.describe(list).contains("默认签名"));
        rows(list).getChildAt(1).findViewById(R.id.set_default).performClick();
        host.await(() -> signs.get(1).isDefault);
        assertFalse(signs.get(0).isDefault);
        rows(list).getChildAt(0).findViewById(R.id.del).performClick();
        dialogWith(R.id.comfire_alert_d2_sure).findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> Server.store.signs.size() == 1);
        assertTrue(Server.store.signs.containsKey(signs.get(1).id));

        // Signing: choose the sign for the contract the server keeps for Ann
        Dialog sms = signing(list, lease);
        String code = host.smsCode("13800000001");

        // An empty code is refused on the phone and not sent; a wrong one is refused by the server
        enter(sms, "");
        host.run(500);
        assertTrue(Host.describe(host.current()).contains("验证码不能为空"));
        assertFalse(Host.describe(host.current()).contains("验证码错误"));
        enter(sms, code.equals("123456") ? "654321" : "123456");
        host.await(() -> Host.describe(host.current()).contains("验证码错误"));
        assertFalse(lease.parters.get(1).signed);

        enter(sms, code);
        host.await(() -> lease.parters.get(1).signed && !sms.isShowing());
        assertEquals(Long.valueOf(signs.get(1).id), lease.parters.get(1).signId);
        // Bob had signed: complete (签署完成) for both, which Carl reads, and the sign log names Ann's step
        assertEquals(3, lease.parters.get(1).rowsStatus);
        assertEquals(32, lease.parters.get(1).colsStatus);
        assertEquals(32, lease.parters.get(0).colsStatus);
        assertEquals(33, lease.parters.get(2).colsStatus);
        assertEquals(108, lease.log.get(0).optCode);
        assertEquals(ann.id, lease.log.get(0).userId);

        // Bob still has to sign the loan: Ann has signed (我已签), Bob is asked to (要我签)
        Dialog sms2 = signing(list, loan);
        enter(sms2, host.smsCode("13800000001"));
        host.await(() -> loan.parters.get(1).signed && !sms2.isShowing());
        assertEquals(10, loan.parters.get(1).colsStatus);
        assertEquals(20, loan.parters.get(0).colsStatus);
    }

    /** Chooses Ann's sign for c and asks to sign: the SMS dialog, once its code was sent. */
    private Dialog signing(Activity from, Store.Contract c) throws Exception {
        SignListActivity.start(from, myParter(c), SignListActivity.SignOption.CHOOSE);
        return chooseAndSign(host, "13800000001");
    }

    /**
     * In the sign chooser, which the host has just been asked for: takes the user's one sign and
     * asks to sign with it; the SMS dialog, once its code was sent to the phone.
     */
    public static Dialog chooseAndSign(Host host, String phone) {
        int sent = host.smsCodes(phone).size();
        Activity choose = host.run(100);
        // the sign's row, not the empty view that the list shows until the server answers
        host.await(() -> rows(host.current()).getChildCount() == 1 && rows(host.current()).getChildAt(0).findViewById(R.id.sign) != null);
        rows(choose).getChildAt(0).performClick();
        Activity sign = host.run(100);
        assertEquals(HtmlSignActivity.class, sign.getClass());
        shadowOf(sign).clickMenuItem(1);
        // the dialog asks the server to send the code as it opens
        host.await(() -> host.smsCodes(phone).size() > sent);
        return dialogWith(R.id.sms_code_et);
    }

    /** A sign that the user drew earlier (签章管理), a 1x1 PNG. */
    public static void addSign(Store.User u) {
        Store.Sign s = new Store.Sign();
        s.id = Server.store.nextId();
        s.userId = u.id;
        s.image = CreateContractTest.PNG;
        s.isDefault = true;
        Server.store.signs.put(s.id, s);
    }

    public static void enter(Dialog sms, String code) {
        ((EditText) sms.findViewById(R.id.sms_code_et)).setText(code);
        sms.findViewById(R.id.send_smscode_btn).performClick();
    }

    private void drawAndSave() {
        int before = Server.store.signs.size();
        Activity create = host.start(CreateSignActivity.class);
        host.run(100);
        View pad = create.findViewById(R.id.id_sign_view);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 30, 0));
        create.findViewById(R.id.create_sign_apply).performClick();
        host.await(() -> Server.store.signs.size() == before + 1 && create.isFinishing());
    }

    /** The last dialog shown that holds the view id (progress dialogs come and go meanwhile). */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    private static RecyclerView rows(Activity list) {
        return (RecyclerView) list.findViewById(R.id.swipe_target);
    }

    /** Ann's row of the contract, as the contract screen gets it from the server. */
    private ContractParter myParter(Store.Contract contract) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/contract/getparter/cid?contractId=" + contract.id).openConnection();
        c.setRequestProperty("token", SessionManager.getToken());
        try (InputStream in = c.getInputStream()) {
            return ContractParter.jsonToObjt(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    private static Store.Parter parter(long userId, int roleId, int rowsStatus, boolean signed) {
        Store.Parter p = new Store.Parter();
        p.id = Server.store.nextId();
        p.userId = userId;
        p.roleId = roleId;
        p.rowsStatus = rowsStatus;
        p.colsStatus = signed ? 10 : 20;
        p.signed = signed;
        return p;
    }
}
