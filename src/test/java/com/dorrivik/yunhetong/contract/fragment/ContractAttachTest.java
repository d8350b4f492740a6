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
    private final Host host = new Host();
    private Store.Contract labour;

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        Store.User bob = Server.store.addUser("bob@example.com", "secret34", "13800000002", 1);
        ContractListTest.contract("租赁合同", ann, bob, 1, 10, 2, 20);
        ContractListTest.contract("采购合同", bob, ann, 1, 10, 2, 20);
        labour = ContractListTest.contract("劳动合同", ann, bob, 0, 0, 0, 2);
        labour.attachments.put("att-license.png", "营业执照");
        labour.attachments.put("att-id.png", "身份证");
        labour.appendix = "1";
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void theDrafterOpensAnAttachmentAndDeletesIt() throws Exception {
        Activity main = ContractListTest.openContractTab(host);
        View row = ContractDetailTest.find(ContractListTest.page(main, 0), "劳动合同");
        ((View) row.getParent()).findViewById(R.id.item_main_btn).performClick();
        Activity detail = host.run(100);
        View button = detail.findViewById(R.id.ib_contract_attachment);
        host.await(() -> button.getVisibility() == View.VISIBLE);

        button.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView names = pop.getContentView().findViewById(R.id.lv_attach_list);
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("身份证", names.getAdapter().getItem(1));
        names.performItemClick(null, 1, 0);
        Activity attach = host.run(100);
        assertEquals(ContractAttachActivity.class, attach.getClass());
        String page = shadowOf(web(attach)).getLastLoadedUrl();
        assertTrue(page, get(page).contains("身份证"));

        shadowOf(attach).clickMenuItem(ContractAttachmentFragment.Contract_Del_MENU_ID);
        ShadowDialog.getLatestDialog().findViewById(R.id.comfire_alert_d2_sure).performClick();
        host.await(() -> attach.isFinishing());
        assertEquals(List.of("att-license.png"), List.copyOf(labour.attachments.keySet()));
    }
}
