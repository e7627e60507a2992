// Stands in for cn.sharesdk.framework.ShareSDK (ShareSDK, served by no registry; no sign-in or share service is
// rebuilt): hands out the plain stand-in Platform for a platform name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name, currentApplication());
    }

    /** The app's context (for the user id kept on the device): ShareSDK's callers hand it none. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
