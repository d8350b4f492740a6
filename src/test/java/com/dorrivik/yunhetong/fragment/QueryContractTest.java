/*
 * Robolectric tests of two template searches against a stub server. One is the search screen
 * reached from contract creation; the other is the query screen reached from the template type
 * list. Setup seeds one template owned by the signed-in user alongside the templates the store
 * already holds. The checks match each screen's text against template names. The search screen is
 * kept in a field so that teardown can pause and stop it before stopping the server.
 */
package com.dorrivik.yunhetong.fragment;

import static com.dorrivik.yunhetong.Host.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.MyTempTypeListActivity;
import com.dorrivik.yunhetong.activiy.QueryContractActivity;
import com.dorrivik.yunhetong.activiy.SearchActivity;
import com.dorrivik.yunhetong.contract.activity.CreateContractActivity;
import com.dorrivik.yunhetong.temp.activity.TempDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

/** Template search: the templates the server lists, filtered by a part of their name. */
@RunWith(RobolectricTestRunner.class)
public class QueryContractTest {
    private final Host host = new Host();
    /**
     * Set only by the first test. In the other test it stays null, so teardown skips it.
     */
    private Activity search;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Store.User ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        // A template the user owns. Its name contains 租赁, so the first search must list it next to
        // the store's own templates.
        Store.Template own = new Store.Template();
        own.id = Server.store.nextId();
        own.ownerId = ann.id;
        own.name = "我的租赁清单";
        own.content = "清单";
        Server.store.templates.add(own);
        // Signing in leaves the main screen current, which is where the first test starts.
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        // Host leaves the screens it started running: a search screen left registered would take
        // the SearchEvent of a later test. Leave it as the user does.
        if (search != null) {
            // Pause comes before stop, the order the platform uses when a screen leaves the
            // foreground.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(search);
        }
        Server.stop();
    }

    @Test
    public void theTemplateSearchListsTheServersTemplatesThatMatch() {
        // 首页 "创建合同" → 使用模板 → the search bar of the templates
        host.current().findViewById(R.id.btn_creat_contract).performClick();
        // The latest dialog is the chooser the create button opened. Its dialog_add_contract_way1
        // entry leads to CreateContractActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_contract_way1).performClick();
        // await returns the current activity once both the screen type and its loaded template
        // text are there.
        Activity create = host.await(() -> host.current() instanceof CreateContractActivity
                && Host.describe(host.current()).contains("租赁合同"));
        ((View) create.findViewById(R.id.actionbar_search_tip_title).getParent()).performClick();
        // Clicking the search tip's parent opens SearchActivity, which run returns.
        search = host.run(100);
        assertEquals(SearchActivity.class, search.getClass());

        EditText key = search.findViewById(R.id.actionbar_search_et);
        key.setText("租赁");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.run(100);
        // One describe call is reused as the assertion's message, so a failure prints the screen.
        String shown = Host.describe(search);
        assertTrue(shown, shown.contains("我的租赁清单") && shown.contains("房屋租赁合同") && shown.contains("车辆租赁合同"));
        assertFalse(shown.contains("个人借款合同"));

        // a name no template has: nothing is listed and the user is told so
        key.setText("担保");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.run(100);
        // The empty-state text replaces the list when no name matches.
        assertTrue(Host.describe(search).contains("没有查询到合同"));
        assertFalse(Host.describe(search).contains("房屋租赁合同"));

        key.setText("借款");
        search.findViewById(R.id.actionbar_search_bt).performClick();
        host.run(100);
        ListView rows = search.findViewById(R.id.pull_refresh_list);
        // Clicks the first row with a null view and id 0. The check below expects that row to be
        // 个人借款合同.
        rows.performItemClick(null, 0, 0);
        Activity detail = host.run(100);
        assertEquals(TempDetailActivity.class, detail.getClass());
        // The detail screen loads the template into its web view. The last loaded URL ends with
        // that template's id.
        String url = shadowOf(web(detail)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("templateId=" + template("个人借款合同")));
    }

    @Test
    public void theQueryOfTheTemplateTypesFiltersAsTheUserTypes() {
        Activity types = host.start(MyTempTypeListActivity.class);
        host.await(() -> Host.describe(types).contains("劳动合同"));
        // Menu.FIRST is the item id that opens the query screen from the type list.
        shadowOf(types).clickMenuItem(android.view.Menu.FIRST);
        Activity query = host.run(100);
        assertEquals(QueryContractActivity.class, query.getClass());

        ((EditText) query.findViewById(R.id.serchboxview)).setText("协议");
        // There is no search button here. Setting the text alone filters, and running 100 ms lets
        // the filter apply.
        host.run(100);
        String shown = Host.describe(query);
        assertTrue(shown, shown.contains("实习协议"));
        assertFalse(shown.contains("房屋租赁合同"));
    }

    /**
     * Looks up a template's id by exact name. A missing name fails the test, with that name as the
     * message.
     */
    private static long template(String name) {
        for (Store.Template t : Server.store.templates) {
            if (t.name.equals(name)) return t.id;
        }
        throw new AssertionError(name);
    }
}
