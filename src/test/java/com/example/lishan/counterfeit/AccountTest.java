/*
 * Robolectric tests drive the account screens against a backend model and check both what the
 * screens do and what the backend then stores. They cover registering with an SMS code and
 * password, phone sign-in, WeChat sign-in that binds a phone, password reset, the user agreement
 * page, form checks that each end in a toast, backend refusals, and an unknown token. Helpers from
 * AppTest open activities, type, click, follow started activities and wait, while backend exposes
 * SMS codes and users. Several tests also check that the token saved in ACache is one the backend
 * accepts and that the password is stored nowhere on the device.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.MyApplication;
import com.example.lishan.counterfeit.ui.Act_BinDing;
import com.example.lishan.counterfeit.ui.Act_ForgotPassword;
import com.example.lishan.counterfeit.ui.Act_Input_Password;
import com.example.lishan.counterfeit.ui.Act_Login;
import com.example.lishan.counterfeit.ui.Act_Register;
import com.example.lishan.counterfeit.ui.Act_UserInformation;
import com.example.lishan.counterfeit.ui.Act_User_Agreement;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.PasswordActivity;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: register, sign in, WeChat sign-in and binding, password reset, static pages. */
public class AccountTest extends AppTest {
    /**
     * Phone number used throughout; inputPasswordChecks and backendRefusalsAreShown expect no user
     * with it at their start.
     */
    private static final String TEL = "13800000001";
    /**
     * Set only by weChatSignIn, so that the built Act_Login can be destroyed after the test.
     */
    private ActivityController<Act_Login> loginCtl;

    /**
     * JUnit makes a fresh instance per test, so loginCtl is non-null only in tests that called
     * weChatSignIn.
     */
    @After
    public void closeLogin() {
        if (loginCtl != null) loginCtl.destroy(); // leaves the app-wide RxBus "WXLOGIN"
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        Act_Login login = open(Act_Login.class);
        click(login, R.id.login_register);
        Act_Register reg = (Act_Register) next(login);
        type(reg, R.id.register_et, TEL);
        click(reg, R.id.get_sms_code);
        // Waits for the SMS request to finish, shown by the progress HUD closing, before checking
        // that the code field was left empty.
        await(() -> !reg.mSVProgressHUD.isShowing());
        assertEquals("", text(reg, R.id.register_sms_code)); // the code comes by SMS, the user types it
        type(reg, R.id.register_sms_code, backend.smsCode(TEL));
        click(reg, R.id.register_cb);
        click(reg, R.id.register_bt);
        // Captured before next() so the same intent can be handed back through receiveResult
        // below, standing in for the password page returning to Act_Register.
        Intent toPassword = shadowOf(reg).peekNextStartedActivity();
        Activity pwd = next(reg);
        type(pwd, R.id.password, "654321");
        click(pwd, R.id.input_password_bt);
        await(() -> Act_UserInformation.class.equals(nextClass(pwd)));
        assertEquals("ok", toast());
        // Feeds the password page's result code back to Act_Register, which must then finish.
        shadowOf(reg).receiveResult(toPassword, shadowOf(pwd).getResultCode(), null);
        assertTrue(reg.isFinishing());
        assertEquals("654321", backend.user(TEL).password);
        // Besides being accepted by the backend, the saved token must match the one held in
        // GlobalUser.
        assertTrue(valid(token()));
        assertEquals(token(), GlobalUser.getInstance().getUserData().getToken());
        assertNoPasswordKept("654321");
    }

    @Test
    public void signInWithPhoneAndPasswordOpensMain() {
        signIn(TEL);
        // signIn leaves TEL registered with password 123456, as backendRefusalsAreShown confirms,
        // so this form signs in with that password.
        Act_Login login = signInForm(TEL, "123456");
        await(() -> MainActivity.class.equals(nextClass(login)));
        assertTrue(login.isFinishing());
        assertTrue(valid(token()));
        assertEquals(token(), GlobalUser.getInstance().getUserData().getToken());
        assertNoPasswordKept("123456");
        // A reopened login form keeps the phone number but an empty password field.
        Act_Login again = open(Act_Login.class);
        assertEquals(TEL, text(again, R.id.login_et));
        assertEquals("", text(again, R.id.pwd_et));
    }

