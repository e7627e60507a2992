// Stands in for com.lykj.aextreme.afinal.adapter.BaseAdapter (the maker's base library, served by no registry):
// an android.widget.BaseAdapter built with a Context; subclasses implement getCount/getItem/getItemId/getView.
package com.lykj.aextreme.afinal.adapter;

import android.content.Context;

public abstract class BaseAdapter extends android.widget.BaseAdapter {

    private final Context context;

    public BaseAdapter(Context context) {
        this.context = context;
    }
}
