/*
 * Takes a company account through authentication against the stub server and checks what the store
 * keeps. The newer form is reached from the user centre tab. A missing company name stops the
 * send; then text fields, industry and area pickers and three photo uploads fill the store and set
 * the cert status, which the status screen then shows. The older form is filled by a helper across
 * the company page and the legal person's page, then sent either directly or after the screen is
 * recreated. Helpers drive the picker, upload and album screens and hand their results back
 * through receiveResult.
 */
package com.dorrivik.yunhetong.auth2.company.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import com.dorrivik.yunhetong.Host;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.UserOrCompayAuthActivity;
import com.dorrivik.yunhetong.auth2.imageUpload.SingleCardUploadActivity;
import com.dorrivik.yunhetong.auth2.industry.IndustryActivity;
import com.dorrivik.yunhetong.basicres.view.CleanableEditeTextView;
import com.dorrivik.yunhetong.basicres.widget.cityselect.ChinaActivity;
import com.dorrivik.yunhetong.enums.UserType;
import com.dorrivik.yunhetong.fragment.AuthCompanyPersonInfoFragment;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CompanyAuthTest {
    @Rule
    public final TemporaryFolder photos = new TemporaryFolder();
    private final Host host = new Host();
    private Store.User acme;

    @Before
    public void startServerAndSignIn() throws Exception {
        System.setProperty("app.server", "http://127.0.0.1:" + Server.start(0));
        // The account is created with 2 as its last argument where the other fixtures pass 1;
        // signing it in leads to the company forms.
        acme = Server.store.addUser("acme@example.com", "secret12", "13800000011", 2);
        host.signIn("acme@example.com", "secret12");
    }

    @After
    public void stopServer() {
        Server.stop();
    }

    @Test
    public void aCompanySendsItsDetailsAndPapersAndTheStatusScreenShowsThem() throws Exception {
        // MainActivity → user centre tab → authentication
        Activity main = host.current();
        touch(main.findViewById(R.id.ll_bootommenu_item3));
        host.run(100);
        main.findViewById(R.id.usercenter2_btn_auth).performClick();
        Activity auth = host.run(100);
        assertEquals(Auth2CompanyActivity.class, auth.getClass());
        text(auth, R.id.corpCodeOrlicenseNum, "91110105MA01ABCD2X");
        text(auth, R.id.telNo, "010-88886666");
        text(auth, R.id.address, "朝阳路2号");
        text(auth, R.id.real_name, "王法");
        text(auth, R.id.card_number, "11010519491231002X");
        text(auth, R.id.cellNum, "13800000011");

        // Without the company's name nothing is sent
        auth.findViewById(R.id.submit).performClick();
        // The missing name is reported on screen, and nothing reaches the store.
        host.await(() -> Host.describe(auth).contains("请输入企业名称"));
        assertTrue(Host.describe(auth).contains("请输入企业名称"));
        assertNull(acme.auth.get("corpName"));

        text(auth, R.id.corp_name, "北京云合科技有限公司");
        // Row 0 of the industry list is stored as 信息技术; rows 0, 0, 0 of the area picker give a
        // value starting with 北京.
        pick(auth, R.id.industry, 0);
        pick(auth, R.id.area, 0, 0, 0);
        auth.findViewById(R.id.submit).performClick();
        // The card upload area appears once the details are sent, so its presence is awaited.
        host.await(() -> auth.findViewById(R.id.compamy_card_ly) != null);
        assertEquals("北京云合科技有限公司", acme.auth.get("corpName"));
        assertEquals("91110105MA01ABCD2X", acme.auth.get("licenseNum"));
        assertEquals("信息技术", acme.auth.get("industry"));
        assertTrue(acme.auth.get("provinceCity").startsWith("北京"));

        upload(auth, R.id.compamy_card_ly, "licence.png");
        upload(auth, R.id.card_a_ly, "front.png");
        upload(auth, R.id.card_b_ly, "back.png");
        auth.findViewById(R.id.complete_auth).performClick();
        // Completing finishes the screen; the store then holds cert status "1" and the licence
        // image under the key saved in licenseNumImg.
        host.await(auth::isFinishing);
        assertEquals("1", acme.certStatus);
        assertTrue(Server.store.files.containsKey(acme.auth.get("licenseNumImg")));

        // The user centre learns the new status; the status screen shows what the server keeps
        host.await(() -> UserManager.isAuthing(false));
        UserOrCompayAuthActivity.start(main, UserType.Company);
        Activity status = host.run(100);
        // The status screen fills from the server, so the company name is awaited before both
        // checks.
        host.await(() -> Host.describe(status).contains("北京云合科技有限公司"));
        assertTrue(Host.describe(status).contains("北京云合科技有限公司"));
        assertTrue(Host.describe(status).contains("王法"));
    }

    @Test
    public void theOlderFormSendsTheCompanyPhoneAsTelNo() throws Exception {
        Activity auth = olderForm();
        auth.findViewById(R.id.auth_info_commit).performClick();
        host.await(auth::isFinishing);
        // The company phone typed on the first page arrives as telNo, and the legal name as
        // repsName.
        assertEquals("010-88886666", acme.auth.get("telNo"));
        assertEquals("王法", acme.auth.get("repsName"));
    }

    @Test
    public void theOlderFormIsSentFromTheShownPageAfterARotation() throws Exception {
        olderForm();
        // turned: the pager brings back the filled page, and 提交 sends what it shows, with the
        // company page's details kept through the turn
        Activity turned = host.recreate();
        // From here on only the recreated screen is used; what it sends still includes the first
        // page's name and the photos chosen before the turn.
        turned.findViewById(R.id.auth_info_commit).performClick();
        host.await(turned::isFinishing);
        assertEquals("北京云合科技有限公司", acme.auth.get("corpName"));
        assertEquals("11010519491231002X", acme.auth.get("idCard"));
        assertEquals("王法", acme.auth.get("repsName"));
        assertTrue(Server.store.files.containsKey(acme.auth.get("idCardImgB")));
    }

    /** The older one-form authentication, filled up to its 提交: the company page, then the legal person's page. */
    private Activity olderForm() throws Exception {
        // With no authentication done yet, this start call opens the older form.
        UserOrCompayAuthActivity.start(host.current(), UserType.Company);
        Activity auth = host.run(100);
        ((EditText) auth.findViewById(R.id.yht_auth_company_name)).setText("北京云合科技有限公司");
        ((EditText) auth.findViewById(R.id.yht_auth_company_code)).setText("91110105MA01ABCD2X");
        ((EditText) auth.findViewById(R.id.yht_auth_companyinfo_phone)).setText("010-88886666");
        ((EditText) auth.findViewById(R.id.yht_auth_companyinfo_address)).setText("朝阳路2号");
        album(auth, auth.findViewById(R.id.yht_auth_company_code1image_l), "licence.png");
        // next moves from the company page to the person pages of a pager held by the content
        // fragment.
        auth.findViewById(R.id.next).performClick();
        host.run(100);

        // the legal person's page of the pager (the agent's page beside it has the same fields)
        View person = null;
        Fragment pages = ((FragmentActivity) auth).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The last person page found is used; if there is none, person stays null and the next
        // line fails.
        for (Fragment page : pages.getChildFragmentManager().getFragments()) {
            if (page instanceof AuthCompanyPersonInfoFragment) person = page.getView();
        }
        ((EditText) person.findViewById(R.id.yht_auth_company_legalname)).setText("王法");
        ((EditText) person.findViewById(R.id.yht_auth_company_legalphone)).setText("13800000011");
        ((EditText) person.findViewById(R.id.yht_auth_company_legalcardnumber)).setText("11010519491231002X");
        album(auth, person.findViewById(R.id.yht_auth_company_cardimage1_l), "front.png");
        album(auth, person.findViewById(R.id.yht_auth_company_cardimage2_l), "back.png");
        return auth;
    }

    /** Taps a photo field of the older form, picks the photo from the album and waits for its upload. */
    private void album(Activity auth, View field, String name) throws Exception {
        // Tapping a photo field opens a chooser dialog; its album option starts a pick for result.
        field.performClick();
        Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        File photo = photos.newFile(name);
        // An all-black 64×40 PNG is written as the picked photo.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The latest dialog right after the result is taken as the upload's progress, and its
        // closing marks the upload as done.
        Dialog progress = ShadowDialog.getLatestDialog();
        host.await(() -> !progress.isShowing());
    }

    private static void touch(View tab) {
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down and up at (1,1), 50 ms apart and with the same down time, make one tap that goes
        // through touch dispatch rather than performClick.
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Fields of this type wrap an EditText, so the text is set on the inner one.
     */
    private static void text(Activity ac, int id, String value) {
        ((CleanableEditeTextView) ac.findViewById(id)).getEditText().setText(value);
    }

    /** Taps a picker field and chooses the given rows, one list after another. */
    private void pick(Activity auth, int field, int... rows) {
        auth.findViewById(field).performClick();
        Activity picker = host.run(100);
        Intent asked = picker.getIntent();
        for (int row : rows) {
            ListView list;
            // The region picker shows each level as a new fragment. The newest fragment's list,
            // found with the id from the basicres R, takes the next row.
            if (picker instanceof ChinaActivity) {
                List<Fragment> shown = ((FragmentActivity) picker).getSupportFragmentManager().getFragments();
                list = (ListView) shown.get(shown.size() - 1).getView().findViewById(com.dorrivik.yunhetong.basicres.R.id.rl);
            } else {
                list = (ListView) picker.findViewById(R.id.rl);
            }
            // The row's child view is passed as the clicked view, so the row must be laid out on
            // screen.
            list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
            host.run(100);
        }
        // After the last row the picker must already be finishing.
        assertTrue(picker.isFinishing());
        assertTrue(picker instanceof IndustryActivity || picker instanceof ChinaActivity);
        // The result is forwarded with the picker's own starting intent, which matches the request
        // the form made.
        shadowOf(auth).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.run(100);
    }

    /** Taps a card, picks a photo on the upload screen and hands the uploaded one back. */
    private void upload(Activity auth, int card, String name) throws Exception {
        auth.findViewById(card).performClick();
        Activity upload = host.run(100);
        assertEquals(SingleCardUploadActivity.class, upload.getClass());
        Intent uploadIntent = upload.getIntent();
        File photo = photos.newFile(name);
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        ArrayList<View> choose = new ArrayList<>();
        // The choose button is found by its 选择照片 text, and the first match is tapped.
        upload.getWindow().getDecorView().findViewsWithText(choose, "选择照片", View.FIND_VIEWS_WITH_TEXT);
        choose.get(0).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The image selector's answer is a list of paths under EXTRA_RESULT, here holding just the
        // new file.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        // The upload screen finishes once its upload is done; its result then goes back to the
        // form in the same way as the picker's.
        host.await(upload::isFinishing);
        shadowOf(auth).receiveResult(uploadIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        host.run(100);
    }
}
