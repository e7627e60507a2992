/*
 * Tests the owner's published-task screen, reports on accepters and the accepter's own task list
 * against the backend test double. Users come from member(), which yields the token the API calls
 * use. Tasks are published and paid through task(), accepted and completed through API calls, and
 * only then are the screens opened. Each screen is a ViewPager of fragment pages: tab() selects a
 * page and returns its view, and row() finds a list row by its exact text, so most checks ask
 * whether a title is listed on a given tab. Two adapters are also bound directly, to check that a
 * row bound a second time keeps nothing of the item before.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.center.ComplaintItemData;
import com.example.lishan.counterfeit.bean.center.MineItemTassk;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.example.lishan.counterfeit.ui.center.adapter.ComplaintAdapter;
import com.example.lishan.counterfeit.ui.center.adapter.MineTaskAdapter;
import com.example.lishan.counterfeit.ui.center.jubao.JuBaoActivity;
import com.example.lishan.counterfeit.ui.center.jubao.JuBaoDetailActivity;
import com.example.lishan.counterfeit.ui.center.minepublish.MinePublishActivity;
import com.example.lishan.counterfeit.ui.center.minepublish.complaint.ComplaintListActivity;
import com.example.lishan.counterfeit.ui.center.minetask.MineTaskActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import backend.Model;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My published tasks, reports (举报) on accepters, my accepted tasks. */
public class MyTasksTest extends AppTest {
    /**
     * Image bytes used for every report photo, whether picked through the UI or uploaded directly;
     * stored files are compared with these bytes.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    @Test
    public void publishedTasksByStatusCancelAndConfirm() {
        String accepter = member("13800000002", 1000);
        String owner = member("13800000001", 1000);
        // With room for 1 person and one accept below, this task is listed on the in-progress tab,
        // while the 2-person task stays on the pending tab.
        int busy = task(owner, "发传单", 1);
        api("Task/acceptTask", "token", accepter, "task_id", "" + busy);
        int open = task(owner, "找猫", 2);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_Examination);
        click(main, R.id.examination_item3);
        Activity mine = next(main);
        View all = tab(mine, 0);
        await(() -> row(all, "发传单") != null && row(all, "找猫") != null);
        // The all tab shows the end time and, on the next line, a time seven days after it.
        assertTrue(texts(row(all, "找猫")).contains("结束时间：2025-06-01 18:00\n将在2025-06-08 18:00\n"));
        assertTrue(texts(row(all, "找猫")).contains("发布时间：" + record(open).createAt));

        // Going by where each task appears: tab 0 lists all, 1 pending, 2 in progress, 3 done.
        View pending = tab(mine, 1);
        await(() -> row(pending, "找猫") != null);
        assertNull(row(pending, "发传单"));
        // Cancelling the pending task removes its row, shows "ok" and sets the task's status to 4.
        row(pending, "找猫").findViewById(R.id.cancel_task).performClick();
        await(() -> row(pending, "找猫") == null);
        assertEquals("ok", toast());
        assertEquals(4, record(open).status);

        View done = tab(mine, 3);
        // Waiting for the done list's adapter first makes the absence check below meaningful
        // rather than passing on an unloaded list.
        await(() -> ((RecyclerView) done.findViewById(R.id.base_publish_xrecyclerview)).getAdapter() != null);
        assertNull(row(done, "发传单"));
        View doing = tab(mine, 2);
        await(() -> row(doing, "发传单") != null);
        assertNull(row(doing, "找猫"));
        // Confirming the end removes the row, sets status 3 and leaves the accepter with a balance
        // of 50, the reward for one person.
        row(doing, "发传单").findViewById(R.id.confirm_end).performClick();
        await(() -> row(doing, "发传单") == null);
        assertEquals(3, record(busy).status);
        assertEquals(50, backend.user("13800000002").balance, 0);
        // Selecting the done tab again is followed by waiting on the view fetched earlier until it
        // lists the task.
        tab(mine, 3);
        await(() -> row(done, "发传单") != null);
    }

    @Test
    public void publishedTasksLoadTheNextPageOf15() {
        String owner = member("13800000001", 1000);
        // 16 tasks is one more than a page of 15.
        for (int i = 1; i <= 16; i++) task(owner, "任务" + i, 1);
        View all = tab(open(MinePublishActivity.class), 0);
        RecyclerView list = all.findViewById(R.id.base_publish_xrecyclerview);
        // The newest task shows first; task 1 only appears once scrolling to the end has loaded
        // the second page.
        await(() -> row(all, "任务16") != null);
        // The scroll repeats inside await until the row for task 1 exists.
        await(() -> {
            list.scrollBy(0, 100000);
            return row(all, "任务1") != null;
        });
        assertTrue(row(all, "任务2") != null);
    }

    @Test
    public void complainAboutAnAccepterWithAPhoto() throws IOException {
        String accepter = member("13800000002", 1000);
        int id = task(member("13800000001", 1000), "发传单", 1);
        api("Task/acceptTask", "token", accepter, "task_id", "" + id);
        MinePublishActivity mine = open(MinePublishActivity.class);
        View all = tab(mine, 0);
        await(() -> row(all, "发传单") != null);
        // The row's complaint button opens the list of that task's accepters.
        row(all, "发传单").findViewById(R.id.complaint).performClick();
        Activity list = next(mine);
        await(() -> row(root(list), "用户0002") != null);
        row(root(list), "用户0002").findViewById(R.id.complaint_item).performClick();
        Activity form = next(list);

        // The photo is added before the text is typed, as a user would.
        addPhoto(form);
        type(form, R.id.feed_context, "没有按要求发传单");
        click(form, R.id.feed_commit);
        await(form::isFinishing);
        assertEquals("您已提交成功！", toast());
        Model.Report report = backend.all(Model.Report.class).get(0);
        assertEquals("没有按要求发传单", report.content);
        assertArrayEquals(PNG, backend.file(report.images.get(0)));
        // Submitting also sets the accept record's status to 9.
        assertEquals(9, backend.all(Model.Accept.class).get(0).status);
    }

    @Test
    public void aReportedAccepterShowsTheTipInsteadOfTheForm() {
        String accepter = member("13800000002", 1000);
        String owner = member("13800000001", 1000);
        int id = reportedTask(owner, accepter);
        // intent_index carries the task id to the accepter list.
        Activity list = open(ComplaintListActivity.class, new Intent().putExtra("intent_index", id));
        await(() -> row(root(list), "用户0002") != null);
        row(root(list), "用户0002").findViewById(R.id.complaint_item).performClick();
        // Clicking an accepter already reported opens a tip dialog instead of the form, and
        // nothing is started.
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已举报过该用户"));
        assertNull(nextClass(list));
    }

    @Test
    public void reportFormNeedsContentAndKeepsThePhotoSlot() {
        Activity form = open(JuBaoActivity.class, new Intent().putExtra("intent_data", 1));
        click(form, R.id.feed_commit);
        assertEquals("请输入反馈内容！", toast());
        // The grid's one entry is the photo slot, still there after the refused submit.
        assertEquals(1, ((GridView) form.findViewById(R.id.feed_back_gv)).getAdapter().getCount());
        assertTrue(backend.all(Model.Report.class).isEmpty());
    }

    @Test
    public void acceptedTasksByStatus() {
        String owner = member("13800000001", 1000);
        // After one accept each, the 2-person task shows on tab 0 and the 1-person task on tab 1.
        int waiting = task(owner, "找猫", 2), doing = task(owner, "发传单", 1);
        String accepter = member("13800000002", 1000);
        api("Task/acceptTask", "token", accepter, "task_id", "" + waiting);
        api("Task/acceptTask", "token", accepter, "task_id", "" + doing);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_Examination);
        click(main, R.id.examination_item2);
        Activity mine = next(main);
        View first = tab(mine, 0);
        await(() -> row(first, "找猫") != null);
        // The accepted list shows dates only: the creation time is cut at its first space, and the
        // end time likewise shows without its time of day.
        assertTrue(texts(row(first, "找猫")).contains("发布时间：" + record(waiting).createAt.split(" ")[0]
                + "\n结束时间：2025-06-01\n联系人：王先生\n联系电话：13900000000\n"));
        assertNull(row(first, "发传单"));
        View second = tab(mine, 1);
        await(() -> row(second, "发传单") != null);
        assertNull(row(second, "找猫"));
    }

    @Test
    public void doneTaskWithAnsweredReportOpensTheReportDetails() throws IOException {
        String owner = member("13800000001", 1000);
        int id = task(owner, "发传单", 1);
        String accepter = member("13800000002", 1000);
        // accept_id in the accept answer names this accepter's record, which the report refers to.
        int acceptId = data(api("Task/acceptTask", "token", accepter, "task_id", "" + id)).get("accept_id").getAsInt();
        // Sent through report() so the report carries one image for the details screen.
        report(owner, acceptId);
        api("Personal/completeTask", "token", owner, "task_id", "" + id);
        // The report is answered with result 1 and a reply text, which the done row then shows.
        backend.answerReport(backend.all(Model.Report.class).get(0).id, 1, "已扣除该用户信用分");
        Activity mine = open(MineTaskActivity.class);
        View done = tab(mine, 2);
        await(() -> row(done, "发传单") != null);
        assertTrue(texts(row(done, "发传单")).contains("已扣除该用户信用分"));
        // end_goto_detail opens JuBaoDetailActivity, whose feed_context shows the reply and whose
        // grid shows the one image, with img_des visible.
        row(done, "发传单").findViewById(R.id.end_goto_detail).performClick();
        Activity details = next(mine);
        assertTrue(details instanceof JuBaoDetailActivity);
        await(() -> text(details, R.id.feed_context).equals("已扣除该用户信用分"));
        GridView grid = details.findViewById(R.id.feed_back_gv);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.img_des).getVisibility());
    }

    @Test
    public void refreshedDoneTasksShowTheReportOnlyOnItsOwnRow() {
        String owner = member("13800000001", 1000);
        String accepter = member("13800000002", 1000);
        int reported = reportedTask(owner, accepter);
        api("Personal/completeTask", "token", owner, "task_id", "" + reported);
        backend.answerReport(backend.all(Model.Report.class).get(0).id, 1, "已扣除该用户信用分");
        View done = tab(open(MineTaskActivity.class), 2);
        await(() -> row(done, "发传单") != null);
        // A second task is completed only after the done tab has loaded, so it can only appear
        // through the refresh below.
        int plain = task(owner, "找猫", 1);
        api("Task/acceptTask", "token", accepter, "task_id", "" + plain);
        api("Personal/completeTask", "token", owner, "task_id", "" + plain);
        ((XRecyclerView) done.findViewById(R.id.base_publish_xrecyclerview)).refresh();
        await(() -> row(done, "找猫") != null);
        // After the refresh, the reply stays on the reported row alone and the plain row hides
        // end_goto_detail.
        assertTrue(texts(row(done, "发传单")).contains("已扣除该用户信用分"));
        assertFalse(texts(row(done, "找猫")).contains("已扣除该用户信用分"));
        assertEquals(View.GONE, row(done, "找猫").findViewById(R.id.end_goto_detail).getVisibility());
    }

    /** A refresh binds a shown row again; an item without user or task details must not keep the former item's. */
    @Test
    public void aRowBoundAgainToAnItemWithoutDetailsKeepsNothingOfTheFormerItem() {
        Gson gson = new Gson();
        Activity list = open(ComplaintListActivity.class);
        // Item 1 has user_details and item 2 has none; binding item 2 onto item 1's row must leave
        // the nickname empty.
        View row = bindBoth(new ComplaintAdapter(Arrays.asList(
                gson.fromJson("{id:1,status:1,user_details:{nickname:'用户0002'}}", ComplaintItemData.class),
                gson.fromJson("{id:2,status:1}", ComplaintItemData.class))), list);
        assertEquals("", ((TextView) row.findViewById(R.id.complaint_person)).getText().toString());
        // The click must send the id of the item bound last, 2, not 1.
        row.findViewById(R.id.complaint_item).performClick();
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("intent_data", 0));

