/*
 * Covers dissent against comments on honesty records. A second user (number ending 0011) posts a
 * comment through the backend, and the signed-in ME files a dissent against it. Filing creates a
 * 50-yuan deposit order, which stays unpaid until backend.markPaid. The tests check the dissent
 * form and its error handling, the stored dissent and order, and the list of my dissents with its
 * paging and per-status rows. They also check the system message and details page that an
 * operator's answer produces. Helpers prepare this state through backend calls, so clicks drive
 * only the screen under test.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.objection.ObjectionActivity;
import com.example.lishan.counterfeit.ui.center.objection.ObjectionDetailAct;
import com.example.lishan.counterfeit.ui.home.Act_Dissent;
import com.example.lishan.counterfeit.ui.home.Act_Message;
import com.example.lishan.counterfeit.ui.home.Act_MessageDetails;
import com.example.lishan.counterfeit.ui.home.Act_PaymentResults;
import com.example.lishan.counterfeit.ui.home.Act_SearchDetails;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dissent with its deposit, my dissents and their answers, system messages. */
public class DissentTest extends AppTest {
    private static final String ME = "13800000012";
    /**
     * Set by each comment() call to the record that comment went on, so a test can open that
     * record's details.
     */
    private String honestId;

    /** Another user's comment on a record (signing that user in first); returns the comment id. */
    private String comment(String content) {
        // The commenting user is registered on the first call only; later calls in the same test
        // log in again to get a token.
        String token = backend.user("13800000011") == null ? signIn("13800000011").getToken()
                : data(api("User/getLogin", "telno", "13800000011", "password", "123456")).get("token").getAsString();
        // Every call uses the same type and title; the answer carries both the record id and the
        // new comment's id.
        JsonObject d = data(api("Honest/addHonest", "token", token, "honest_type", "1",
                "title", "某某商行", "address", "北京市朝阳区", "content", content));
        honestId = d.get("honest_id").getAsString();
        return d.get("comment_id").getAsString();
    }

    /** A dissent of mine against the comment, filed through the backend; returns its id. */
    private int dissent(String commentId) {
        // Uses the token of whoever signed in last, so callers sign ME in first.
        String token = GlobalUser.getInstance().getUserData().getToken();
        return data(api("Honest/addDissent", "token", token, "comment_id", commentId, "content", "评论不实", "pay_methods", "1"))
                .get("dissent_id").getAsInt();
    }

    /** My dissent, its deposit paid and the operator's answer (status 9). */
    private void answeredDissent(String replay, String details) {
        String commentId = comment("这家店卖假货");
        signIn(ME);
        int id = dissent(commentId);
        // At this point this dissent's deposit is the only order, so index 0 is it; it is paid
        // before the answer is recorded.
        backend.markPaid(backend.orders().get(0).id);
        backend.answerDissent(id, 9, replay, details);
    }

