/*
 * Robolectric tests of the user centre against a stub server. They cover the user info screen and
 * avatar change, the settings screens and their links, feedback, and the message toggles. An
 * avatar change goes through the picker and the crop, whose results are fed back into the info
 * screen; the test then reads both the server's store and the avatar the app saved. Plain HTTP
 * helpers fetch and post to the server's pages directly, so the checks also see what the server
 * serves and stores.
 */
package com.dorrivik.yunhetong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ToggleButton;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.AboutUsActivity;
import com.dorrivik.yunhetong.activiy.SafeSettingActivityV6;
import com.dorrivik.yunhetong.activiy.SettingActivity;
import com.dorrivik.yunhetong.activiy.SettingMsgSetActivity;
import com.dorrivik.yunhetong.activiy.UserInfoActivityV6;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private final Host host = new Host();
    /**
     * The PNG bytes the avatar test uploads as a real picture.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGNwaPwPRAAKyQOBmQXs2wAAAABJRU5ErkJggg==");

    @Before
    public void startServer() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        // The stored user also gets the display name 安妮.
        Server.store.addUser("ann@example.com", "secret12", "13800000001", 1).userName = "安妮";
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    /** Picks the file in the image picker and confirms the crop, as the user would. */
    private Activity changeAvatar(Activity info, byte[] picture) throws IOException {
        // The avatar button starts the image picker for a result. The shadow records that intent
        // instead of launching the picker.
        info.findViewById(R.id.userinfo6_btn_avatar).performClick();
        ShadowActivity screen = shadowOf(info);
        Intent picker = screen.getNextStartedActivityForResult().intent;
        File picked = new File(info.getCacheDir(), "picked.png");
        write(picked, picture);
        // The picker result carries the chosen file's path in the selector's list extra. The info
        // screen then starts a crop for a result.
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Arrays.asList(picked.getPath()))));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop intent names its own output URI. The same bytes are written there, because no
        // real crop runs.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()), picture);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        // The upload runs after the crop result. The wait ends when the store has an avatar or
        // after 1.5 s, so a refused file also returns from here.
        long answered = System.currentTimeMillis() + 1500;
        return host.await(() -> Server.store.findByLoginEmail("ann@example.com").avatar != null
                || System.currentTimeMillis() > answered);
    }

    @Test
    public void theUserSeesTheirInfoChangesTheAvatarAndOpensTheSettings() throws Exception {
        Activity main = host.signIn("ann@example.com", "secret12");
        HomeTest.tap(host, main.findViewById(R.id.ll_bootommenu_item3));
        assertTrue(Host.describe(main).contains("ann@example.com"));

        main.findViewById(R.id.usercenter2_btn_userinfo).performClick();
        Activity info = host.run(200);
        assertEquals(UserInfoActivityV6.class, info.getClass());
        assertTrue(Host.describe(info).contains("ann@example.com"));
        assertTrue(Host.describe(info).contains("138****0001"));

        changeAvatar(info, PNG);
        String stored = Server.store.findByLoginEmail("ann@example.com").avatar;
        // The stored avatar is a URL under /api/avatar/. The app keeps the same URL, and the
        // server answers it with 200.
        assertTrue(stored.contains("/api/avatar/"));
        assertEquals(stored, UserManager.getAvatar(info));
        assertEquals(200, ((HttpURLConnection) new URL(stored).openConnection()).getResponseCode());

        // The user centre's "设置" and the screens it opens.
        main.findViewById(R.id.usercenter2_btn_set).performClick();
        Activity setting = host.run(200);
        assertEquals(SettingActivity.class, setting.getClass());
        setting.findViewById(R.id.setting_btn_about).performClick();
        // Host does not start the about screen, so the recorded intent is built into an activity
        // by hand.
        Intent aboutUs = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutUs.getComponent().getClassName());
        assertTrue(Host.describe(Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup().get()).contains("版本 v1.0"));
        host.run(50);
        // The guide video opens in the phone's browser.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(setting.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(setting.getPackageManager()).addIntentFilterForActivity(browser, web);
        setting.findViewById(R.id.setting_btn_vedio).performClick();
        // The started intent's data is the video page's URL. Fetching it checks what the server
        // serves there.
        assertTrue(get(shadowOf(setting).getNextStartedActivity().getDataString()).contains("操作指引视频"));
        host.run(50);
        setting.findViewById(R.id.setting_btn_safesetting).performClick();
        Activity safe = host.run(200);
        assertEquals(SafeSettingActivityV6.class, safe.getClass());
        assertTrue(Host.describe(safe).contains("138****0001"));
        assertTrue(Host.describe(safe).contains("未认证"));

        // "意见反馈" opens the server's feedback page for this user; its form stores what is sent.
        main.findViewById(R.id.usercenter2_btn_usercomments).performClick();
        // The feedback screen receives its page address through the url extra.
        String page = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        host.run(50); // lets ButterKnife take clicks again
        assertTrue(get(page).contains("ann@example.com"));
        // The body is URL-encoded UTF-8, matching the form Content-Type that post sets.
        assertTrue(post(page, "content=" + java.net.URLEncoder.encode("希望能导出PDF", "UTF-8")).contains("感谢"));
        assertEquals("希望能导出PDF", Server.store.feedbacks.get(0).content);
    }

    @Test
    public void theNoticeSettingsShowWhatWasTurnedOffWhenOpenedAgain() {
        host.signIn("ann@example.com", "secret12");
        Activity settings = host.start(SettingMsgSetActivity.class);
        ((ToggleButton) settings.findViewById(R.id.notice_sound__setting)).setChecked(false);
        ((ToggleButton) settings.findViewById(R.id.my_msg_revice_setting)).setChecked(false);

        // A second start builds a new screen, which must read back the toggle states that the
        // first screen saved.
        Activity again = host.start(SettingMsgSetActivity.class);
        assertFalse(((ToggleButton) again.findViewById(R.id.notice_sound__setting)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.my_msg_revice_setting)).isChecked());
        // The shake toggle was not touched, so it stays on.
        assertTrue(((ToggleButton) again.findViewById(R.id.notice_shake_setting)).isChecked());
        // The static isSound reads the same saved sound setting as the first toggle.
        assertFalse(SettingMsgSetActivity.isSound());
        // each toggle says what it switches
        assertTrue(Host.describe(again).contains("提示音: 关"));
        assertTrue(Host.describe(again).contains("接收我的消息: 关"));
        assertTrue(Host.describe(again).contains("接收系统消息: 开"));
        assertTrue(Host.describe(again).contains("震动: 开"));
    }

    @Test
    public void aFileThatIsNoPictureDoesNotBecomeTheAvatar() throws Exception {
        Activity main = host.signIn("ann@example.com", "secret12");
        HomeTest.tap(host, main.findViewById(R.id.ll_bootommenu_item3));
        main.findViewById(R.id.usercenter2_btn_userinfo).performClick();
        Activity info = host.run(200);

        // Plain text bytes are no image, so the upload must be refused.
        changeAvatar(info, "not a picture".getBytes(StandardCharsets.UTF_8));

        // Neither the server nor the app ends up with an avatar.
        assertNull(Server.store.findByLoginEmail("ann@example.com").avatar);
        assertNull(UserManager.getAvatar(info));
    }

    private static void write(File f, byte[] bytes) throws IOException {
        // The cache directory or the crop's output directory may not exist yet.
        f.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(bytes);
        }
    }

    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the connection send a body, so HttpURLConnection switches to POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request, and it throws IOException on an error
        // status.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