    @Test
    public void signInWithoutProfileOpensUserInformation() {
        // Registers through the API alone, so the profile is never completed; sign-in then opens
        // Act_UserInformation and Act_Login stays open.
        api("User/getSmsCode", "telno", TEL);
        api("User/getRegister", "telno", TEL, "password", "123456", "codeno", backend.smsCode(TEL));
        Act_Login login = signInForm(TEL, "123456");
        await(() -> Act_UserInformation.class.equals(nextClass(login)));
        assertFalse(login.isFinishing());
        assertTrue(valid(token()));
    }

    @Test
    public void weChatNewOpenidBindsPhoneThenAsksPassword() {
        Act_Login login = weChatSignIn();
        await(() -> Act_BinDing.class.equals(nextClass(login)));
        // The openid reaches Act_BinDing in the intent_data extra and is later compared with the
        // one the backend stored for the phone.
        String openid = shadowOf(login).peekNextStartedActivity().getStringExtra("intent_data");
        Activity bind = bindPhone(login);
        await(() -> PasswordActivity.class.equals(nextClass(bind)));
        Model.User u = backend.user(TEL);
        assertEquals(openid, u.openid);
        // Stays 0 until the profile is saved, then becomes 1 as checked at the end.
        assertEquals(0, u.isCompleteRegister);
        assertTrue(valid(token()));
        Activity password = next(bind);
        type(password, R.id.password, "654321");
        click(password, R.id.input_password_bt);
        assertNoPasswordKept("654321");
        Activity info = next(password);
        type(info, R.id.userinformation_nickname, "小明");
        click(info, R.id.userinformation_bt);
        await(info::isFinishing);
        assertEquals("654321", backend.user(TEL).password);
        assertEquals(1, backend.user(TEL).isCompleteRegister);
    }

    @Test
    public void weChatBoundToKnownUserOpensMain() {
        UserData user = signIn(TEL);
        // Replaces the in-memory user with an empty one while the backend still knows TEL, so the
        // following sign-in runs as if signed out.
        GlobalUser.getInstance().setUserData(new UserData());
        Act_Login login = weChatSignIn();
        await(() -> Act_BinDing.class.equals(nextClass(login)));
        Activity bind = bindPhone(login);
        // the bind finishes and Act_Login signs in again with the now known openid
        await(() -> MainActivity.class.equals(nextClass(login)));
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals(user.getNickname(), GlobalUser.getInstance().getUserData().getNickname());
        // The second sign-in must receive a new token, not reuse the first.
        assertFalse(user.getToken().equals(token()));
        assertTrue(valid(token()));
        assertTrue(backend.user(TEL).openid != null);
    }

    @Test
    public void resetForgottenPassword() {
        signIn(TEL);
        Act_Login login = open(Act_Login.class);
        click(login, R.id.login_ForgotPassword);
        Activity forgot = next(login);
        assertTrue(forgot instanceof Act_ForgotPassword);
        type(forgot, R.id.forget_phone, TEL);
        click(forgot, R.id.forget_get_code);
        // Waits for the SMS request to end before checking that the code field was not filled in.
        await(() -> !((Act_ForgotPassword) forgot).mSVProgressHUD.isShowing());
        assertEquals("", text(forgot, R.id.forget_code));
        type(forgot, R.id.forget_code, backend.smsCode(TEL));
        type(forgot, R.id.forget_one_pwd, "abcdef");
        type(forgot, R.id.forget_two_pwd, "abcdef");
        click(forgot, R.id.confirm_btn);
        await(forgot::isFinishing);
        assertEquals("ok", toast());
        // api returns the raw JSON text; code 1 marks a successful sign-in, and the old password
        // must now be refused.
        assertTrue(api("User/getLogin", "telno", TEL, "password", "abcdef").contains("\"code\":1"));
        assertTrue(api("User/getLogin", "telno", TEL, "password", "123456").contains("密码错误"));
    }

