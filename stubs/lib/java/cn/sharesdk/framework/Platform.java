// Stands in for cn.sharesdk.framework.Platform (ShareSDK, served by no registry). No sign-in or share service is
// rebuilt: authorize() signs in this device's user, whose id is made once and kept in SharedPreferences, so it stays
// the same; share() hands the text to Android's share sheet. Answers arrive later on the main thread, so a listener
// set right after authorize() or share() still gets them.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_TEXT = 1;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean authorized;

    Platform(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** There is no platform client to sign in with, so nothing to switch. */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void authorize() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (context == null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING, new IllegalStateException("no application context"));
                    return;
                }
                authorized = true;
                listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
            }
        });
    }

    public PlatformDb getDb() {
        return new PlatformDb(authorized ? userId() : "");
    }

    private String userId() {
        SharedPreferences prefs = context.getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String key = "user_id_" + name;
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public void share(final ShareParams params) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent send = new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_TEXT, params.text);
                    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException e) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_SHARE, e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {

        private String text;

        public void setText(String text) {
            this.text = text;
        }

        /** Only text is shared. */
        public void setShareType(int shareType) {
        }
    }
}
