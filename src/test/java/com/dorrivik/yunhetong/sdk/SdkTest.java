/*
 * Tests linking a third-party platform account and reading its contracts from the stub server's
 * seeded data. Setup registers Ann with the phone of the seed's first platform account and signs
 * her in. The test goes from settings to the platform list and links the first platform, with a
 * wrong and then a right ID number. It then opens the contract list, where tab finds each
 * ViewPager page's RecyclerView, and opens the newest contract in MyContractActivity. There it
 * reads the page its WebView loaded, posts to sign it, and checks that a fresh list no longer
 * shows the contract as waiting to be signed. webView searches the view tree depth-first, and read
 * fetches a URL as UTF-8 text.
 */
package com.dorrivik.yunhetong.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.basiclib.http.session.SessionManager;
import com.dorrivik.yunhetong.activiy.SettingActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.contract.activity.MyContractActivity;
import com.dorrivik.yunhetong.sdk.activity.SdkLinkAct;
import com.dorrivik.yunhetong.sdk.activity.SdkThirdContractListAct;
import com.dorrivik.yunhetong.sdk.activity.SdkThirdPlatformListAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Host host = new Host();
    /**
     * The seed's first platform account; its linked flag is checked before and after linking.
     */
    private Store.SdkUser rent;

    @Before
    public void startServerAndSignIn() throws Exception {
        // No phone listener is started, because this test reads no SMS codes.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        // the seed's platform accounts (易租平台 with two contracts, 快签商城) name this phone
        rent = Server.store.sdkUsers.get(0);
        // Ann's phone is copied from the platform account, so it matches whatever number the seed
        // gave it.
        Server.store.addUser("ann@example.com", "secret12", rent.cellNum, 1);

        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void aLinkedPlatformsContractsAreListedAndOpened() throws Exception {
        Activity settings = host.start(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_btn_linkthird).getVisibility());
        settings.findViewById(R.id.setting_btn_linkthird).performClick();
        Activity platforms = host.run(100);
        assertEquals(SdkThirdPlatformListAct.class, platforms.getClass());
        // Waits on the screen in front until both platform names have loaded, then checks the
        // other one on the same activity.
        host.await(() -> Host.describe(host.current()).contains("快签商城"));
        assertTrue(Host.describe(platforms).contains("易租平台"));

        ListView list = platforms.findViewById(R.id.lv_sdk_related);
        // populateItems lays out the ListView's rows so that getChildAt(0) returns the first
        // platform's row, whose button reads 关联 while it is unlinked.
        shadowOf(list).populateItems();
        assertEquals("关联", ((TextView) list.getChildAt(0).findViewById(R.id.btn_sdk_link)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_sdk_link).performClick();
        Activity link = host.run(100);
        assertEquals(SdkLinkAct.class, link.getClass());
        assertTrue(Host.describe(link).contains("关联 易租平台 第三方用户"));

        ((CleanableEditeTextView) link.findViewById(R.id.et_sdk_name)).getEditText().setText("张三");
        EditText id = ((CleanableEditeTextView) link.findViewById(R.id.et_sdk_id)).getEditText();
        id.setText("110101199001019999");
        link.findViewById(R.id.btn_sdk_linking).performClick();
        // A mismatching ID number only brings a mismatch message and leaves rent.linked false; the
        // right number then finishes the link screen.
        host.await(() -> Host.describe(link).contains("不一致"));
        assertFalse(rent.linked);

        id.setText("110101199001011234");
        link.findViewById(R.id.btn_sdk_linking).performClick();
        host.await(link::isFinishing);
        assertTrue(rent.linked);

        // one tab per linked platform after 全部; each tab asks the server for its own list, so
        // the tab 全部 (the one shown) may answer after the tab 易租平台
        Activity contracts = host.start(SdkThirdContractListAct.class);
        // Waits until the 全部 tab holds both contracts and has laid out its first row, so there is
        // a row to click.
        host.await(() -> tab(contracts, 0) != null && tab(contracts, 0).getAdapter().getItemCount() == 2
                && tab(contracts, 0).findViewHolderForAdapterPosition(0) != null);
        String shown = Host.describe(contracts);
        assertTrue(shown, shown.contains("车位租赁合同") && shown.contains("房屋租赁合同"));
        assertFalse(shown.contains("商品采购合同"));

        // the newest first: the row opens the contract's page
        tab(contracts, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A non-null next started activity means the click opened the contract; await hands back
        // that MyContractActivity.
        Activity detail = host.await(() -> shadowOf(contracts).peekNextStartedActivity() != null);
        assertEquals(MyContractActivity.class, detail.getClass());
        assertTrue(Host.describe(detail).contains("车位租赁合同"));
        // The contract's page URL is the last one loaded by the first WebView found in the
        // detail's view tree.
        String url = shadowOf(webView(detail.getWindow().getDecorView())).getLastLoadedUrl();
        String page = read(url);
        assertTrue(page, page.contains("甲方将车位出租给乙方") && page.contains("待签署"));

        // the page's 签署 form signs it; the platform's list then shows it signed
        assertTrue(Host.post(url, SessionManager.getToken(), "").contains("已签署"));
        // A new list activity asks the server afresh, and the wait reads host.current() because
        // that activity is not kept.
        host.start(SdkThirdContractListAct.class);
        host.await(() -> tab(host.current(), 0) != null && tab(host.current(), 0).findViewHolderForAdapterPosition(0) != null);
        assertFalse(Host.describe(host.current()).contains("待签署"));
    }

    /** The list of the tab at index (0: 全部), once the platforms have answered and it is made. */
    private static RecyclerView tab(Activity contracts, int index) {
        // Each tab page is a child of an outer fragment, tagged the way FragmentPagerAdapter tags
        // its pages: android:switcher, the pager id, then the index. It returns the first such
        // page's swipe_target list, or null until a page with a view exists, so callers poll it
        // inside await.
        for (Fragment out : ((FragmentActivity) contracts).getSupportFragmentManager().getFragments()) {
            Fragment page = out.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
            if (page != null && page.getView() != null) {
                return page.getView().findViewById(R.id.swipe_target);
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first WebView in the tree. Leaves that are not
     * ViewGroups end the loop at once, and null means the tree holds none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * Reads the whole response body as UTF-8, and try-with-resources closes the stream.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
