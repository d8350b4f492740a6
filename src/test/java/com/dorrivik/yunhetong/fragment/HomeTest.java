/*
 * Robolectric tests of the signed-in home screen, run against a stub server that is started fresh
 * before each test and stopped after it. Each test seeds the server's store, signs in through
 * Host, and waits for the banner's pictures to load. It then drives the bottom menu and the home
 * entries with touches and clicks, and checks which tab fragment is visible and which screen comes
 * on top. tap is static and package-visible, so the other tests in this package reuse it.
 */
package com.dorrivik.yunhetong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.UserInfoActivityV6;
import com.dorrivik.yunhetong.contract.fragment.ContractListOutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. The port it returns goes into the app.server
        // property before any sign-in.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /** A finger taps the view (the bottom menu switches its tabs on touch). */
    static void tap(Host host, View v) {
        // Both events share the down time t and the point (1,1). The up event's time is 50 ms
        // after the down.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Running 400 ms lets the tab switch and its fragment transaction settle before callers
        // check what is shown.
        host.run(400);
    }

    static boolean shown(Activity main, Class<? extends Fragment> tab) {
        // A tab counts as shown only when a fragment of that class is attached and also visible.
        // More than one tab's fragment may be in this list at once, so matching the class alone
        // would not tell the tabs apart.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) return true;
        }
        return false;
    }

    private static int bannerPages(Activity main) {
        ViewGroup banner = main.findViewById(R.id.convenientBanner);
        // The banner's first child is taken as its ViewPager. The adapter count is the number of
        // pages, e.g. 2 after the two pictures below are seeded.
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void theHomeShowsTheServersBannerAndRoutesItsEntriesAndTabs() {
        // Clearing first leaves the server with exactly the two pictures added next.
        Server.store.homePics.clear();
        Server.store.homePics.add("春季签约季");
        Server.store.homePics.add("合同随时签");
        Activity main = host.signIn("ann@example.com", "secret12");
        // The banner loads asynchronously, so the test waits until the adapter reports both
        // pictures before asserting.
        host.await(() -> bannerPages(main) == 2);

        assertEquals(2, bannerPages(main));
        assertTrue(shown(main, HomeFragment2.class));
        // The user is not authenticated (the server's certStatus 0): the user tab has its red point.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bottommenu3_redpoint).getVisibility());

        tap(host, main.findViewById(R.id.ll_bootommenu_item2));
        assertTrue(shown(main, ContractListOutFragment.class));
        tap(host, main.findViewById(R.id.ll_bootommenu_item));
        assertTrue(shown(main, HomeFragment2.class));

        // "需要我的签名" opens the contract tab on its third page.
        main.findViewById(R.id.btn_need_mysigning).performClick();
        host.run(400);
        assertTrue(shown(main, ContractListOutFragment.class));
        // getCurrentItem is zero-based, so 2 is the third page.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        tap(host, main.findViewById(R.id.ll_bootommenu_item3));
        assertTrue(shown(main, UserCenterFragment2.class));
        // Host.describe gathers the screen's text, so these checks match the signed-in email and
        // the uncertified label.
        assertTrue(Host.describe(main).contains("ann@example.com"));
        assertTrue(Host.describe(main).contains("未认证"));

        tap(host, main.findViewById(R.id.ll_bootommenu_item));
        // Back on the home tab, tapping the head image starts the user info screen. run returns
        // the activity on top after 200 ms.
        main.findViewById(R.id.iv_head).performClick();
        assertEquals(UserInfoActivityV6.class, host.run(200).getClass());
    }

    @Test
    public void withNoPicturesOnTheServerTheBannerKeepsItsOwnThree() {
        Server.store.homePics.clear();
        Activity main = host.signIn("ann@example.com", "secret12");
        // An empty picture list gives nothing on screen to wait for. The test therefore waits a
        // fixed 1.5 s of wall-clock time for the server's answer, then counts the pages.
        long answered = System.currentTimeMillis() + 1500;
        host.await(() -> System.currentTimeMillis() > answered);

        assertEquals(3, bannerPages(main));
    }
}
