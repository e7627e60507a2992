/*
 * Robolectric tests drive the profile form, the real-name verification screen and the
 * qualification screen against the in-process backend, then check what the backend stored and what
 * the screens show. Each test first creates a user: registered() leaves a token in ACache with no
 * profile, while signIn comes from AppTest. Tests that touch pictures grant storage and camera
 * permissions first. The picture dialog is answered by choose() or answer(), which take the
 * activity started for a result and hand back a result carrying the PNG bytes or nothing. The
 * @Before step resets FileProvider so each test resolves URIs against its own directories.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.MyApplication;
import com.example.lishan.counterfeit.ui.Act_Login;
import com.example.lishan.counterfeit.ui.Act_UserInformation;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.ui.thusiastic.Act_AcceptAnAssignment;
import com.google.gson.Gson;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Base64;

import backend.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real image decoding (native graphics): the screens show the chosen pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    /**
     * Every user in this class gets this number, and the default display name asserted later ends
     * with its last four digits ("用户0021").
     */
    private static final String TEL = "13800000021";
    /**
     * Bytes written for every camera capture and album pick, later compared byte for byte with the
     * uploaded avatar.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** FileProvider keeps the roots of an earlier test's app dirs in a static cache; every test has new dirs. */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field, so reflection is the only way to reach it; clearing it
        // makes FileProvider build its roots again from this test's files and cache directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Without this the private field cannot be read, and get throws IllegalAccessException.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Full path: nickname typed, avatar picked from the album, form saved; the upload, the stored
     * path and the in-memory user must all agree.
     */
    @Test
    public void completeProfileUploadsNicknameAndAlbumAvatar() throws IOException {
        registered(TEL);
        grant();
        Act_UserInformation info = open(Act_UserInformation.class);
        type(info, R.id.userinformation_nickname, "小明");
        // Tapping the avatar opens the photo dialog that choose() answers.
        click(info, R.id.userinformation_hader);
        choose(info, R.id.photo_xiangce);
        click(info, R.id.userinformation_bt);
        // Saving is asynchronous, and the next screen only starts once the backend has replied.
        await(() -> VerifiedActivity.class.equals(nextClass(info)));
        assertTrue(info.isFinishing());
        Model.User u = backend.user(TEL);
        assertEquals("小明", u.nickname);
        assertTrue(u.headimgurl.startsWith("uploads/"));
        // The stored path is relative, so it is prefixed with the image base URL and fetched; the
        // bytes must equal PNG exactly.
        assertArrayEquals(PNG, read(new URL(ComantUtils.imagmHadr + u.headimgurl).openStream()));
        // The app's in-memory user must hold the same path as the backend after the save.
        assertEquals(u.headimgurl, GlobalUser.getInstance().getUserData().getHeadimgurl());
    }

    /**
     * A capture that returns RESULT_CANCELED with no data must not block saving the nickname.
     */
    @Test
    public void cancelledCaptureLeavesTheDefaultAvatar() {
        registered(TEL);
        grant();
        Act_UserInformation info = open(Act_UserInformation.class);
        type(info, R.id.userinformation_nickname, "小明");
        click(info, R.id.userinformation_hader);
        // The camera item is answered with a cancel, so no picture file is ever written.
        answer(info, R.id.photo_paizhao, Activity.RESULT_CANCELED, null);
        click(info, R.id.userinformation_bt);
        await(() -> VerifiedActivity.class.equals(nextClass(info)));
        // The avatar stays whatever registration set, which does not start with "uploads/".
        assertFalse(backend.user(TEL).headimgurl.startsWith("uploads/"));
    }

    /**
     * Saving with an empty nickname is refused before any request is sent.
     */
    @Test
    public void profileNeedsANickname() {
        registered(TEL);
        Act_UserInformation info = open(Act_UserInformation.class);
        click(info, R.id.userinformation_bt);
        assertEquals("请输入昵称！", toast());
        assertNull(nextClass(info));
        // Registration leaves the nickname as an empty string, not null, so this shows nothing was
        // saved.
        assertEquals("", backend.user(TEL).nickname);
    }

    /**
     * Submits a real-name request from the Mine tab, then checks that the same item now only
     * reports the pending review.
     */
    @Test
    public void realNameRequestFromMineWaitsForReview() {
        signIn(TEL);
        grant();
        MainActivity main = mine();
        click(main, R.id.examination_item5);
        await(() -> VerifiedActivity.class.equals(nextClass(main)));
        VerifiedActivity v = (VerifiedActivity) next(main);
        // The skip button is hidden when the screen is opened from Mine; compare the registration
        // path, whose extras show it.
        assertEquals(View.GONE, v.findViewById(R.id.jump).getVisibility());
        type(v, R.id.verified_name, "张三");
        type(v, R.id.verified_number, "11010519491231002X");
        // The front photo goes through the camera branch of choose() and the other two through the
        // album branch, so both branches are used.
        photo(v, R.id.id_card_positive_container, R.id.photo_paizhao);
        photo(v, R.id.id_card_negative_container, R.id.photo_xiangce);
        photo(v, R.id.id_card_handheld_container, R.id.photo_xiangce);
        click(v, R.id.commit);
        await(v::isFinishing);
        assertEquals("ok", toast());
        Model.Auth auth = backend.user(TEL).auth;
        assertEquals("张三", auth.realName);
        assertEquals("11010519491231002X", auth.idcardNo);
        assertEquals(0, auth.status);
        // Each stored path must resolve to a non-empty file in the backend.
        for (String path : new String[]{auth.front, auth.back, auth.byHand}) assertTrue(backend.file(path).length > 0);
        // With a request at status 0, the item shows a toast instead of opening the screen again.
        click(main, R.id.examination_item5);
        await(() -> "等待系统审核".equals(toast()));
    }

    /**
     * A rejected request sends the user back to verification; an approved one only shows a toast
     * and starts nothing.
     */
    @Test
    public void mineRealNameItemFollowsTheReview() {
        signIn(TEL);
        grant();
        MainActivity main = mine();
        // Rejection needs a request to act on, so one is placed on the user directly.
        pending();
        backend.rejectAuth(TEL, "照片不清晰");
        click(main, R.id.examination_item5);
        await(() -> VerifiedActivity.class.equals(nextClass(main)));
        // Consumes the started VerifiedActivity so that the later nextClass check sees only what
        // the second click starts.
        shadowOf(main).getNextStartedActivity();
        pending();
        backend.approveAuth(TEL);
        click(main, R.id.examination_item5);
        await(() -> "您已实名认证通过！".equals(toast()));
        assertNull(nextClass(main));
    }

    /**
     * Each commit reports the first missing item in a fixed order: name, ID number, front, back,
     * then the handheld photo.
     */
    @Test
    public void verificationChecksEachFieldAndPhoto() {
        signIn(TEL);
        grant();
        VerifiedActivity v = open(VerifiedActivity.class);
        click(v, R.id.commit);
        assertEquals("请输入姓名", toast());
        type(v, R.id.verified_name, "张三");
        click(v, R.id.commit);
        assertEquals("请输入身份证号", toast());
        type(v, R.id.verified_number, "11010519491231002X");
        click(v, R.id.commit);
        assertEquals("请上传身份证正面", toast());
        photo(v, R.id.id_card_positive_container, R.id.photo_xiangce);
        click(v, R.id.commit);
        assertEquals("请上传身份证反面", toast());
        photo(v, R.id.id_card_negative_container, R.id.photo_xiangce);
        click(v, R.id.commit);
        assertEquals("请上传手持身份证照", toast());
        // No step reached the backend, so the user still has no auth record.
        assertNull(backend.user(TEL).auth);
    }

    /**
     * Neither a cancelled capture nor an album URI pointing at a file that was never written may
     * count as a front photo.
     */
    @Test
    public void aCancelledCaptureOrUnreadablePickLeavesTheIdCardPhotoMissing() {
        signIn(TEL);
        grant();
        VerifiedActivity v = open(VerifiedActivity.class);
        type(v, R.id.verified_name, "张三");
        type(v, R.id.verified_number, "11010519491231002X");
        click(v, R.id.id_card_positive_container);
        answer(v, R.id.photo_paizhao, Activity.RESULT_CANCELED, null);
        click(v, R.id.commit);
        assertEquals("请上传身份证正面", toast());
        click(v, R.id.id_card_positive_container);
        // gone.png is never created in the cache dir, so the returned URI cannot be read.
        answer(v, R.id.photo_xiangce, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(v.getCacheDir(), "gone.png"))));
        click(v, R.id.commit);
        assertEquals("请上传身份证正面", toast());
    }

    /**
     * The registration path shows a skip button, which leads back to login without sending a
     * request.
     */
    @Test
    public void skippingVerificationAfterRegistrationReturnsToLogin() {
        signIn(TEL);
        // These two extras mark the screen as opened right after registration.
        VerifiedActivity v = open(VerifiedActivity.class, new Intent().putExtra("intent_data", true).putExtra("title", "userinfo"));
        click(v, R.id.jump);
        assertEquals(Act_Login.class, nextClass(v));
        assertTrue(v.isFinishing());
        assertNull(backend.user(TEL).auth);
    }

    /**
     * Changes only the nickname from Mine and checks that the header shows it and that the avatar
     * is unchanged.
     */
    @Test
    public void editNicknameFromMineShowsInHeader() {
        signIn(TEL);
        grant();
        MainActivity main = mine();
        // The default name is built from the last four digits of TEL.
        assertEquals("用户0021", text(main, R.id.user_name));
        String avatar = backend.user(TEL).headimgurl;
        click(main, R.id.examination_Personal_information);
        Act_UserInformation info = (Act_UserInformation) next(main);
        type(info, R.id.userinformation_nickname, "新名字");
        click(info, R.id.userinformation_bt);
        await(() -> VerifiedActivity.class.equals(nextClass(info)));
        assertEquals("新名字", backend.user(TEL).nickname);
        // Saving without picking a picture must not replace the existing avatar path.
        assertEquals(avatar, backend.user(TEL).headimgurl);
        // A freshly opened Mine tab reads the new name, so the header takes it from the saved
        // data.
        assertEquals("新名字", text(mine(), R.id.user_name));
    }

    /**
     * For a user with no approved request and no deposit, both labels ask for action and each one
     * opens its own screen.
     */
    @Test
    public void qualificationScreenLeadsToVerificationAndDeposit() {
        signIn(TEL);
        grant();
        Act_AcceptAnAssignment q = open(Act_AcceptAnAssignment.class, qualification());
        assertEquals("去认证", text(q, R.id.acceptanassignment_stats));
        assertEquals("去缴纳", text(q, R.id.acceptanassignment_yajin));
        click(q, R.id.acceptanassignment_stats);
        assertEquals(VerifiedActivity.class, nextClass(q));
        // Removes the first started intent so the deposit click is checked on its own.
        shadowOf(q).getNextStartedActivity();
        click(q, R.id.acceptanassignment_yajin);
        assertEquals(MineCashActivity.class, nextClass(q));
    }

    /**
     * When verification is approved and a deposit order is paid, both labels report the
     * requirement as met and clicks start nothing.
     */
    @Test
    public void qualificationScreenShowsMetRequirements() {
        String token = signIn(TEL).getToken();
        grant();
        pending();
        backend.approveAuth(TEL);
        // A deposit order of 100 is created through the API, and its order_id from the reply is
        // marked paid on the backend.
        backend.markPaid(data(api("Deposit/depositRecharge", "token", token, "price", "100", "pay_type", "1")).get("order_id").getAsInt());
        Act_AcceptAnAssignment q = open(Act_AcceptAnAssignment.class, qualification());
        assertEquals("已认证", text(q, R.id.acceptanassignment_stats));
        assertEquals("已满足要求", text(q, R.id.acceptanassignment_yajin));
        click(q, R.id.acceptanassignment_stats);
        click(q, R.id.acceptanassignment_yajin);
        assertNull(nextClass(q));
    }

    /** A user registered and signed in on this device, before completing the profile. */
    private void registered(String telno) {
        // Gets an SMS code, registers with the code read back from the backend, then logs in and
        // stores the token under "token" in ACache, where qualification() also reads it.
        api("User/getSmsCode", "telno", telno);
        api("User/getRegister", "telno", telno, "password", "123456", "codeno", backend.smsCode(telno));
        ACache.get(MyApplication.getApp()).put("token",
                data(api("User/getLogin", "telno", telno, "password", "123456")).get("token").getAsString());
    }

    /**
     * Grants storage and camera permissions on the application shadow so the screens can open the
     * camera and album.
     */
    private void grant() {
        shadowOf(MyApplication.getApp()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** A real-name request waiting for the operator (uploads cannot go through the in-process call). */
    private void pending() {
        // Set directly on the backend's user object, so the following rejectAuth or approveAuth
        // calls find a request.
        backend.user(TEL).auth = new Model.Auth();
    }

    /**
     * Fetches the user's qualification from Task/checkUserPowered with an empty task_id and passes
     * the parsed bean as the "data" extra that Act_AcceptAnAssignment is opened with.
     */
    private Intent qualification() {
        CheckUserPoweredBean bean = new Gson().fromJson(data(api("Task/checkUserPowered", "token",
                ACache.get(MyApplication.getApp()).getAsString("token"), "task_id", "")), CheckUserPoweredBean.class);
        return new Intent().putExtra("data", bean);
    }

    private MainActivity mine() {
        // Every test that uses this helper works from the Mine tab, reached through the bottom
        // tab.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_Examination);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the home tab's permission request
        // The loop emptied the started-activity queue, so the caller's nextClass checks see only
        // activities its own clicks start.
        return main;
    }

    /**
     * Opens the photo dialog from an ID card slot and answers it with a picture.
     */
    private void photo(Activity a, int container, int item) {
        click(a, container);
        choose(a, item);
    }

    /** Taps an item of the open Dlg_Photograph; the camera writes its picture, the album returns one. */
    private void choose(Activity a, int item) {
        // Idling the looper afterwards runs the posted work, so startActivityForResult has been
        // called before the intent is read.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
        // Takes the most recent activity started for a result; the same intent is used later to
        // deliver the answer.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = null;
        try {
            // The camera branch writes into the URI the app passed as EXTRA_OUTPUT and returns no
            // data intent, so the app reads the picture from its own output location.
            if (item == R.id.photo_paizhao) {
                write(a.getContentResolver().openOutputStream((Uri) started.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            } else {
                // The album branch writes a cache file and returns its file URI as the result
                // data.
                File f = new File(a.getCacheDir(), "picked.png");
                write(new FileOutputStream(f));
                data = new Intent().setData(Uri.fromFile(f));
            }
        } catch (IOException e) {
            // Wraps the checked exception so that callers do not have to declare it.
            throw new RuntimeException(e);
        }
        // Delivers RESULT_OK: data is null for the camera branch and holds the file URI for the
        // album branch.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        // Runs the work that onActivityResult posted, such as decoding and showing the picture,
        // before the test continues.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps an item of the open Dlg_Photograph and answers the screen it starts with this result. */
    private void answer(Activity a, int item, int result, Intent data) {
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(getMainLooper()).idle();
        // Answers the started screen with the caller's own result code and data, which lets tests
        // use cancelled or unreadable results.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result, data);
        shadowOf(getMainLooper()).idle();
    }

    private static void write(OutputStream out) throws IOException {
        // The stream handed in is owned here and is closed even when the write fails.
        try (OutputStream o = out) {
            o.write(PNG);
        }
    }

    /**
     * Reads the whole stream into memory and closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop; the 4096-byte buffer
            // is never empty, so 0 cannot end it early.
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
