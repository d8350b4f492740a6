/*
 * Signs in, opens the user centre tab with a real tap, opens settings and taps share. It then
 * checks that settings is still the current screen and that its text carries the not-installed
 * notice. Before each test a stub server is started with one registered account, and the port it
 * returns is put in the app.server property before any screen starts.
 */
package com.dorrivik.yunhetong.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;

/** Settings' "分享": the share panel offers the app; with no share app on the phone it says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void sharingWithoutTheAppInstalledTellsTheUser() {
        Activity main = host.signIn("ann@example.com", "secret12");
        View tab = main.findViewById(R.id.ll_bootommenu_item3);
        long t = SystemClock.uptimeMillis();
        // The tab is tapped through touch dispatch, not performClick: a down and an up at (1,1),
        // the up 50 ms after the down.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(400);
        main.findViewById(R.id.usercenter2_btn_set).performClick();
        Activity setting = host.run(200);
        assertEquals(SettingActivity.class, setting.getClass());
        setting.findViewById(R.id.setting_btn_share).performClick();
        host.run(300);
        // Staying on settings shows that the share attempt opened no other screen.
        assertEquals(setting, host.current());
        assertTrue(Host.describe(setting), Host.describe(setting).contains("未安装应用"));
    }
}
