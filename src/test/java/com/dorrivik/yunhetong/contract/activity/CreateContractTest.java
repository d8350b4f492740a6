/*
 * Walks one picture contract from creation to completion against a stub server with two users. The
 * upload screen first refuses an empty choice. It then uploads two pictures and creates the titled
 * contract, and the detail screen shows the creation step and the offered actions. The drafter
 * signs with an SMS code after a wrong code is refused, then sends the contract to the second
 * user, who signs too. Finally both contract lists show the completed state as an icon. Shared
 * helpers from other test classes open the contract tab, find rows and drive signing.
 */
package com.dorrivik.yunhetong.contract.activity;

import static com.dorrivik.yunhetong.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.MutiImageContract.MultiImageUploadActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.contract.fragment.ContractDetailTest;
import com.dorrivik.yunhetong.contract.fragment.ContractListTest;
import com.dorrivik.yunhetong.contract.fragment.ContractOptTest;
import com.dorrivik.yunhetong.contractsend.activity.ContractMultiSendActivityV5;
import com.dorrivik.yunhetong.sign.activity.SignTest;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CreateContractTest {
    /** A 1x1 PNG. */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final Host host = new Host();
    private String base;
    private Store.User bob;
    /**
     * Filled in setUp. Tests compare the ids of these users and read their store records, which
     * the server updates as requests arrive.
     */
    private Store.User ann;

    @Before
    public void startServerAndSignIn() throws Exception {
        base = "http://127.0.0.1:" + Server.start(0);
        System.setProperty("app.server", base);
        // host.hangUp in tearDown ends what host.listenToPhones starts. host.smsCode later reads
        // the code sent to a number.
        host.listenToPhones();
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
        // The phone listening is ended after the server stops, mirroring the setup.
        host.hangUp();
    }

    @Test
    public void aUserMakesAContractOfTwoPicturesSignsItAndSendsItForSigning() throws Exception {
        // 首页 "创建合同" → 相册图片合同; the picker is a stand-in: the test hands back two pictures
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        // The latest dialog is the one opened by the create button, and dialog_add_contract_way5
        // is its picture-contract choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way5).performClick();
        Activity picker = host.await(() -> host.current() instanceof MultiImageSelectorActivity);
        // The upload screen stays behind the picker, so it is located through MActivityManager
        // rather than as the current activity.
        Activity upload = MActivityManager.findActivityByType(ac -> ac instanceof MultiImageUploadActivity);

        // The user leaves the picker without a choice: uploading nothing is refused
        pick(upload, picker, Activity.RESULT_CANCELED, null);
        // Menu item 1 is the action that uploads the chosen pictures, as the later call after a
        // real choice shows.
        shadowOf(upload).clickMenuItem(1);
        host.run(100);
        assertTrue(Host.describe(upload).contains("未选中任何图片"));

        // The add tile opens the picker again; this time two pictures are chosen
        RecyclerView grid = upload.findViewById(R.id.id_image_list);
        // With no pictures chosen, the grid's first child is the add tile.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        // The test waits for a picker that differs from the first one, which pick has already
        // finished.
        Activity picker2 = host.await(() -> host.current() != picker);
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("page1.png"));
        pictures.add(picture("page2.png"));
        pick(upload, picker2, Activity.RESULT_OK, pictures);
        host.run(100);
        // Worked count: the two chosen pictures plus the add tile make 3 grid items.
        assertEquals(3, grid.getAdapter().getItemCount());
        shadowOf(upload).clickMenuItem(1);
        host.await(() -> find(upload.getWindow().getDecorView(), "创建合同") != null);
        // One stored file per chosen picture, two in all, before the contract itself is created.
        assertEquals(2, Server.store.files.size());

        // find returns the first EditText in the window, which is the title field of the create
        // form.
        EditText title = (EditText) find(upload.getWindow().getDecorView(), EditText.class);
        title.setText("设备采购合同");
        find(upload.getWindow().getDecorView(), "创建合同").performClick();
        Activity detail = host.await(() -> host.current() instanceof MyContractActivity);
        assertEquals(1, Server.store.contracts.size());
        Store.Contract made = Server.store.contracts.values().iterator().next();
        assertEquals("设备采购合同", made.title);
        // The new contract must carry both uploaded pictures, counted through the store's image
        // list for its id.
        assertEquals(2, Server.store.contractImages.get(made.id).size());
        // 合同信息 lists the step that made it, with its user
        detail.findViewById(R.id.contract_info).performClick();
        host.await(() -> Host.describe(detail).contains("创建合同"));
        String steps = Host.describe(detail);
        // The described text is passed as the message, so a failure shows what the screen actually
        // listed.
        assertTrue(steps, steps.contains("创建合同") && steps.contains("ann@example.com"));
        detail.findViewById(R.id.contract_detail).performClick();

        // A new draft is 可编辑: 发送 (to read), 签署并发送 and 删除 (编辑 and 律师服务 are for text contracts)
        host.run(100);
        assertEquals(List.of(19, 2, 3), ContractOptTest.offered(detail));

        // 签署并发送: Ann signs (a wrong code is refused), then the sign screen's 发送 sends it to Bob
        SignTest.addSign(ann);
        shadowOf(detail).clickMenuItem(2);
        Dialog sms = SignTest.chooseAndSign(host, "13800000001");
        String code = host.smsCode("13800000001");
        // Picks a code that is always wrong: if the real code is 123456 the test enters 654321,
        // otherwise it enters 123456.
        SignTest.enter(sms, code.equals("123456") ? "654321" : "123456");
        host.await(() -> Host.describe(host.current()).contains("验证码错误"));
        // Party 0 is the drafter's own party. It must stay unsigned after the wrong code.
        Store.Parter own = made.parters.get(0);
        assertFalse(own.signed);
        SignTest.enter(sms, code);
        // Waits for both the server-side signature and the closing of the SMS dialog, so the next
        // menu click reaches the sign screen.
        host.await(() -> own.signed && !sms.isShowing());
        shadowOf(host.current()).clickMenuItem(3);
        Activity send = host.run(100);
        assertEquals(ContractMultiSendActivityV5.class, send.getClass());
        EditText who = ((CleanableEditeTextView) send.findViewById(R.id.username_et)).getEditText();
        who.setText("bob@example.com");
        // The search action sends the typed address to be looked up. The found user then appears
        // as a TextView, which the next line waits for.
        who.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.await(() -> Host.describe(send).contains("TextView: bob@example.com"));
        send.findViewById(R.id.send_submit).performClick();
        // Sending appends the second user as party 1, and the send screen finishes.
        host.await(() -> made.parters.size() == 2 && send.isFinishing());
        assertEquals(bob.id, made.parters.get(1).userId);
        // Checks the operation code recorded for the third logged step of the contract.
        assertEquals(105, made.log.get(2).optCode);

        // Ann's list shows 我已签, Bob's 要我签; once Bob signs, both show 签署完成
        Activity main = ContractListTest.openContractTab(host, "ann@example.com", "secret12", 1);
        assertEquals("我已签", ContractListTest.state(main, "设备采购合同"));
        SignTest.addSign(bob);
        Activity bobs = ContractListTest.openContractTab(host, "bob@example.com", "secret12", 1);
        assertEquals("要我签", ContractListTest.state(bobs, "设备采购合同"));
        ((View) ContractDetailTest.find(ContractListTest.page(bobs, 0), "设备采购合同").getParent()).findViewById(R.id.item_main_btn).performClick();
        // Menu item 2 is the same sign action the drafter used.
        shadowOf(host.run(100)).clickMenuItem(2);
        Dialog bobSms = SignTest.chooseAndSign(host, "13800000002");
        SignTest.enter(bobSms, host.smsCode("13800000002"));
        host.await(() -> made.parters.get(1).signed && !bobSms.isShowing());
        // Both parties reach colsStatus 32, the value whose icon ic6_contract_item_status32 the
        // list rows are checked for below.
        assertEquals(32, own.colsStatus);
        assertEquals(32, made.parters.get(1).colsStatus);
        // a complete contract's row shows its state as a picture
        for (String email : new String[] {"ann@example.com", "bob@example.com"}) {
            // Each user's tab is reopened so the row reflects the completed contract for that
            // user.
            Activity after = ContractListTest.openContractTab(host, email, "secret12", 1);
            ImageView complete = ((View) ContractDetailTest.find(ContractListTest.page(after, 0), "设备采购合同").getParent()).findViewById(R.id.item_main_icstate);
            assertEquals(R.drawable.ic6_contract_item_status32, shadowOf(complete.getDrawable()).getCreatedFromResId());
        }
    }

    /** What the picker (a stand-in) answers: the chosen files, or nothing. */
    private static void pick(Activity upload, Activity picker, int result, ArrayList<String> files) {
        // With no files, the answer carries no data at all, as when the picker is left without a
        // choice.
        Intent data = files == null ? null : new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, files);
        // The result is matched to the upload screen by the intent that started the picker. The
        // picker is then finished so it leaves the front.
        shadowOf(upload).receiveResult(picker.getIntent(), result, data);
        picker.finish();
    }

    private static String picture(String name) throws Exception {
        // Files go into the app's cache directory, so the upload screen reads them from a path the
        // app owns.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return f.getAbsolutePath();
    }
}
