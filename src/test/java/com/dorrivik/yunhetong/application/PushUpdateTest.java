/*
 * Covers the update offer and push messages against the stub server. The update tests start the
 * server with a seed that turns the offer on. They then check the start-up dialog, the download
 * handed to the system download manager, and the manual check on the about screen. Another test
 * checks that a finished download is offered for install only when its MD5 matches the saved
 * offer. The push tests cover four things: the device token reaching the server, a clicked message
 * opening its screen, contract messages lighting home page points, and a body-less message opening
 * nothing.
 */
package com.dorrivik.yunhetong.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.activiy.AboutUsActivity;
import com.dorrivik.yunhetong.activiy.LogoActivityV5;
import com.dorrivik.yunhetong.activiy.MainActivity;
import com.dorrivik.yunhetong.activiy.WelcomeActivity;
import com.dorrivik.yunhetong.broadcastReceiver.LxUmengMsgReceiver;
import com.dorrivik.yunhetong.msg.activity.MyMsgActivity;
import com.lorrerel.autouploadlib.AutoUpdateAgent;
import com.lorrerel.autouploadlib.DownloadFileRef;
import com.lorrerel.autouploadlib.DownloadMangerWrap;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    private final Host host = new Host();
    private final Application app = RuntimeEnvironment.getApplication();
    private Store.User ann;

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void anOfferedUpdateIsShownAndLaterTheAppGoesOn() throws Exception {
        // the offer is turned on by the second seed file
        System.setProperty("app.server.seed", "stubs/server/update.json");
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        // The seed property is cleared right after this start, so later starts in the test get the
        // default seed, which has no offer.
        System.clearProperty("app.server.seed");
        AutoUpdateAgent.init((LxApplication) app); // the check the app makes at its start
        // The offer is kept as a saved response; waiting for it makes sure the start-up check is
        // done before launching.
        host.await(() -> AutoUpdateAgent.getSpResponse_A() != null);

        host.launch();
        host.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本1.1：修复若干问题",
                ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());

        // 立即更新 hands the offered build to the system's download manager; the start waits
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The address stays at port 8089 whatever port the stub server took, so it comes from the
        // offer's data and not from the app.server property.
        assertEquals("http://127.0.0.1:8089/yunhetong.apk", shadowOf(downloads.getRequest(DownloadFileRef.getRef(app))).getUri().toString());
        assertEquals(LogoActivityV5.class, host.run(1000).getClass());

        // at the next start, 以后再说 goes on
        Host next = new Host();
        next.launch();
        next.run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.umeng_update_id_cancel).performClick();
        assertEquals(WelcomeActivity.class, next.run(1000).getClass());
        assertEquals(1, downloads.getRequestCount());

        // 关于我们 → 检查更新 offers it too; without the offer (the default seed) it is the latest
        Activity about = host.start(AboutUsActivity.class);
        about.findViewById(R.id.aboutus_checkupdate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The offer dialog is closed before the server is started again with the default seed.
        ShadowDialog.getLatestDialog().cancel();
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        AutoUpdateAgent.init((LxApplication) app);
        // Waiting until the saved response is cleared makes the next manual check see no offer.
        host.await(() -> AutoUpdateAgent.getSpResponse_A() == null);
        about.findViewById(R.id.aboutus_checkupdate).performClick();
        host.run(100);
        assertTrue(Host.describe(about).contains("当前是最新版本"));
    }

    @Test
    public void aDownloadedBuildIsOfferedForInstallOnlyWhenItsMd5IsTheOfferedOne() throws Exception {
        byte[] offered = "the offered build".getBytes(StandardCharsets.UTF_8);
        // The offer is saved directly, without the server; its app_md5 is the digest of the bytes
        // that will count as the offered build.
        AutoUpdateAgent.saveSp("{\"app_update\":true,\"version_code\":2,\"app_md5\":\"" + md5(offered) + "\"}");
        // the download that 立即更新 starts; the download manager ends it with a file under its name
        long id = DownloadMangerWrap.startDownload(app, "http://127.0.0.1:8089/yunhetong.apk");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The file is written at the destination the request was given, under the download's name.
        File apk = new File(shadowOf(downloads.getRequest(id)).getDestination().getPath());
        apk.getParentFile().mkdirs();

        // another file under the download's name: no install is offered
        Files.write(apk.toPath(), "another build".getBytes(StandardCharsets.UTF_8));
        // The completion broadcast names the download id; with the mismatching file, no activity
        // is started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.run(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // the offered build: the installer opens
        Files.write(apk.toPath(), offered);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.run(100);
        // Same id, now with matching bytes: an ACTION_VIEW with the APK MIME type is started.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The md5 of the bytes, as the update info names it. */
    private static String md5(byte[] bytes) throws Exception {
        // The digest is read as a non-negative number and printed as 32 hex digits with leading
        // zeros. For example, a digest whose first byte is 0x0a prints as 0a… and not as a
        // 31-digit a….
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    @Test
    public void theDeviceTokenReachesTheServerAndAPushedMessageOpensItsScreen() {
        assertEquals(MainActivity.class, host.signIn("ann@example.com", "secret12").getClass());
        String token = PushAgent.getInstance(app).getRegistrationId();
        // The token reaches the store some time after sign-in, so the store is polled until it
        // holds this user's token.
        host.await(() -> token.equals(Server.store.deviceTokens.get(ann.id)));
        assertEquals(token, Server.store.deviceTokens.get(ann.id));

        UMessage msg = push(105, "合同待签署", "租房合同等待您签署");
        // click acts as the user tapping the notification; the message screen should then be on
        // top.
        PushAgent.getInstance(app).click(msg);
        Activity detail = host.run(500);

        assertEquals(MyMsgActivity.class, detail.getClass());
        assertTrue(Host.describe(detail), Host.describe(detail).contains("租房合同等待您签署"));
    }

    /** The server stores a message of this type for ann and pushes it; the app's push handler receives it. */
    private UMessage push(int type, String title, String content) {
        // The message is stored first so the pushed body can carry its id and creation time.
        Store.Message stored = Server.store.addMessage(ann.id, null, type, title, content, null);
        UMessage msg = new UMessage();
        msg.title = stored.messageTitle;
        msg.text = stored.messageContent;
        // The body is JSON built by hand, with title and content put in unescaped, so callers pass
        // text with no quotes or backslashes.
        msg.extra = Collections.singletonMap(LxUmengMsgReceiver.EXTRA_MSG_KEY,
                "{\"id\":" + stored.id + ",\"receiveId\":" + ann.id + ",\"messageTitle\":\"" + stored.messageTitle
                        + "\",\"messageContent\":\"" + stored.messageContent + "\",\"ext1Int\":" + type + ",\"gmtCreate\":"
                        + stored.gmtCreate + "}");
        PushAgent.getInstance(app).deliver(msg);
        return msg;
    }

    /** The home page entries with a red point, in their order. */
    private static String lit(Activity main) {
        StringBuilder points = new StringBuilder();
        for (int id : new int[] {R.id.btn_editting_tv, R.id.btn_need_mysigning_tv, R.id.btn_waitothersigning_tv, R.id.btn_complete_tv, R.id.btn_cancel_tv}) {
            TextView entry = main.findViewById(id);
            // Index 2 of getCompoundDrawables is the right-hand drawable, where a point shows;
            // entries without one add nothing.
            if (entry.getCompoundDrawables()[2] != null) points.append(entry.getText()).append(';');
        }
        return points.toString();
    }

    @Test
    public void pushedContractMessagesLightTheHomePagePointsOfTheirStatuses() {
        Activity main = host.signIn("ann@example.com", "secret12");
        assertEquals("", lit(main));
        push(105, "合同待签署", "租房合同等待您签署");
        push(107, "合同被退回", "租房合同被退回");
        UMessage empty = new UMessage();
        empty.title = "通知";
        PushAgent.getInstance(app).deliver(empty);
        host.run(200);
        // Type 105 lit 需要我的签名 and 107 lit 已作废, while the message without a body lit none. Entries
        // are listed in the array's order, each followed by a semicolon.
        assertEquals("需要我的签名;已作废;", lit(main));

        main.findViewById(R.id.btn_need_mysigning).performClick();
        // Opening an entry clears only its own point.
        assertEquals("已作废;", lit(main));
        // A sign-in through a new Host still sees the remaining point, so it outlives the screen.
        assertEquals("已作废;", lit(new Host().signIn("ann@example.com", "secret12")));
    }

    @Test
    public void aPushedMessageWithoutItsBodyOpensNothing() {
        UMessage msg = new UMessage();
        msg.title = "通知";
        msg.text = "没有消息体";
        PushAgent.getInstance(app).click(msg);
        host.run(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