    @Test
    public void userAgreementShowsPageOne() {
        Act_Register reg = open(Act_Register.class);
        click(reg, R.id.register_user_agreement);
        Activity page = next(reg);
        assertTrue(page instanceof Act_User_Agreement);
        // Waits until the agreement text has loaded into the page.
        await(() -> text(page, R.id.userAgreement_message).contains("欢迎使用本平台"));
    }

    @Test
    public void loginChecks() {
        Act_Login login = open(Act_Login.class);
        // Each expect resets the toasts, taps the button, and compares the newest toast.
        expect(login, R.id.login_bt, "请输入账号");
        type(login, R.id.login_et, TEL);
        expect(login, R.id.login_bt, "请输入密码");
    }

    @Test
    public void registerChecks() {
        Act_Register reg = open(Act_Register.class);
        expect(reg, R.id.get_sms_code, "请填写手机号");
        type(reg, R.id.register_et, "1380000");
        expect(reg, R.id.get_sms_code, "请填写正确的手机号");
        // With a malformed number typed, the agreement check fires first; once it is ticked, the
        // number check takes its place.
        expect(reg, R.id.register_bt, "请同意用户协议！");
        click(reg, R.id.register_cb);
        expect(reg, R.id.register_bt, "请填写正确的手机号");
        type(reg, R.id.register_et, "");
        expect(reg, R.id.register_bt, "请填写手机号");
        type(reg, R.id.register_et, TEL);
        expect(reg, R.id.register_bt, "请填写验证码");
        // Malformed numbers must never reach the backend, so no code exists for them.
        assertNull(backend.smsCode("1380000"));
    }

    @Test
    public void inputPasswordChecks() {
        // Opened directly with TEL and a code, as registration would; a refused form must create
        // no user.
        Activity pwd = open(Act_Input_Password.class, passwordIntent("123456"));
        expect(pwd, R.id.input_password_bt, "请输入密码");
        type(pwd, R.id.password, "12345");
        expect(pwd, R.id.input_password_bt, "密码小于6位");
        assertNull(backend.user(TEL));
    }

    @Test
    public void forgotPasswordChecks() {
        Activity f = open(Act_ForgotPassword.class);
        expect(f, R.id.forget_get_code, "请填写手机号");
        expect(f, R.id.confirm_btn, "请填写手机号");
        type(f, R.id.forget_phone, "1380000");
        expect(f, R.id.forget_get_code, "请填写正确的手机号");
        expect(f, R.id.confirm_btn, "请填写正确的手机号");
        type(f, R.id.forget_phone, TEL);
        expect(f, R.id.confirm_btn, "请填写验证码");
        type(f, R.id.forget_code, "123456");
        type(f, R.id.forget_one_pwd, "abcdef");
        expect(f, R.id.confirm_btn, "密码不能未空");
        type(f, R.id.forget_two_pwd, "abcdeg");
        expect(f, R.id.confirm_btn, "输入密码不一致");
        assertFalse(f.isFinishing());
    }

    @Test
    public void bindChecks() {
        Activity bind = open(Act_BinDing.class, new Intent().putExtra("intent_data", "openid-1"));
        expect(bind, R.id.get_sms_code, "请填写手机号");
        expect(bind, R.id.login_bt, "请输入账号");
        type(bind, R.id.phone, "1380000");
        expect(bind, R.id.get_sms_code, "请填写正确的手机号");
        expect(bind, R.id.login_bt, "请输入验证码");
        // No code may be requested for the malformed number.
        assertNull(backend.smsCode("1380000"));
    }

    @Test
    public void passwordActivityChecks() {
        Activity pwd = open(PasswordActivity.class);
        expect(pwd, R.id.input_password_bt, "请输入密码");
        type(pwd, R.id.password, "12345");
        expect(pwd, R.id.input_password_bt, "密码小于6位");
        // A refused password must not open any next page.
        assertNull(shadowOf(pwd).peekNextStartedActivity());
    }