    /** Ticks a checkbox of the payment dialog. */
    private void pay(int id) {
        // In these tests, ticking a payment method in the dialog is what sends the dissent; the
        // idle runs that click's handlers.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The row of the list showing this text, or null. */
    private View row(Activity a, int listId, String text) {
        // Only rows currently laid out are searched, so a row scrolled out of view is not found.
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(list.getChildAt(i), sb);
            if (sb.toString().contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void dissentFromACommentHoldsAnUnpaidDepositUntilPaid() {
        String commentId = comment("这家店卖假货");
        signIn(ME);
        Act_SearchDetails record = open(Act_SearchDetails.class,
                new Intent().putExtra("title", "企业众评").putExtra("honest_id", honestId));
        // Comments load asynchronously, so the row is awaited before its dissent button is
        // clicked.
        await(() -> row(record, R.id.searchDetails_xrecyclerview, "这家店卖假货") != null);
        row(record, R.id.searchDetails_xrecyclerview, "这家店卖假货").findViewById(R.id.item_userinformation_yiyi).performClick();
        Activity dissent = next(record);
        assertEquals(Act_Dissent.class, dissent.getClass());
        // "请稍后..." is the loading text; waiting until it has gone makes sure the comment itself
        // has loaded, not only the deposit label.
        await(() -> screen(dissent).contains("支付保证金 ¥50元") && screen(dissent).contains("这家店卖假货")
                && !screen(dissent).contains("请稍后..."));
        assertTrue(screen(dissent).contains("用户0011"));

        type(dissent, R.id.dissent_content, "货是正品，有发票");
        click(dissent, R.id.dissent_button);
        pay(R.id.payment_wx);
        // nextClass only peeks, so the results screen stays queued for next(dissent) further down.
        await(() -> Act_PaymentResults.class.equals(nextClass(dissent)));

        Model.Dissent d = backend.all(Model.Dissent.class).get(0);
        assertEquals("货是正品，有发票", d.content);
        assertEquals(Integer.parseInt(commentId), d.commentId);
        assertEquals(backend.user(ME).id, d.userId);
        // Filing alone leaves both the dissent and its order unpaid; paying the order must also
        // mark the dissent paid, with status 1.
        assertFalse(d.paid);
        Model.Order order = backend.orders().get(0);
        assertEquals("dissent", order.kind);
        assertEquals(d.id, order.refId);
        assertEquals(50.0, order.amount, 0);
        assertEquals(1, order.payMethod);
        assertFalse(order.paid);

        backend.markPaid(order.id);
        d = backend.all(Model.Dissent.class).get(0);
        assertTrue(d.paid);
        assertEquals(1, d.status);

        Activity results = next(dissent);
        click(results, R.id.PaymentResults_button);
        assertEquals(MainActivity.class, nextClass(results));
    }

    @Test
    public void dissentNeedsContentAndStaysAfterAnError() {
        String commentId = comment("这家店卖假货");
        signIn(ME);
        Activity dissent = open(Act_Dissent.class, new Intent().putExtra("comment_id", commentId));
        await(() -> screen(dissent).contains("支付保证金 ¥50元") && !screen(dissent).contains("请稍后..."));

        // With empty content the submit goes no further than the toast.
        click(dissent, R.id.dissent_button);
        pay(R.id.payment_wx);
        assertEquals("请输入内容！", toast());

        // Spaces get past the screen's own check; after the backend refuses them, the form stays
        // open with nothing started and no dissent or order stored.
        type(dissent, R.id.dissent_content, "   "); // the backend refuses blank content
        pay(R.id.payment_zfb);
        await(() -> !screen(dissent).contains("请稍后..."));
        assertNull(nextClass(dissent));
        assertTrue(backend.all(Model.Dissent.class).isEmpty());
        assertTrue(backend.orders().isEmpty());

        // A third try from the same screen succeeds, showing that the error left the form usable.
        type(dissent, R.id.dissent_content, "货是正品");
        click(dissent, R.id.dissent_button);
        pay(R.id.payment_wx);
        await(() -> Act_PaymentResults.class.equals(nextClass(dissent)));
        assertEquals("货是正品", backend.all(Model.Dissent.class).get(0).content);
    }

    @Test
    public void myDissentShowsTheAnswerAndItsDetails() {
        answeredDissent("评论已删除", "<p>经核实，<b>该评论不实</b></p>");
        MainActivity main = open(MainActivity.class);
        // Reaches the list through the tab's item instead of opening it directly, so that
        // navigation is covered too.
        click(main, R.id.tab_Examination);
        click(main, R.id.examination_item3_new_add);
        Activity list = next(main);
        assertEquals(ObjectionActivity.class, list.getClass());
        await(() -> row(list, R.id.act_objection_xrecycler, "处理结果：评论已删除") != null);
        View row = row(list, R.id.act_objection_xrecycler, "处理结果：评论已删除");
        StringBuilder sb = new StringBuilder();
        collect(row, sb);
        // The row must show the comment, the commenter's nickname and the paid 50-yuan deposit.
        assertTrue(sb.toString().contains("这家店卖假货") && sb.toString().contains("用户0011")
                && sb.toString().contains("已支付保证金：50元"));

        row.findViewById(R.id.goto_detail).performClick();
        Activity detail = next(list);
        assertEquals(ObjectionDetailAct.class, detail.getClass());
        // The details are HTML; the check looks for the text without its tags, so the screen has
        // to render the markup rather than show it raw.
        await(() -> text(detail, R.id.detail).contains("经核实，该评论不实"));
    }

    @Test
    public void myDissentsPageBy15AndShowEachState() {
        // Dissent order: the one against the "last" comment is filed first and so is the oldest,
        // then 30 against "first" follow. That makes 31 dissents, and with pages of 15, newest
        // first, they fall as 15, 15, 1.
        String first = comment("前两页的评论");
        String last = comment("最后一页的评论");
        signIn(ME);
        dissent(last);
        for (int i = 0; i < 30; i++) dissent(first);
        // Index 30 is the newest of the 31; only its orders are paid, and it is answered with
        // status 2 and empty details.
        Model.Dissent newest = backend.all(Model.Dissent.class).get(30);
        for (Model.Order o : backend.orders()) if (o.refId == newest.id) backend.markPaid(o.id);
        backend.answerDissent(newest.id, 2, "异议不成立", "");

        Activity list = open(ObjectionActivity.class);
        await(() -> row(list, R.id.act_objection_xrecycler, "处理结果：异议不成立") != null);
        View answered = row(list, R.id.act_objection_xrecycler, "处理结果：异议不成立");
        // An answer with status 2 and no details hides both the detail link and the status label.
        assertEquals(View.GONE, answered.findViewById(R.id.goto_detail).getVisibility());
        assertEquals(View.GONE, answered.findViewById(R.id.objection_item_status).getVisibility());
        // An unpaid dissent shows "待支付保证金" and no result section.
        View waiting = row(list, R.id.act_objection_xrecycler, "待支付保证金");
        assertEquals(View.GONE, waiting.findViewById(R.id.deal_end).getVisibility());

        RecyclerView rv = list.findViewById(R.id.act_objection_xrecycler);
        await(() -> { // scrolling to the end loads pages 2 and 3; the oldest dissent is the only one on page 3
            // Each retry scrolls to the end again, so pages 2 and 3 get requested while the loop
            // waits.
            rv.scrollBy(0, 100000);
            return row(list, R.id.act_objection_xrecycler, "最后一页的评论") != null;
        });
    }

    @Test
    public void messagesListTheAnswerAndOpenIt() {
        answeredDissent("评论已删除", "<p>感谢您的反馈</p>");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.home_message);
        Activity messages = next(main);
        assertEquals(Act_Message.class, messages.getClass());
        // The operator's answer creates a system message titled "异议处理结果" for ME.
        await(() -> row(messages, R.id.message_xrecyclerview, "异议处理结果") != null);

        row(messages, R.id.message_xrecyclerview, "异议处理结果").performClick();
        Activity details = next(messages);
        assertEquals(Act_MessageDetails.class, details.getClass());
        await(() -> text(details, R.id.messagedetals_message).contains("您提出的异议已处理：评论已删除"));
        assertTrue(text(details, R.id.messagedetals_message).contains("感谢您的反馈"));
        // Opening the details must also mark the message read on the backend.
        assertTrue(backend.messages(ME).get(0).read);
    }
}
