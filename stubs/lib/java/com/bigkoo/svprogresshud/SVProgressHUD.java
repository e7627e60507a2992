// Stands in for com.bigkoo.svprogresshud.SVProgressHUD (served by no registry): a busy spinner with an optional
// status text laid over the Activity's content, which it also keeps from being touched while it shows.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay is built on the first show and then reused. Showing finds the Activity by unwrapping
 * the Context and does nothing without one. The overlay is attached only when it is not already
 * attached, so a repeated showWithStatus only changes the text.
 */
public class SVProgressHUD {

    private final Context context;
    private FrameLayout overlay;
    private TextView status;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void show() {
        showWithStatus(null);
    }

    public void showWithStatus(String text) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        if (overlay == null) {
            build();
        }
        status.setText(text);
        status.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (overlay.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Removes the overlay; does nothing when it does not show. */
    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    private void build() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        overlay = new FrameLayout(context);
        overlay.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setPadding(0, pad / 2, 0, 0);
        box.addView(status);
        overlay.addView(box, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
