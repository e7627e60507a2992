// Stands in for com.lykj.aextreme.afinal.utils.MyToast (the maker's base library, served by no registry): a short toast.
package com.lykj.aextreme.afinal.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
