/*
 * Drives the personal real-name authentication screen in Robolectric against a local stub server
 * and checks what reaches the server at each step. An ID number one character short is refused
 * before any request. A full one is stored, and the screen moves on to the card-photo step. Both
 * card photos then go through the upload screen, with the test standing in for the photo picker.
 * Completing finishes the screen, and both the server's status and the locally held status must
 * then read as under review.
 */
package com.dorrivik.yunhetong.auth2.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.auth2.imageUpload.SingleCardUploadActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.enums.UmUserBaseCertStatus;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * TemporaryFolder gives each test an empty folder for the generated photos and deletes it
     * afterwards.
     */
    @Rule
    public final TemporaryFolder photos = new TemporaryFolder();
    private final Host host = new Host();
    /**
     * The test reads this user's auth map and certStatus after each step, so they must show what
     * the server stored for that user.
     */
    private Store.User ann;

    @Before
    public void startServerAndSignIn() throws Exception {
        // Port 0 lets the system choose a free port, and the started server's port is appended.
        // The property is set before signing in so that the app's requests go to the stub.
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        ann = Server.store.addUser("ann@example.com", "secret12", "13800000001", 1);
        host.signIn("ann@example.com", "secret12");
    }

    @After
    public void stopServer() {
        // Stops the server that setUp started, so the next test can start its own.
        Server.stop();
    }

    @Test
    public void aPersonSendsDetailsAndIdPhotosAndTheAuthenticationGoesToReview() throws Exception {
        Activity auth = host.start(Auth2PersonalActivity.class);
        assertTrue(Host.describe(auth).contains("个人实名认证"));
        ((CleanableEditeTextView) auth.findViewById(R.id.real_name)).getEditText().setText("李安");
        ((CleanableEditeTextView) auth.findViewById(R.id.address)).getEditText().setText("朝阳路1号");
        // The pickers (IndustryActivity, ChinaActivity) answer with these texts
        ((TextView) auth.findViewById(R.id.industry)).setText("信息技术");
        ((TextView) auth.findViewById(R.id.area)).setText("北京市朝阳区");

        // An ID number with a digit missing is refused before anything is sent
        ((CleanableEditeTextView) auth.findViewById(R.id.card_number)).getEditText().setText("11010519491231002");
        // Both the ID number above and the accepted one below are 18 characters long, 17 digits
        // and a final X, so submitting this one exercises the refusal.
        auth.findViewById(R.id.submit).performClick();
        host.await(() -> Host.describe(auth).contains("请输入正确的身份证号"));
        // relName is still absent, which shows that the refused submit sent nothing to the server.
        assertNull(ann.auth.get("relName"));

        ((CleanableEditeTextView) auth.findViewById(R.id.card_number)).getEditText().setText("11010519491231002X");
        auth.findViewById(R.id.submit).performClick();
        // card_a_ly is looked up in the same activity, so its appearance shows the screen has
        // switched to the photo step after the server accepted the details.
        host.await(() -> auth.findViewById(R.id.card_a_ly) != null);
        assertEquals("李安", ann.auth.get("relName"));
        assertEquals("11010519491231002X", ann.auth.get("idCard"));

        // Front and back are uploaded one after the other, each through its own trip to the upload
        // screen.
        upload(auth, R.id.card_a_ly, "front.png");
        upload(auth, R.id.card_b_ly, "back.png");
        auth.findViewById(R.id.complete_auth).performClick();
        host.await(auth::isFinishing);

        // certStatus is compared as the string "1" because that is how the store holds it.
        assertEquals("1", ann.certStatus);
        // The image ids saved on the auth record must name files the server actually received, not
        // just any non-null value.
        assertTrue(Server.store.files.containsKey(ann.auth.get("idCardImgA")));
        assertTrue(Server.store.files.containsKey(ann.auth.get("idCardImgB")));
        // Besides the server record, the app's own cached status must also have changed, so the
        // two views agree.
        assertEquals(UmUserBaseCertStatus.Authing, UserManager.getUmUserBaseCertStatus());
    }

    /** Taps a card, picks a photo on the upload screen and hands the uploaded one back. */
    private void upload(Activity auth, int card, String name) throws Exception {
        auth.findViewById(card).performClick();
        // Tapping the card must have opened the single-card upload screen. host.run hands back the
        // activity the test then checks.
        Activity upload = host.run(100);
        assertEquals(SingleCardUploadActivity.class, upload.getClass());
        // The intent that started the upload screen is kept so that its result can be routed back
        // to the auth screen later.
        Intent uploadIntent = upload.getIntent();
        File photo = photos.newFile(name);
        // Writes a real 64 by 40 pixel PNG into the temporary folder, so the chosen path points to
        // an actual image file.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        ArrayList<View> choose = new ArrayList<>();
        // The choose-photo button is found by its visible text, because no view id is used for it
        // here.
        upload.getWindow().getDecorView().findViewsWithText(choose, "选择照片", View.FIND_VIEWS_WITH_TEXT);
        choose.get(0).performClick();
        // the photo picker answers with the chosen file
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        // The upload screen finishes once it has handled the photo. Its result code and intent are
        // only final after that.
        host.await(upload::isFinishing);
        // Robolectric does not pass results between activities on its own. The upload screen's
        // result is therefore delivered to the auth screen, matched by the intent that started the
        // upload.
        shadowOf(auth).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // Lets the auth screen process the result before the next card is tapped.
        host.run(100);
    }
}
