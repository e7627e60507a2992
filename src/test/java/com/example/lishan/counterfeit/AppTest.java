/*
 * Gives the app's screen tests a shared harness under Robolectric. Before each test the in-process
 * backend is reset and the device holds an empty user. Tests then drive activities with open,
 * type, click and next, while await idles the main looper until asynchronous backend answers show
 * up. Helpers such as signIn and member build state by calling the backend directly through api,
 * then copy the token into GlobalUser and ACache, where the screens look for it. The text helpers
 * walk the visible views so that assertions can search whatever a screen shows.
 */
package com.example.lishan.counterfeit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lykj.aextreme.afinal.utils.ACache;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;
import backend.Model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a fresh backend, a signed-in user, waiting for answers, reading the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    /**
     * Runs before every test in each subclass, so no users, records or orders carry over; giving
     * GlobalUser an empty UserData leaves the device without a signed-in user until a test calls
     * signIn.
     */
    @Before
    public void freshBackend() {
        Backend.start();
        backend = Backend.get();
        backend.reset();
        GlobalUser.getInstance().setUserData(new UserData());
    }

    /** Idles the main looper until the condition holds (the backend answers on other threads). */
    protected void await(Check check) {
        // The 15-second deadline is measured with nanoTime, so changes to the wall clock do not
        // move it.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Idling runs tasks that backend callbacks posted to the main looper; without it their
            // results would never reach the views.
            shadowOf(getMainLooper()).idle();
            try {
                // An exception from the check counts as "not yet", so a check may touch views or
                // adapters that are still null while a screen loads.
                if (check.ok()) return;
            } catch (RuntimeException ignored) {
            }
            // Checked only after the condition, so a condition that turns true right at the
            // deadline still passes.
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // The short sleep gives the backend's own threads time to answer before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected interface Check {
        boolean ok();
    }

    /**
     * Pairs each even-position argument with the one after it, e.g. api("User/getSmsCode",
     * "telno", "x") sends {telno=x}; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. Returns the raw answer text.
     */
    protected String api(String endpoint, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return backend.call(endpoint, form);
    }

    /**
     * Picks the "data" member of an answer; Gson's getAsJsonObject gives null when that member is
     * missing.
     */
    protected JsonObject data(String json) {
        return new Gson().fromJson(json, JsonObject.class).getAsJsonObject("data");
    }

    /** Registers a user with a full profile through the backend and signs them in on this device, as a login does. */
    protected UserData signIn(String telno) {
        // The order matters: the SMS code must exist before registering, registering comes before
        // login, and editUserInfo needs the login token.
        api("User/getSmsCode", "telno", telno);
        api("User/getRegister", "telno", telno, "password", "123456", "codeno", backend.smsCode(telno));
        String token = data(api("User/getLogin", "telno", telno, "password", "123456")).get("token").getAsString();
        // The nickname uses the characters after index 7 of the number, so "13800000011" becomes
        // "用户0011", the name that other tests look for on screen.
        UserData user = new Gson().fromJson(data(api("User/editUserInfo", "token", token, "nickname", "用户" + telno.substring(7))), UserData.class);
        user.setToken(token);
        GlobalUser.getInstance().setUserData(user);
        // Token and phone go into ACache as well as GlobalUser, so screens that read either source
        // see the same signed-in user.
        ACache aCache = ACache.get(MyApplication.getApp());
        aCache.put("token", token);
        aCache.put("phone", telno);
        return user;
    }

    /** A signed-in user whose real name an operator approved and whose paid deposit is the given amount; returns the token. */
    protected String member(String telno, int deposit) {
        String token = signIn(telno).getToken();
        // Gives the backend user an empty auth record and then approves it.
        backend.user(telno).auth = new Model.Auth();
        backend.approveAuth(telno);
        // A deposit of zero or less creates no order; otherwise a recharge order with pay_type 1
        // is created and marked paid at once.
        if (deposit > 0)
            backend.markPaid(data(api("Deposit/depositRecharge", "token", token, "price", "" + deposit, "pay_type", "1")).get("order_id").getAsInt());
        return token;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass points the intent at cls whatever component it named before; setup takes the
        // activity through create, start and resume, and the idle delivers work that was posted
        // meanwhile.
        T activity = Robolectric.buildActivity(cls, intent.setClass(MyApplication.getApp(), cls)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen that the given one started last, as the system would. */
    protected Activity next(Activity from) {
        // getNextStartedActivity removes the intent from Robolectric's queue, while nextClass only
        // peeks, so a test can check the class with nextClass and still open the screen with next
        // afterwards.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected Class<?> nextClass(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intentClass(intent);
    }

    private static Class<?> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        // The idle runs handlers that the click posted; backend answers still need await.
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the last ("+") tile of a photo grid, chooses the album in Dlg_Photograph and answers with this picture; returns the album intent. */
    protected Intent pickPhoto(Activity a, AdapterView<?> grid, byte[] picture) throws IOException {
        // The add tile sits at the last position, e.g. with one photo shown count is 2 and
        // position 1 is tapped.
        final int count = grid.getAdapter().getCount();
        grid.performItemClick(grid.getAdapter().getView(count - 1, null, grid), count - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_xiangce).performClick();
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // One startActivityForResult appears in both Robolectric queues; draining the plain queue
        // keeps a later next or nextClass from picking it up.
        shadowOf(a).getNextStartedActivity(); // the same start, newest in the other queue
        // The file is named after the tile count, so several picks in one test write separate
        // files.
        File photo = new File(a.getCacheDir(), "picked" + count + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(picture);
        }
        // Hands back RESULT_OK with a file Uri, as an album would, then waits until the grid has
        // grown by one tile.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> grid.getAdapter().getCount() == count + 1);
        return pick;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts the screen shows. */
    protected String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** All texts the view shows. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    protected static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with its whole subtree; only each view's
        // own flag is checked.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each TextView's text, buttons included, ends in a newline, so a test can search for
        // "\nX\n" to match a whole line.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
