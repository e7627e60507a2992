// Stands in for com.lykj.aextreme.afinal.utils.Debug (the maker's base library, served by no registry): debug log output.
package com.lykj.aextreme.afinal.utils;

import android.util.Log;

public class Debug {

    public static void e(String msg) {
        Log.e("Debug", String.valueOf(msg));
    }
}
