/*
 * A single test starts the backend replacement, prints the value Backend.start returns, builds the
 * login activity through its full lifecycle and idles the main looper. It then prints the text of
 * every visible TextView on that screen.
 */
package com.example.lishan.counterfeit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lishan.counterfeit.ui.Act_Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The start: `mvn test -Dtest=StartApp` runs the backend replacement and opens the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        System.out.println("backend: " + Backend.start());
        Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
        shadowOf(getMainLooper()).idle();
        print(login.getWindow().getDecorView());
    }

    /**
     * Skips invisible views along with their whole subtree; prints each TextView's class name and
     * text, plus its hint in brackets when set, then visits children in layout order.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println(t.getClass().getSimpleName() + ": " + t.getText() + (t.getHint() != null ? " [" + t.getHint() + "]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
