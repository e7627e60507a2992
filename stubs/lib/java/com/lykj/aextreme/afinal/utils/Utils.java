// Stands in for com.lykj.aextreme.afinal.utils.Utils (the maker's base library, served by no registry):
// SDK version check and the FileProvider authority declared in the manifest.
package com.lykj.aextreme.afinal.utils;

import android.content.Context;
import android.os.Build;

public class Utils {

    public static boolean isBelowAndroidVersion(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
