/*
 * Robolectric tests for the task feature: the paged public list, task details with images and
 * comments, accepting a task, and the publication form. Tasks are created through the Task/addTask
 * API, and whether their reward order is paid decides whether the public list shows them. member()
 * returns a token and sets up a user whose amount is compared with a task's deposit when
 * accepting: with 100 against 1000 the user is sent to qualification, with 1000 the task is
 * accepted. Each test then works the screens and compares labels, toasts and started activities
 * with the records the backend holds.
 */
package com.example.lishan.counterfeit;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;
import com.example.lishan.counterfeit.ui.thusiastic.Act_AcceptAnAssignment;
import com.example.lishan.counterfeit.ui.thusiastic.Act_PlatformProtocol;
import com.example.lishan.counterfeit.ui.thusiastic.Act_Publication;
import com.example.lishan.counterfeit.ui.thusiastic.Act_ThusiasticDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import backend.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskTest extends AppTest {
    /**
     * OWNER publishes tasks and ME browses, comments or accepts; their default names end in the
     * last four digits, such as "用户0001".
     */
    private static final String OWNER = "13800000001", ME = "13800000002";

    /** A task of 3 places at 20 yuan each, published through the backend; its reward order paid or not. */
    private int task(String token, String title, int deposit, boolean paid) {
        // The reply's data holds task_id and order_id; the description is "描述" plus the title,
        // which details() tests look for.
        JsonObject d = data(api("Task/addTask", "token", token, "title", title, "desc", "描述" + title, "claim", "要求",
                "use_people_num", "3", "address", "杭州西湖", "telno", "13900000000", "contact", "王先生",
                "deposit", "" + deposit, "commision_one", "20", "pay_methods", "1"));
        // The reward order stays unpaid unless asked, which keeps the task off the public list.
        if (paid) backend.markPaid(d.get("order_id").getAsInt());
        return d.get("task_id").getAsInt();
    }

    /**
     * The task list lives on the middle tab of MainActivity.
     */
    private MainActivity tasksTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_zhong);
        return main;
    }

    /**
     * Opens details for a task id passed as a string extra.
     */
    private Act_ThusiasticDetails details(int taskId) {
        Act_ThusiasticDetails d = open(Act_ThusiasticDetails.class, new Intent().putExtra("task_id", "" + taskId));
        // Waits until both the comment count and the title are filled, so the comment and detail
        // replies have both been applied.
        await(() -> text(d, R.id.ThusiasticDetails_pinlunnum).matches("评论（\\d+）") && !text(d, R.id.ThusiasticDetails_title).isEmpty());
        return d;
    }

    private int publicTasks() {
        // Counts the first page, of size 15, straight from the API reply, without any screen.
        return new Gson().fromJson(api("Task/getTaskList", "page", "1", "pagesize", "15"), JsonObject.class).getAsJsonArray("data").size();
    }

    /**
     * Three tasks, one with its reward unpaid; only the two paid ones may appear, with the cached
     * city and the owner's default name.
     */
    @Test
    public void taskListShowsPaidTasksWithCityAndOpensDetails() {
        String owner = member(OWNER, 100);
        int first = task(owner, "帮忙搬家", 0, true);
        task(owner, "代取快递", 0, true);
        task(owner, "未付赏金的任务", 0, false);
        signIn(ME);
        // The city shown on the tab is read from ACache.
        ACache.get(RuntimeEnvironment.getApplication()).put("city", "杭州市");
        MainActivity main = tasksTab();
        await(() -> screen(main).contains("代取快递"));
        String s = screen(main);
        assertTrue(s, s.contains("杭州市") && s.contains("帮忙搬家") && s.contains("用户0001") && s.contains("赏金：20元"));
        assertFalse(s.contains("未付赏金的任务"));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.thusiastic_xrecyclerview);
        // Finds the row by its title rather than by position, since the list order is not assumed,
        // then clicks that row's clickable item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.item_thusiaticTitle);
            if (row != null && "帮忙搬家".equals(((TextView) row).getText().toString()))
                list.getChildAt(i).findViewById(R.id.thusiastic_item).performClick();
        }
        // The details screen gets the clicked task's id as a string extra.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_ThusiasticDetails.class.getName(), started.getComponent().getClassName());
        assertEquals("" + first, started.getStringExtra("task_id"));
    }

    /**
     * Seven tasks and pages of five: the first page holds tasks 7 down to 3, so task 2 only
     * appears after loading more.
     */
    @Test
    public void taskListLoadsTheNextPageOfFiveOnScrolling() {
        String owner = member(OWNER, 100);
        for (int i = 1; i <= 7; i++) task(owner, "任务" + i, 0, true);
        MainActivity main = tasksTab();
        await(() -> screen(main).contains("任务7"));
        assertFalse(screen(main).contains("任务2"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.thusiastic_xrecyclerview);
        // Scrolling to the bottom triggers the next page.
        list.scrollBy(0, 10000);
        // Keeps scrolling until the second page arrives, since rows added while it waits can move
        // the bottom again.
        await(() -> {
            list.scrollBy(0, 10000);
            return screen(main).contains("任务1");
        });
        assertEquals(7 + 2, list.getAdapter().getItemCount()); // refresh header + 7 rows + load-more footer
    }

    /**
     * A failed page shows its message, and the next scroll asks for the same page again rather
     * than skipping it.
     */
    @Test
    public void failedLoadMoreIsShownAndTheSamePageLoadsNextTime() {
        String owner = member(OWNER, 100);
        for (int i = 1; i <= 7; i++) task(owner, "任务" + i, 0, true);
        MainActivity main = tasksTab();
        await(() -> screen(main).contains("任务7"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.thusiastic_xrecyclerview);
        // Only the next Task/getTaskList call is answered with code 0 and this message.
        backend.answerNext("Task/getTaskList", 0, "网络错误");
        await(() -> {
            list.scrollBy(0, 10000);
            return "网络错误".equals(toast());
        });
        await(() -> {
            list.scrollBy(0, -100); // up a little and down again
            list.scrollBy(0, 10000);
            return screen(main).contains("任务1");
        });
        // Still 9 items, which shows the retried page was neither skipped nor added twice.
        assertEquals(7 + 2, list.getAdapter().getItemCount());
    }

    /**
     * Shows images, counts and the comment of a task that ME has accepted and OWNER has commented
     * on.
     */
    @Test
    public void detailsShowTaskImagesAndComments() {
        String owner = member(OWNER, 100);
        int id = task(owner, "帮忙搬家", 0, true);
        // photos as a multipart upload would have stored them (api() posts plain fields only)
        backend.all(Model.Task.class).get(0).images.addAll(Arrays.asList("static/adv1.png", "static/adv2.png"));
        api("Task/acceptTask", "token", member(ME, 100), "task_id", "" + id);
        api("Task/addTaskComment", "token", owner, "task_id", "" + id, "content", "周六上午九点");
        Act_ThusiasticDetails d = details(id);
        assertEquals("帮忙搬家", text(d, R.id.ThusiasticDetails_title));
        // The reward per person is 20 yuan, as set in task().
        assertEquals("¥：20元", text(d, R.id.ThusiasticDetails_deposit));
        assertEquals("需要3人", text(d, R.id.ThusiasticDetails_use_people_num));
        assertEquals("已报名1人", text(d, R.id.ThusiasticDetails_task_accept_count));
        // Total reward is 3 places × 20 yuan = 60.
        assertEquals("60", text(d, R.id.ThusiasticDetails_all));
        assertEquals("评论（1）", text(d, R.id.ThusiasticDetails_pinlunnum));
        // The two image paths added above become two image rows.
        assertEquals(2, ((AdapterView<?>) d.findViewById(R.id.ThusiasticDetails_listView)).getAdapter().getCount());
        // Switching to the message tab shows the address, the description, the owner and the
        // comments.
        click(d, R.id.ThusiasticDetails_message);
        String s = screen(d);
        assertTrue(s, s.contains("杭州西湖") && s.contains("描述帮忙搬家") && s.contains("用户0001") && s.contains("周六上午九点"));
    }

    /**
     * ME sends a comment from the details screen; it is stored with ME's id and the count is
     * reloaded.
     */
    @Test
    public void commentIsStoredAndListReloaded() {
        int id = task(member(OWNER, 100), "帮忙搬家", 0, true);
        signIn(ME);
        Act_ThusiasticDetails d = details(id);
        ScrollView scroll = d.findViewById(R.id.ThusiasticDetails_Scrollview);
        // The comment bar only shows after scrolling to the bottom.
        scroll.scrollTo(0, 100000);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ThusiasticDetails_linear).getVisibility());
        type(d, R.id.ThusiasticDetails_input, "我可以帮忙");
        // Once text is typed, the send button replaces the accept button.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ThusiasticDetails_send).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ThusiasticDetails_accept).getVisibility());
        click(d, R.id.ThusiasticDetails_send);
        // The count updates only after the list is fetched again.
        await(() -> text(d, R.id.ThusiasticDetails_pinlunnum).equals("评论（1）"));
        Model.TaskComment c = backend.all(Model.TaskComment.class).get(0);
        assertEquals("我可以帮忙", c.content);
        // The comment belongs to the signed-in user, not to the owner.
        assertEquals(backend.user(ME).id, c.userId);
        assertEquals("", text(d, R.id.ThusiasticDetails_input));
        click(d, R.id.ThusiasticDetails_message);
        assertTrue(screen(d).contains("我可以帮忙"));
    }

    /**
     * A user whose amount covers the 1000 deposit accepts; the acceptance is stored before the
     * protocol screen opens.
     */
    @Test
    public void qualifiedUserAcceptsTask() {
        int id = task(member(OWNER, 100), "帮忙搬家", 1000, true);
        // member also signs ME in, so this user makes the accept request.
        member(ME, 1000);
        Act_ThusiasticDetails d = details(id);
        click(d, R.id.ThusiasticDetails_accept);
        // The protocol screen starts only after the backend has replied, which is why the stored
        // Accept can be read right after.
        await(() -> Act_PlatformProtocol.class.equals(nextClass(d)));
        Model.Accept a = backend.all(Model.Accept.class).get(0);
        assertEquals(id, a.taskId);
        assertEquals(backend.user(ME).id, a.userId);
        Activity protocol = next(d);
        // "3" is the extra the details screen passes to the protocol screen; publishing passes
        // "4".
        assertEquals("3", protocol.getIntent().getStringExtra("indext"));
        click(protocol, R.id.platform_protocol_button);
        assertEquals("接受任务成功！", toast());
        assertEquals(MainActivity.class, nextClass(protocol));
    }

    /**
     * Accepting one's own task is refused with a toast, and a user with 100 against a 1000 deposit
     * is sent to qualification without an acceptance being stored.
     */
    @Test
    public void acceptWithoutEnoughDepositOpensQualificationAndOwnTaskIsRefused() {
        int id = task(member(OWNER, 1000), "帮忙搬家", 1000, true);
        Act_ThusiasticDetails own = details(id);
        click(own, R.id.ThusiasticDetails_accept);
        // OWNER is still the signed-in user here.
        await(() -> "不能接受自己发布的任务".equals(toast()));
        assertNull(nextClass(own));

        // Signs ME in with less than the task deposit.
        member(ME, 100);
        Act_ThusiasticDetails d = details(id);
        click(d, R.id.ThusiasticDetails_accept);
        await(() -> Act_AcceptAnAssignment.class.equals(nextClass(d)));
        Activity q = next(d);
        assertEquals("已认证", text(q, R.id.acceptanassignment_stats));
        assertEquals("去缴纳", text(q, R.id.acceptanassignment_yajin));
        // Neither the refused nor the redirected attempt created an acceptance.
        assertTrue(backend.all(Model.Accept.class).isEmpty());
    }

    /**
     * A plain signed-in user who taps publish is sent to the qualification screen, with both
     * requirements still open.
     */
    @Test
    public void publishEntryForUnverifiedUserOpensQualification() {
        signIn(ME);
        // Only storage permissions are granted, with no camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tasksTab();
        click(main, R.id.thusiastic_publication);
        await(() -> Act_AcceptAnAssignment.class.equals(nextClass(main)));
        Activity q = next(main);
        assertEquals("去认证", text(q, R.id.acceptanassignment_stats));
        assertEquals("去缴纳", text(q, R.id.acceptanassignment_yajin));
    }

    /**
     * Publishes through the form and shows that the task joins the public list only after its
     * reward order is paid.
     */
    @Test
    public void publishTaskCreatesUnpaidRewardListedOnlyAfterPayment() throws IOException {
        member(ME, 100);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = tasksTab();
        click(main, R.id.thusiastic_publication);
        await(() -> Act_Publication.class.equals(nextClass(main)));
        Act_Publication p = (Act_Publication) next(main);
        type(p, R.id.publication_title, "帮忙搬家");
        type(p, R.id.publication_desc, "周六搬家");
        type(p, R.id.publication_claim, "身体健康");
        type(p, R.id.publication_use_people_num, "3");
        type(p, R.id.publication_ren, "20");
        // The total is 3 people × 20 yuan = 60.
        assertEquals("拥金总额：60元", text(p, R.id.publication_yongjinzonge));
        type(p, R.id.publication_contact, "王先生");
        type(p, R.id.publication_telno, "13900000000");
        // Each of the three time fields opens a date dialog that is confirmed with its default
        // value.
        for (int id : new int[]{R.id.publication_last_sign_time, R.id.publication_task_begin_time, R.id.publication_task_end_time}) {
            click(p, id);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // Every picker shares the same default, so the begin time asserted below matches this
        // label.
        assertEquals("2018-06-16 16:43", text(p, R.id.publication_last_sign_time));
        // cb2 leads to a deposit of 1000 in the stored task.
        click(p, R.id.publication_cb2);
        // cb9 leads to payMethods 2; the form without cb2 below stores deposit 0 with the same
        // payMethods.
        click(p, R.id.publication_cb9);

        // The region comes back from the address screen as a LocationBean whose snippet becomes
        // the task address.
        click(p, R.id.publication_region);
        ShadowActivity.IntentForResult addr = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Act_AddressSelection.class.getName(), addr.intent.getComponent().getClassName());
        LocationBean item = new LocationBean();
        item.setSnippet("杭州市西湖区文三路");
        // The result code must be ComantUtils.Addr_Result for the form to accept the address.
        shadowOf(p).receiveResult(addr.intent, ComantUtils.Addr_Result, new Intent().putExtra("item", item));

        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // An 8×8 PNG made on the spot, so its stored bytes can be compared exactly.
        pickPhoto(p, (AdapterView<?>) p.findViewById(R.id.publication_myGridview), photo.toByteArray());

        click(p, R.id.publication_button);
        await(() -> Act_PlatformProtocol.class.equals(nextClass(p)));
        Model.Task t = backend.all(Model.Task.class).get(0);
        // One string for all fields, so a mismatch shows every field at once.
        assertEquals("帮忙搬家|周六搬家|身体健康|3|杭州市西湖区文三路|13900000000|王先生|2018-06-16 16:43|1000.0|20.0|2",
                t.title + "|" + t.desc + "|" + t.claim + "|" + t.usePeopleNum + "|" + t.address + "|" + t.telno + "|" + t.contact
                        + "|" + t.beginTime + "|" + t.deposit + "|" + t.commisionOne + "|" + t.payMethods);
        assertArrayEquals(photo.toByteArray(), backend.file(t.images.get(0)));
        // The newest order belongs to this task: kind "task", amount 60, still unpaid.
        Model.Order o = backend.orders().get(backend.orders().size() - 1);
        assertTrue(o.kind.equals("task") && o.refId == t.id && o.amount == 60 && !o.paid);
        // Before payment the public list is empty.
        assertEquals(0, publicTasks());
        // Paying the order is what makes the task public.
        backend.markPaid(o.id);
        assertEquals(1, publicTasks());

        Activity protocol = next(p);
        // "4" marks the publication path of the protocol screen.
        assertEquals("4", protocol.getIntent().getStringExtra("indext"));
        click(protocol, R.id.platform_protocol_button);
        assertEquals("发布成功！", toast());
    }

    /** The publication form's required text fields, and a valid value for each. */
    private static final int[] FORM_IDS = {R.id.publication_title, R.id.publication_desc, R.id.publication_claim,
            R.id.publication_use_people_num, R.id.publication_region, R.id.publication_telno, R.id.publication_contact};
    /**
     * Values line up by index with FORM_IDS; the region is set as text directly instead of going
     * through the address screen.
     */
    private static final String[] FORM_VALUES = {"帮忙搬家", "周六搬家", "身体健康", "3", "杭州市西湖区", "13900000000", "王先生"};

    /**
     * Without the time pickers or the deposit box, publishing still stores the task, with empty
     * times and deposit 0.
     */
    @Test
    public void publishWithTimesAndDepositUnchosenKeepsTask() {
        member(ME, 100);
        Act_Publication p = open(Act_Publication.class);
        // Sets the views' text directly, which fills every required field in one pass.
        for (int i = 0; i < FORM_IDS.length; i++) ((TextView) p.findViewById(FORM_IDS[i])).setText(FORM_VALUES[i]);
        type(p, R.id.publication_ren, "20");
        click(p, R.id.publication_cb9);
        click(p, R.id.publication_button);
        await(() -> Act_PlatformProtocol.class.equals(nextClass(p)));
        Model.Task t = backend.all(Model.Task.class).get(0);
        // Both times are empty strings, the deposit is 0.0 and payMethods is 2 from cb9.
        assertEquals("帮忙搬家|||0.0|2", t.title + "|" + t.lastSignTime + "|" + t.endTime + "|" + t.deposit + "|" + t.payMethods);
    }

    /**
     * A publish refused for a missing reward must leave the photo grid usable, and a success reply
     * with no message must not throw.
     */
    @Test
    public void failedPublishKeepsThePhotoTileAndSuccessWithoutMessageDoesNotCrash() throws IOException {
        member(ME, 100);
        Act_Publication p = open(Act_Publication.class);
        for (int i = 0; i < FORM_IDS.length; i++) ((TextView) p.findViewById(FORM_IDS[i])).setText(FORM_VALUES[i]);
        // publication_ren is left empty, so the request is refused.
        click(p, R.id.publication_button); // no commission per person: refused
        await(() -> "请输入赏金".equals(toast()));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        pickPhoto(p, (AdapterView<?>) p.findViewById(R.id.publication_myGridview), photo.toByteArray());
        // The test passes as long as this call returns without an exception.
        p.requestSuccess(null, null, 0); // a success reply that carries no message
    }

    /**
     * The year picker must allow the next calendar year.
     */
    @Test
    public void datePickerOffersNextYear() {
        Act_Publication p = open(Act_Publication.class);
        // Computed from today, so it holds in any year.
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        click(p, R.id.publication_task_end_time);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setValue(next);
        // Confirms with the positive button, as a user would after changing the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The label starts with the chosen year followed by a dash.
        assertTrue(text(p, R.id.publication_task_end_time).startsWith(next + "-"));
    }

    /**
     * Each required field is cleared in turn while the others are filled, and each time the
     * matching error must show.
     */
    @Test
    public void publicationChecksEachRequiredField() {
        member(ME, 100);
        Act_Publication p = open(Act_Publication.class);
        String[] errors = {"标题不能为空！", "任务描述不能为空！", "任务要求不能为空！", "需求人数不能为空！", "地址不能为空！", "电话不能为空！", "联系人不能为空！"};
        for (int i = 0; i < FORM_IDS.length; i++) {
            // Only field i is empty on pass i, so errors[i] must come from that field alone;
            // errors follow the order of FORM_IDS.
            for (int j = 0; j < FORM_IDS.length; j++)
                ((TextView) p.findViewById(FORM_IDS[j])).setText(i == j ? "" : FORM_VALUES[j]);
            click(p, R.id.publication_button);
            assertEquals(errors[i], toast());
        }
        assertNull(nextClass(p));
        assertTrue(backend.all(Model.Task.class).isEmpty());
    }
}