        MineTaskActivity mine = open(MineTaskActivity.class);
        // The same check for MineTaskAdapter, built with third argument 1: after rebinding to an
        // item without task_details, neither button may open a dialog or start an activity.
        row = bindBoth(new MineTaskAdapter(Arrays.asList(
                gson.fromJson("{task_id:1,status:1,task_details:{title:'找猫',create_at:'2025-05-01 10:00',"
                        + "task_end_time:'2025-06-01 18:00',contact:'王先生',telno:'13900000000'}}", MineItemTassk.class),
                gson.fromJson("{task_id:2,status:1}", MineItemTassk.class)), mine, 1), mine);
        // The latest dialog is taken before the clicks, so any new dialog would make assertSame
        // fail.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.contact_mobile).performClick();
        row.findViewById(R.id.goto_detail).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(nextClass(mine));
    }

    /** Binds the adapter's first item and then its second to one row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bindBoth(RecyclerView.Adapter adapter, Activity a) {
        // A FrameLayout parent and view type 0 are enough to build the holder; binding one holder
        // twice imitates a recycled row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(a), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    /** A task "发传单" that the accepter took and the owner reported ("没来"); returns its id. */
    private int reportedTask(String owner, String accepter) {
        int id = task(owner, "发传单", 1);
        int acceptId = data(api("Task/acceptTask", "token", accepter, "task_id", "" + id)).get("accept_id").getAsInt();
        // The report is sent with content only and no image, through the same endpoint report()
        // uses.
        api("Personal/reportAcceptUser", "token", owner, "content", "没来", "accept_id", "" + acceptId);
        return id;
    }

    /** Publishes a task with a paid reward of 50 per person; returns its id. */
    private int task(String token, String title, int people) {
        // Everything sent is fixed except title and people count; commision_one is 50 and
        // pay_methods is 1.
        JsonObject d = data(api("Task/addTask", "token", token, "title", title, "desc", "描述", "claim", "要求",
                "use_people_num", "" + people, "address", "北京", "telno", "13900000000", "contact", "王先生",
                "task_end_time", "2025-06-01 18:00", "commision_one", "50", "pay_methods", "1"));
        // The order in the answer is marked paid at once, and task_id is taken from the same
        // answer.
        backend.markPaid(d.get("order_id").getAsInt());
        return d.get("task_id").getAsInt();
    }

    private Model.Task record(int id) {
        // Searches every stored task by id; null when none matches.
        for (Model.Task t : backend.all(Model.Task.class)) if (t.id == id) return t;
        return null;
    }

    /** The owner's report with one image, sent over HTTP as the app's multipart form. */
    private void report(String token, int acceptId) throws IOException {
        // The form is built by hand: token, content, accept_id and one image part named a.png of
        // type image/png.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("content", "没来").addFormDataPart("accept_id", "" + acceptId)
                .addFormDataPart("image", "a.png", okhttp3.RequestBody.create(MediaType.parse("image/png"), PNG)).build();
        // Posts straight to the backend's base URL and closes the response without reading it.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "Personal/reportAcceptUser").post(body).build())
                .execute().close();
    }

    /** Picks a photo from the gallery into the report form's grid. */
    private void addPhoto(Activity form) throws IOException {
        shadowOf(form.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // pickPhoto supplies the PNG bytes as the chosen image.
        pickPhoto(form, (GridView) form.findViewById(R.id.feed_back_gv), PNG);
    }

    /** Shows the tab and returns its page. */
    private View tab(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Idling after selecting the page lets it be created and laid out before its view is taken
        // from the adapter's item at that index.
        pager.setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static View root(Activity a) {
        // The whole window, used when the list isn't inside a tab page.
        return a.getWindow().getDecorView();
    }

    /** The list row showing exactly this text, or null. */
    private static View row(View v, String text) {
        // On a text match, climbs to the ancestor whose parent is a RecyclerView, the row itself;
        // a match outside any RecyclerView gives null.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        // Searches depth first in child order, so when two rows hold the same text the earlier one
        // is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
