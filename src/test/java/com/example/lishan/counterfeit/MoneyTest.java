/*
 * Drives the deposit, wallet, SMS package, keyword, feedback, share and address screens through
 * Robolectric, and checks what each screen shows against what the backend test double recorded.
 * Each test signs in with TEL and then opens a screen, either directly or by clicking an entry
 * item on MainActivity's tab_Examination tab. It drives the screen with clicks and typing and then
 * inspects toasts, dialogs, the next started activity and backend records. Orders placed through
 * the UI are asserted unpaid until the test calls backend.markPaid itself, which is how crediting
 * only after payment is checked. The dialog helpers always read the latest dialog ShadowDialog
 * knows of, so they refer to whichever dialog opened last.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.cash.MineCashActivity;
import com.example.lishan.counterfeit.ui.center.feedback.FeedBackActivity;
import com.example.lishan.counterfeit.ui.center.member.BuyMemberActivity;
import com.example.lishan.counterfeit.ui.center.member.KeyWordAct;
import com.example.lishan.counterfeit.ui.center.wallet.MineWalletActivity;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deposit, wallet, SMS package, keywords, feedback, sharing and the address picker. */
public class MoneyTest extends AppTest {
    /**
     * Phone number used by every signIn here; me() looks up this same number in the backend, so
     * the two must stay equal.
     */
    private static final String TEL = "13800000026";

    /** Geocoder input: the screen makes its own Geocoder, so the matches come from here. */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        /**
         * Static because the screen builds its own Geocoder and the test can't reach it; the list
         * outlives a test, so a test using the shadow assigns a fresh list before opening the
         * screen.
         */
        static List<Address> matches = new ArrayList<>();
        /**
         * Last query the screen passed in, so the test can check the typed text reached the
         * geocoder unchanged.
         */
        static String asked;

