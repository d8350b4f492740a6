/*
 * Tests making a contract from a template against the stub server, with two templates of Ann's own
 * seeded beside the system ones. The main test goes from the home screen's create button through
 * the template list and detail to the edit page, and checks that a blank title is refused. It then
 * completes the captured save() call on the test's side: it reads the edit page's textarea, fills
 * the blank, posts the result with the token from the call and hands the answer to the WebView's
 * android bridge. Two more tests recreate the activity and check that the edit page URL and the
 * template tabs come back. own adds a template owned by a user.
 */
package com.dorrivik.yunhetong.temp.activity;

import static com.dorrivik.yunhetong.Host.find;
import static com.dorrivik.yunhetong.Host.get;
import static com.dorrivik.yunhetong.Host.post;
import static com.dorrivik.yunhetong.Host.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.TempListActivity;
import com.dorrivik.yunhetong.contract.activity.CreateContractActivity;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.contract.fragment.ContractOptTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ContractTemplateTest {
    private final Host host = new Host();
    private String base;

    @Before
    public void startServerAndSignIn() throws Exception {
        base = "http://127.0.0.1:" + Server.start(0);
        System.setProperty("app.server", base);
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        // Ann's own templates must show beside the system categories on the template tabs.
        own(ann, "我的借条");
        own(ann, "我的收据");

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void aUserPicksASystemTemplateEditsItAndSavesItAsAContract() throws Exception {
        // 首页 "创建合同" → 使用模板
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way1).performClick();
        // Waits for CreateContractActivity to show the system category 租赁合同, that is, for the tabs
        // to be loaded from the server.
        host.await(() -> host.current() instanceof CreateContractActivity && Host.describe(host.current()).contains("租赁合同"));
        String shown = Host.describe(host.current());
        assertTrue(shown, shown.contains("我的借条") && shown.contains("我的收据") && shown.contains("借款合同"));

        // find returns the view whose text matches, searched from the decor view.
        find(host.current().getWindow().getDecorView(), "租赁合同").performClick();
        Activity list = host.await(() -> host.current() instanceof TempListActivity);
        assertTrue(Host.describe(list).contains("房屋租赁合同"));
        assertTrue(Host.describe(list).contains("车辆租赁合同"));
        ListView rows = list.findViewById(R.id.lv_contract_list);
        // Position 0 is 房屋租赁合同, the template whose name later fills the title.
        rows.performItemClick(null, 0, 0);
        Activity detail = host.await(() -> host.current() instanceof TempDetailActivity);
        assertTrue(shadowOf(web(detail)).getLastLoadedUrl().contains("contract/contract/template/detail"));

        // 使用 → the edit page, whose title starts as the template's name
        shadowOf(detail).clickMenuItem(1);
        host.run(100);
        EditText title = detail.findViewById(R.id.contract_title);
        assertEquals("房屋租赁合同", title.getText().toString());
        String editPage = shadowOf(web(detail)).getLastLoadedUrl();

        // An empty title is refused before the page is asked to save
        title.setText(" ");
        shadowOf(detail).clickMenuItem(1);
        // The longer run gives the refusal message time to appear, and an unchanged loaded URL
        // shows that no save() call went out.
        host.run(1500);
        assertTrue(Host.describe(detail).contains("请输入合同标题"));
        assertEquals(editPage, shadowOf(web(detail)).getLastLoadedUrl());

        title.setText("张三的房屋租赁合同");
        shadowOf(detail).clickMenuItem(1);
        host.run(100);
        String js = shadowOf(web(detail)).getLastLoadedUrl();
        // The title is the second argument of save and the session token the third, so m.group(1)
        // is the title and m.group(2) is what gets posted as the token.
        Matcher m = Pattern.compile("javascript:save\\('','(.*)','(.*)','',''\\)").matcher(js);
        assertTrue(js, m.matches());

        // The WebView is a stand-in: the test does what the server's page does on save().
        String page = get(editPage);
        // Takes the textarea's text after its opening tag's > up to </textarea>, then fills the
        // blank ____元 as 3000元.
        String text = page.substring(page.indexOf("<textarea"), page.indexOf("</textarea>"));
        String content = text.substring(text.indexOf('>') + 1).replace("____元", "3000元");
        // templateId is the run of digits after templateId= in the edit page URL; a URL without it
        // would come back unchanged from replaceAll.
        String templateId = URLDecoder.decode(editPage.replaceAll(".*templateId=(\\d+).*", "$1"), "UTF-8");
        String answer = post(base + "/api/contract/edite/fromtemplate/save", m.group(2),
                "templateId=" + templateId + "&title=" + URLEncoder.encode(m.group(1), "UTF-8")
                        + "&content=" + URLEncoder.encode(content, "UTF-8"));
        // The server's answer goes to the callback method of the object registered as android,
        // called by reflection because its class is not named here.
        Object bridge = shadowOf(web(detail)).getJavascriptInterface("android");
        bridge.getClass().getMethod("callback", String.class).invoke(bridge, answer);
        host.await(() -> detail.isFinishing());
        // its detail opens: a new text draft offers 编辑, 发送, 签署并发送, 律师服务 and 删除
        Activity made = host.current();
        assertEquals(MyContractActivity.class, made.getClass());
        assertEquals(List.of(1, 19, 2, 6, 3), ContractOptTest.offered(made));

        // Only one contract exists after the save, so the first value iterated is the one just
        // made.
        assertEquals(1, Server.store.contracts.size());
        Store.Contract contract = Server.store.contracts.values().iterator().next();
        assertEquals("张三的房屋租赁合同", contract.title);
        assertTrue(Server.store.contractTexts.get(contract.id).contains("月租金3000元"));
        // The contract list API must also return the new title.
        assertTrue(get(base + "/api/contract/page?status=&keyword=&offset=0&limit=20").contains("张三的房屋租赁合同"));
    }

    @Test
    public void theEditPageStaysWithItsTemplateAfterARotation() {
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way1).performClick();
        Activity create = host.await(() -> host.current() instanceof CreateContractActivity && Host.describe(host.current()).contains("我的借条"));
        ((View) find(create.getWindow().getDecorView(), "我的借条").getParent()).performClick();
        Activity detail = host.await(() -> host.current() instanceof TempDetailActivity);
        String detailPage = shadowOf(web(detail)).getLastLoadedUrl();
        shadowOf(detail).clickMenuItem(1); // 使用
        host.run(100);
        String editPage = shadowOf(web(detail)).getLastLoadedUrl();

        // The restored edit page shows its template again, and back returns to the template's detail
        Activity again = host.recreate();
        assertEquals(editPage, shadowOf(web(again)).getLastLoadedUrl());
        again.onBackPressed();
        host.run(100);
        // Back on the restored edit page returns to the template's detail URL inside the same
        // activity.
        assertEquals(detailPage, shadowOf(web(again)).getLastLoadedUrl());
    }

    @Test
    public void theTemplateTabsShowAgainAfterARotation() {
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way1).performClick();
        host.await(() -> host.current() instanceof CreateContractActivity && Host.describe(host.current()).contains("我的借条"));

        Activity again = host.recreate();
        // Both Ann's template and the system category must show again on the rebuilt activity.
        host.await(() -> Host.describe(again).contains("我的借条") && Host.describe(again).contains("租赁合同"));
    }

    /**
     * Content is the name followed by a colon and a blank, for example 我的借条：____, and the id comes
     * from the store's nextId.
     */
    private static void own(Store.User u, String name) {
        Store.Template t = new Store.Template();
        t.id = Server.store.nextId();
        t.ownerId = u.id;
        t.name = name;
        t.content = name + "：____";
        Server.store.templates.add(t);
    }
}
