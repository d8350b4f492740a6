/*
 * Checks a contract's attachments through the screens its drafter uses. setUp seeds three
 * contracts and posts two attachments to one of them over HTTP, the same way the web form does.
 * The detail screen's attachment button opens a popup list. Tapping an entry opens the attachment
 * page, whose web content the test fetches. Deleting from that page's menu, also after the
 * activity is recreated as in a rotation, must leave only the other attachment in the store.
 */
package com.dorrivik.yunhetong.contract.fragment;

import static com.dorrivik.yunhetong.Host.get;
import static com.dorrivik.yunhetong.Host.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.contract.activity.ContractAttachActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** A contract's attachments: listed from its detail, opened, and deleted by the drafter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContractAttachTest {
    /**
     * Each test gets a fresh Host. The activities it drives are reached through it.
     */
    private final Host host = new Host();
    /**
     * The contract that receives the two attachments. The tests read its attachments map to see
     * what deletion left.
     */
    private Store.Contract labour;

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        ContractListTest.contract("租赁合同", ann, bob, 1, 10, 2, 20);
        ContractListTest.contract("采购合同", bob, ann, 1, 10, 2, 20);
        labour = ContractListTest.contract("劳动合同", ann, bob, 0, 0, 0, 2);
        // Attachments are added in order, so 身份证.png is item 1 of the popup list.
        attach(labour.id, "营业执照.png");
        attach(labour.id, "身份证.png");
    }

    /** Adds an attachment to the contract as the web front end does: a form post of contractId and file. */
    private static void attach(long contractId, String file) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/api/contract/attach/add").openConnection();
        c.setDoOutput(true);
        // Multipart body with boundary b. Each part starts with --b, and the body ends with --b--.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = c.getOutputStream()) {
            // Two parts: the contract id as a plain field, and a file part with the given name
            // whose content is the three bytes PNG.
            out.write(("--b\r\nContent-Disposition: form-data; name=\"contractId\"\r\n\r\n" + contractId
                    + "\r\n--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file
                    + "\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request. Requiring 200 makes sure each attachment is
        // stored before any test starts.
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theDrafterOpensAnAttachmentAndDeletesIt() throws Exception {
        ListView names = attachmentsOfLabour();
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("身份证.png", names.getAdapter().getItem(1));
        // Clicks position 1, the second attachment, with no view and id 0.
        names.performItemClick(null, 1, 0);
        Activity attach = host.run(100);
        assertEquals(ContractAttachActivity.class, attach.getClass());
        // The test fetches the URL the web view last loaded and expects the page to name the
        // attachment.
        String page = shadowOf(web(attach)).getLastLoadedUrl();
        assertTrue(page, get(page).contains("身份证"));

        shadowOf(attach).clickMenuItem(ContractAttachmentFragment.Contract_Del_MENU_ID);
        // Deleting asks for confirmation first, and the test confirms it in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> attach.isFinishing());
        // Only the other attachment is left in the store.
        assertEquals(List.of("营业执照.png"), List.copyOf(labour.attachments.values()));
    }

    @Test
    public void anAttachmentIsStillDeletedAfterARotation() {
        attachmentsOfLabour().performItemClick(null, 1, 0);
        host.run(100);

        // The restored page still builds its menu, and 删除 deletes the attachment it shows
        Activity attach = host.recreate();
        shadowOf(attach).clickMenuItem(ContractAttachmentFragment.Contract_Del_MENU_ID);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> attach.isFinishing());
        assertEquals(List.of("营业执照.png"), List.copyOf(labour.attachments.values()));
    }

    /** Opens 劳动合同 from the contract tab, as its drafter, and the list of its attachments. */
    private ListView attachmentsOfLabour() {
        Activity main = ContractListTest.openContractTab(host);
        View row = ContractDetailTest.find(ContractListTest.page(main, 0), "劳动合同");
        ((View) row.getParent()).findViewById(R.id.item_main_btn).performClick();
        Activity detail = host.run(100);
        View button = detail.findViewById(R.id.ib_contract_attachment);
        // The attachment button only becomes visible after the detail loads, so the test waits
        // before tapping it.
        host.await(() -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        // The list lives in a popup window, which is reached through the application shadow's
        // latest popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(R.id.lv_attach_list);
    }
}