        /**
         * Ignores maxResults and hands back the prepared list itself, so the screen sees exactly
         * the matches the test set up.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked = name;
            return matches;
        }
    }

    /**
     * The caller clicks one of the examination_item entries on this tab next and takes the started
     * activity with next(main).
     */
    private MainActivity mineTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_Examination);
        return main;
    }

    /**
     * Looks the signed-in user up by TEL, so assertions read the backend's deposit, balance and
     * overplus rather than anything shown on screen.
     */
    private Model.User me() {
        return backend.user(TEL);
    }

    /** A deposit the user has paid, through the backend. */
    private void paidDeposit(String price) {
        // Places the recharge through the API with pay_type 1, then marks the last order in
        // backend.orders() paid, which relies on the new order being appended at the end of that
        // list.
        api("Deposit/depositRecharge", "token", token(), "price", price, "pay_type", "1");
        List<Model.Order> orders = backend.orders();
        backend.markPaid(orders.get(orders.size() - 1).id);
    }

    private String token() {
        // Reads the session's token, so it only works after signIn has stored user data.
        return GlobalUser.getInstance().getUserData().getToken();
    }

    private Dialog dialog() {
        // May return a dialog that is already dismissed; callers that care check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        // Idling the main looper lets work posted by the click run first, such as the dialog
        // changing its texts or the next screen being started, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rechargeDepositIsCreditedOnlyOncePaid() {
        signIn(TEL);
        MainActivity main = mineTab();
        click(main, R.id.examination_item4);
        Activity cash = next(main);
        // Deposit starts at 0.0 because no order has been paid yet.
        await(() -> text(cash, R.id.deposit_tv).equals("我的押金：0.0元"));
        click(cash, R.id.r_200);
        assertEquals("支付金额：200元", text(cash, R.id.pay));
        // zfb_container gives payMethod 1, as asserted below; wx_container later gives payMethod
        // 2.
        click(cash, R.id.zfb_container);
        click(cash, R.id.Recharge_cash_mine);
        await(() -> "充值成功！".equals(toast()));
        // The success toast shows on order creation, yet the order is unpaid and both the backend
        // deposit and the screen still show 0.
        Model.Order order = backend.orders().get(0);
        assertEquals("deposit", order.kind);
        assertEquals(200, order.amount, 0);
        assertEquals(1, order.payMethod);
        assertFalse(order.paid);
        assertEquals(0, me().deposit, 0);
        assertEquals("我的押金：0.0元", text(cash, R.id.deposit_tv));

        // Paying the order credits 200, which a newly opened screen then shows.
        backend.markPaid(order.id);
        MineCashActivity again = open(MineCashActivity.class);
        await(() -> text(again, R.id.deposit_tv).equals("我的押金：200.0元"));
        click(again, R.id.r_1000);
        // r_1000 also takes typed input: typing 350 replaces the preset 1000 in the pay label.
        type(again, R.id.r_1000, "350");
        assertEquals("支付金额：350元", text(again, R.id.pay));
        click(again, R.id.wx_container);
        click(again, R.id.Recharge_cash_mine);
        // The second order is created unpaid, so the deposit stays at the 200 already paid.
        await(() -> backend.orders().size() == 2);
        assertEquals(350, backend.orders().get(1).amount, 0);
        assertEquals(2, backend.orders().get(1).payMethod);
        assertEquals(200, me().deposit, 0);
    }

    @Test
    public void rechargeNeedsAmountAndPayType() {
        signIn(TEL);
        MineCashActivity cash = open(MineCashActivity.class);
        // Checks run in order, amount first and then pay type, and neither refusal creates an
        // order.
        click(cash, R.id.Recharge_cash_mine);
        assertEquals("请选择要充值的金额！", toast());
        click(cash, R.id.r_100);
        click(cash, R.id.Recharge_cash_mine);
        assertEquals("请选择支付方式！", toast());
        assertTrue(backend.orders().isEmpty());
    }

    @Test
    public void refundDepositMovesItToWallet() {
        signIn(TEL);
        paidDeposit("300");
        MineCashActivity cash = open(MineCashActivity.class);
        await(() -> text(cash, R.id.deposit_tv).equals("我的押金：300.0元"));
        click(cash, R.id.exit_cash_mine);
        await(() -> dialog() != null && dialog().isShowing());
        // The refund has already moved all 300 from deposit to balance when the first dialog
        // shows, before any confirm click.
        assertEquals("您申请的退回押金为300.0元", dialogText(R.id.exit_cash_title));
        assertEquals(0, me().deposit, 0);
        assertEquals(300, me().balance, 0);
        // The same dialog then changes its title, description and button text; its button now
        // opens MineWalletActivity and finishes the deposit screen.
        dialogClick(R.id.exit_cash_confirm);
        assertEquals("您押金已经退回钱包", dialogText(R.id.exit_cash_title));
        assertEquals("请至钱包申请提现", dialogText(R.id.exit_cash_des));
        assertEquals("查看我的钱包", dialogText(R.id.exit_cash_confirm));
        dialogClick(R.id.exit_cash_confirm);
        assertEquals(MineWalletActivity.class, nextClass(cash));
        assertTrue(cash.isFinishing());
        Activity wallet = next(cash);
        await(() -> text(wallet, R.id.wallet_balance).equals("我的余额：300元"));
    }

    @Test
    public void withdrawFromWalletIsHeldAndListed() {
        signIn(TEL);
        paidDeposit("300");
        // depositCash moves the paid deposit into the balance, giving the 300 shown below.
        api("Deposit/depositCash", "token", token());
        MineWalletActivity wallet = open(MineWalletActivity.class);
        await(() -> text(wallet, R.id.wallet_balance).equals("我的余额：300元"));
        type(wallet, R.id.wallet_real_name, "张三");
        type(wallet, R.id.wallet_alipay_no, "zs@example.com");
        type(wallet, R.id.wallet_amount, "50");
        // The withdraw dialog can open before the fee is known; each try without the fee line
        // dismisses it and clicks again. A fee of 0.50 on 50 is 1 per cent.
        await(() -> { // the fee rate (poundage) arrives with its own answer
            click(wallet, R.id.wallet_withdraw);
            if (dialogText(R.id.exit_cash_des).equals("本次提现手续费0.50元")) return true;
            dialog().dismiss();
            return false;
        });
        assertEquals("本次提现金额￥50.0", dialogText(R.id.exit_cash_title));
        // Confirming debits at once: 300 − 50 leaves 250, and the withdrawal is stored with status
        // 0, listed as pending.
        dialogClick(R.id.exit_cash_cancel); // labelled "确认提现"
        await(() -> text(wallet, R.id.wallet_balance).equals("我的余额：250元"));
        Model.Withdrawal w = backend.all(Model.Withdrawal.class).get(0);
        assertEquals("张三", w.realName);
        assertEquals("zs@example.com", w.alipayNo);
        assertEquals(50, w.price, 0);
        assertEquals(0, w.status);
        View history = wallet.findViewById(R.id.wallet_xrecycler);
        // A history row shows name and account together on one line, and the amount and the
        // pending status on lines of their own.
        await(() -> texts(history).contains("张三 : zs@example.com\n"));
        assertTrue(texts(history).contains("\n50\n待处理\n"));
        // A further dialog reports the submission; dialog() now returns it, not the withdraw
        // dialog.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("提现申请已提交"));
    }

    @Test
    public void walletChecksEachFieldAndRefusesOverdraft() {
        signIn(TEL);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        // Each field is checked on its own click, in the order name, account, amount, before any
        // dialog opens.
        await(() -> text(wallet, R.id.wallet_balance).equals("我的余额：0元"));
        click(wallet, R.id.wallet_withdraw);
        assertEquals("请输入真实姓名！", toast());
        type(wallet, R.id.wallet_real_name, "张三");
        click(wallet, R.id.wallet_withdraw);
        assertEquals("请输入支付宝账号！", toast());
        type(wallet, R.id.wallet_alipay_no, "zs@example.com");
        click(wallet, R.id.wallet_withdraw);
        assertEquals("请输入提现金额！", toast());
        type(wallet, R.id.wallet_amount, "20");
        click(wallet, R.id.wallet_withdraw);
        // With a balance of 0 the dialog still opens; the overdraft is refused only after
        // confirming, and no withdrawal is stored.
        dialogClick(R.id.exit_cash_cancel);
        await(() -> "余额不足".equals(toast()));
        assertTrue(backend.all(Model.Withdrawal.class).isEmpty());
    }

    @Test
    public void smsPackageIsCreditedOnlyOncePaid() {
        signIn(TEL);
        MainActivity main = mineTab();
        click(main, R.id.examination_item1);
        Activity buy = next(main);
        // The screen starts with 0 messages left and a price of 30.
        await(() -> text(buy, R.id.sms_info).equals("当前剩余短信0条") && text(buy, R.id.period).equals("支付金额：30元"));
        click(buy, R.id.pay_message);
        // On this screen wx_cb gives payMethod 1, while on the deposit screen wx_container gave 2.
        click(buy, R.id.wx_cb);
        click(buy, R.id.commit);
        // Commit finishes the screen with the backend's "ok" as the toast, yet the order stays
        // unpaid and overplus stays 0.
        await(buy::isFinishing);
        assertEquals("ok", toast());
        Model.Order order = backend.orders().get(0);
        assertEquals("sms_meal", order.kind);
        assertEquals(30, order.amount, 0);
        assertEquals(1, order.payMethod);
        assertFalse(order.paid);
        assertEquals(0, me().overplus);

        // Once the order is paid, a newly opened screen shows 100 messages left.
        backend.markPaid(order.id);
        BuyMemberActivity again = open(BuyMemberActivity.class);
        await(() -> text(again, R.id.sms_info).equals("当前剩余短信100条"));
    }

    @Test
    public void smsPackageMustBeChosen() {
        signIn(TEL);
        BuyMemberActivity buy = open(BuyMemberActivity.class);
        click(buy, R.id.commit);
        assertEquals("请点击购买短信提醒", toast());
        click(buy, R.id.pay_message);
        // pay_message toggles, so a second click deselects the package and commit is refused as if
        // nothing was chosen.
        click(buy, R.id.pay_message);
        click(buy, R.id.commit);
        assertEquals("请点击购买短信提醒", toast());
        assertFalse(buy.isFinishing());
        assertTrue(backend.orders().isEmpty());
    }

    @Test
    public void followKeywordsAddAndDelete() {
        signIn(TEL);
        BuyMemberActivity buy = open(BuyMemberActivity.class);
        click(buy, R.id.key_word);
        Activity words = next(buy);
        // key_word opens KeyWordAct, where words are typed and listed.
        assertEquals(KeyWordAct.class, words.getClass());
        type(words, R.id.key_word_et, "假货");
        click(words, R.id.add_word);
        RecyclerView list = words.findViewById(R.id.key_word_recycler);
        await(() -> texts(list).equals("假货\n"));
        // The keyword is stored in the backend exactly as typed.
        assertEquals("假货", backend.all(Model.Keyword.class).get(0).words);

        // Each row has its own delete button; the click removes the word from both the list and
        // the backend.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        await(() -> texts(list).isEmpty());
        assertTrue(backend.all(Model.Keyword.class).isEmpty());
    }

    @Test
    public void keywordMustBeFilled() {
        signIn(TEL);
        KeyWordAct words = open(KeyWordAct.class);
        click(words, R.id.add_word);
        // An empty field is refused with a toast before anything reaches the backend.
        assertEquals("请填写需要添加的关键词", toast());
        assertTrue(backend.all(Model.Keyword.class).isEmpty());
    }

    @Test
    public void feedbackWithPhotoIsStored() throws IOException {
        signIn(TEL);
        // Storage and camera permissions are granted up front, before the photo grid is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        click(main, R.id.examination_item9);
        Activity fb = next(main);
        type(fb, R.id.feed_context, "搜索太慢");
        type(fb, R.id.feed_nickName, "王先生");
        type(fb, R.id.feed_phone, "13900000000");

        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An 8×8 bitmap compressed to JPEG at quality 90; these exact bytes must come back from
        // the backend.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // pickPhoto answers the grid's request with these bytes and returns the intent the grid
        // fired, which must be a gallery ACTION_PICK.
        Intent pick = pickPhoto(fb, (GridView) fb.findViewById(R.id.feed_back_gv), photo.toByteArray());
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        click(fb, R.id.feed_commit);
        await(fb::isFinishing);
        assertEquals("您已提交成功！", toast());
        Model.Feedback f = backend.all(Model.Feedback.class).get(0);
        assertEquals("搜索太慢", f.content);
        assertEquals("王先生", f.callName);
        assertEquals("13900000000", f.telno);
        assertEquals(1, f.images.size());
        // The stored file must equal the picked bytes, so the upload must send the file unchanged.
        assertArrayEquals(photo.toByteArray(), backend.file(f.images.get(0)));
    }

    @Test
    public void feedbackChecksEachField() {
        signIn(TEL);
        FeedBackActivity fb = open(FeedBackActivity.class);
        // Fields are checked in the order content, name, phone, each with its own toast, and
        // nothing is stored.
        click(fb, R.id.feed_commit);
        assertEquals("请输入反馈内容！", toast());
        type(fb, R.id.feed_context, "搜索太慢");
        click(fb, R.id.feed_commit);
        assertEquals("请输入您的称呼！", toast());
        type(fb, R.id.feed_nickName, "王先生");
        click(fb, R.id.feed_commit);
        assertEquals("请输入您的手机号！", toast());
        assertTrue(backend.all(Model.Feedback.class).isEmpty());
    }

    @Test
    public void problemFeedbackOpensFeedbackScreen() {
        signIn(TEL);
        MainActivity main = mineTab();
        click(main, R.id.examination_item7);
        // examination_item7 opens the same FeedBackActivity the feedback test uses.
        assertEquals(FeedBackActivity.class, nextClass(main));
    }

    @Test
    public void shareSendsTheTextToTheShareSheet() {
        signIn(TEL);
        MainActivity main = mineTab();
        click(main, R.id.examination_item8);
        // examination_item8 opens a share dialog instead of starting a screen.
        Dialog shear = dialog();
        assertTrue(shear.isShowing());
        // Choosing shear_weixinhaoyou closes the dialog and starts a chooser that wraps an
        // ACTION_SEND carrying fixed text.
        dialogClick(R.id.shear_weixinhaoyou);
        assertFalse(shear.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("测试分享的文本", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = GeocoderShadow.class)
    public void addressPickerReturnsTheChosenMatch() {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "北京市朝阳区建国路88号");
        a.setLocality("北京市");
        a.setLatitude(39.9);
        a.setLongitude(116.47);
        // The list is replaced, not appended to, so matches left by an earlier run can't appear.
        GeocoderShadow.matches = new ArrayList<>();
        GeocoderShadow.matches.add(a);
        Act_AddressSelection pick = open(Act_AddressSelection.class);
        type(pick, R.id.address_selection_et, "建国路");
        click(pick, R.id.address_selection_search);
        // The search runs when address_selection_search is clicked and passes the typed text to
        // the geocoder unchanged.
        await(() -> screen(pick).contains("北京市朝阳区建国路88号"));
        assertEquals("建国路", GeocoderShadow.asked);

        ListView list = pick.findViewById(R.id.address_selection_list);
        // Choosing the first row finishes the screen with Addr_Result and a LocationBean under
        // "item" whose snippet, city and coordinates are copied from the Address.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(ComantUtils.Addr_Result, shadowOf(pick).getResultCode());
        LocationBean item = (LocationBean) shadowOf(pick).getResultIntent().getSerializableExtra("item");
        assertEquals("北京市朝阳区建国路88号", item.getSnippet());
        assertEquals("北京市", item.getCityName());
        assertEquals(39.9, item.getLatitude(), 0);
        assertEquals(116.47, item.getLongitude(), 0);
    }
}
