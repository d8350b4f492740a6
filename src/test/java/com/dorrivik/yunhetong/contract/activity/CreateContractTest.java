package com.dorrivik.yunhetong.contract.activity;

import static com.dorrivik.yunhetong.Host.find;
import static com.dorrivik.yunhetong.Host.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.MutiImageContract.MultiImageUploadActivity;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.app.MActivityManager;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.contractsend.activity.ContractMultiSendActivityV5;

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
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private final Host host = new Host();
    private String base;
    private Store.User bob;
    private Store.User carl;

    @Before
    public void startServerAndSignIn() throws Exception {
        base = "http://127.0.0.1:" + Server.start(0);
        System.setProperty("app.server", base);
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        bob = Server.store.addUser("bob@example.com", "secret12", "13800000002", 1);
        carl = Server.store.addUser("carl@example.com", "secret12", "13800000003", 1);

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void aUserMakesAContractOfTwoPicturesAndSendsItToTwoReceivers() throws Exception {
        // 首页 "创建合同" → 相册图片合同; the picker is a stand-in: the test hands back two pictures
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way5).performClick();
        Activity picker = host.await(() -> host.current() instanceof MultiImageSelectorActivity);
        Activity upload = MActivityManager.findActivityByType(ac -> ac instanceof MultiImageUploadActivity);

        // The user leaves the picker without a choice: uploading nothing is refused
        pick(upload, picker, Activity.RESULT_CANCELED, null);
        shadowOf(upload).clickMenuItem(1);
        host.run(100);
        assertTrue(Host.describe(upload).contains("未选中任何图片"));

        // The add tile opens the picker again; this time two pictures are chosen
        RecyclerView grid = upload.findViewById(R.id.id_image_list);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Activity picker2 = host.await(() -> host.current() != picker);
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("page1.png"));
        pictures.add(picture("page2.png"));
        pick(upload, picker2, Activity.RESULT_OK, pictures);
        host.run(100);
        assertEquals(3, grid.getAdapter().getItemCount());
        shadowOf(upload).clickMenuItem(1);
        host.await(() -> find(upload.getWindow().getDecorView(), "创建合同") != null);
        assertEquals(2, Server.store.files.size());

        EditText title = (EditText) find(upload.getWindow().getDecorView(), EditText.class);
        title.setText("设备采购合同");
        find(upload.getWindow().getDecorView(), "创建合同").performClick();
        Activity detail = host.await(() -> host.current() instanceof MyContractActivity);
        assertEquals(1, Server.store.contracts.size());
        Store.Contract made = Server.store.contracts.values().iterator().next();
        assertEquals("设备采购合同", made.title);
        assertEquals(2, Server.store.contractImages.get(made.id).size());
        // 合同信息 lists the step that made it, with its user
        detail.findViewById(R.id.contract_info).performClick();
        host.await(() -> Host.describe(detail).contains("创建合同"));
        String steps = Host.describe(detail);
        assertTrue(steps, steps.contains("创建合同") && steps.contains("ann@example.com"));
        detail.findViewById(R.id.contract_detail).performClick();

        // 发送: the receivers by their phone numbers
        shadowOf(detail).clickMenuItem(2);
        Activity send = host.await(() -> host.current() instanceof ContractMultiSendActivityV5);
        RecyclerView receivers = send.findViewById(R.id.rcv_senders);
        for (String cell : new String[]{"13800000002", "13800000003"}) {
            int before = receivers.getAdapter().getItemCount();
            ((CleanableEditeTextView) send.findViewById(R.id.username_et)).getEditText().setText(cell);
            send.findViewById(R.id.choose_linkman).performClick();
            host.await(() -> receivers.getAdapter().getItemCount() == before + 1);
        }
        assertTrue(Host.describe(send).contains("13800000003"));
        send.findViewById(R.id.send_submit).performClick();
        host.run(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> made.parters.size() == 3 && send.isFinishing());

        assertEquals(bob.id, made.parters.get(1).userId);
        assertEquals(carl.id, made.parters.get(2).userId);
        assertEquals(2, made.parters.get(1).rowsStatus);
        assertEquals(105, made.log.get(1).optCode);
        assertEquals(made.fromUid, made.log.get(1).userId);
        String list = get(base + "/api/contract/page?status=&keyword=&offset=0&limit=20");
        assertTrue(list, list.contains("设备采购合同"));
    }

    /** What the picker (a stand-in) answers: the chosen files, or nothing. */
    private static void pick(Activity upload, Activity picker, int result, ArrayList<String> files) {
        Intent data = files == null ? null : new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, files);
        shadowOf(upload).receiveResult(picker.getIntent(), result, data);
        picker.finish();
    }

    private static String picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return f.getAbsolutePath();
    }
}