    @Test
    public void backendRefusalsAreShown() {
        api("User/getSmsCode", "telno", TEL);
        // The code 000000 does not match the one the backend issued, so registration is refused.
        Activity pwd = open(Act_Input_Password.class, passwordIntent("000000"));
        type(pwd, R.id.password, "654321");
        click(pwd, R.id.input_password_bt);
        await(() -> "验证码错误".equals(toast()));
        assertNull(backend.user(TEL));

        signIn(TEL);
        api("User/getSmsCode", "telno", TEL);
        // A correct code for an already registered number is refused too, and the stored password
        // must stay unchanged.
        Activity again = open(Act_Input_Password.class, passwordIntent(backend.smsCode(TEL)));
        type(again, R.id.password, "654321");
        click(again, R.id.input_password_bt);
        await(() -> "该手机号已注册".equals(toast()));
        assertEquals("123456", backend.user(TEL).password);

        Act_Login login = signInForm(TEL, "654321");
        await(() -> "密码错误".equals(toast()));
        // A null nextClass means no page was opened after the refusal.
        assertNull(nextClass(login));
        assertNull(nextClass(again));
    }

    @Test
    public void unknownTokenReturnsToLogin() {
        // Stores a token the backend does not know, so saving the profile is refused and the page
        // sends the user back to Act_Login.
        ACache.get(MyApplication.getApp()).put("token", "unknown-token");
        Activity info = open(Act_UserInformation.class);
        type(info, R.id.userinformation_nickname, "小明");
        click(info, R.id.userinformation_bt);
        await(() -> "TOKEN失效！请重新登录！".equals(toast()));
        assertEquals(Act_Login.class, nextClass(info));
    }

    private Act_Login signInForm(String telno, String password) {
        Act_Login login = open(Act_Login.class);
        type(login, R.id.login_et, telno);
        type(login, R.id.pwd_et, password);
        click(login, R.id.login_bt);
        return login;
    }

    /** Taps "微信登录"; the WeChat app comes to the front and hands back, as ShareSDK's authorize does. */
    private Act_Login weChatSignIn() {
        // setup takes the activity through create, start and resume, and the controller is kept so
        // pause and resume can be driven by hand.
        loginCtl = Robolectric.buildActivity(Act_Login.class).setup();
        loginCtl.get().findViewById(R.id.login_wx).performClick();
        loginCtl.pause().resume();
        return loginCtl.get();
    }

    /** Act_BinDing, opened by the WeChat sign-in: the phone, its SMS code, then "bind". */
    private Activity bindPhone(Act_Login login) {
        Activity bind = next(login);
        type(bind, R.id.phone, TEL);
        click(bind, R.id.get_sms_code);
        // Waits until the backend has issued a code for TEL before typing it.
        await(() -> backend.smsCode(TEL) != null);
        type(bind, R.id.code, backend.smsCode(TEL));
        click(bind, R.id.login_bt);
        return bind;
    }

    /** Neither the preferences nor the file cache keep the password. */
    private void assertNoPasswordKept(String password) {
        // Checks every value in the named preferences file and the password key in ACache.
        assertFalse(MyApplication.getApp().getSharedPreferences("sharedpref_airport", Context.MODE_PRIVATE).getAll().containsValue(password));
        assertNull(ACache.get(MyApplication.getApp()).getAsString("password"));
    }

    private Intent passwordIntent(String code) {
        // Carries the phone under intent_data and the SMS code under intent_index, as the tests
        // pass them to Act_Input_Password.
        return new Intent().putExtra("intent_data", TEL).putExtra("intent_index", code);
    }

    private void expect(Activity a, int button, String toast) {
        ShadowToast.reset();
        click(a, button);
        assertEquals(toast, toast());
    }

    private String token() {
        return ACache.get(MyApplication.getApp()).getAsString("token");
    }

    /** The backend knows this token (an unknown one answers 401). */
    private boolean valid(String token) {
        // A null token counts as invalid without asking the backend.
        return token != null && !api("User/getUserAuthDetails", "token", token).contains("\"code\":401");
    }
}
