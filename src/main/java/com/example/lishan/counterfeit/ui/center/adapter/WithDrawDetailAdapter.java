/*
 * Shows withdrawal records in a RecyclerView, one row per record with an optional date header, the
 * amount, a processed or pending label, the holder name and account, and a date. The list is kept
 * by reference: refresh replaces it, addMore appends to it, and each triggers a full redraw.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.WithDrawItemData;

import java.util.List;

public class WithDrawDetailAdapter extends RecyclerView.Adapter<WithDrawDetailAdapter.WithDrawDetailHolder> {


    private List<WithDrawItemData> mDatas;

    public WithDrawDetailAdapter(List<WithDrawItemData> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Ignores null or empty pages; otherwise it appends to the held list, which is also the
     * caller's list, and rebinds every row.
     */
    public void addMore(List<WithDrawItemData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void refresh(List<WithDrawItemData> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public WithDrawDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.with_draw_detail_item_layout, parent, false);
        return new WithDrawDetailHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WithDrawDetailHolder holder, int position) {
        WithDrawItemData data = mDatas.get(position);
        // An empty title date hides the header, so only rows that carry one start a group; both
        // branches set visibility because holders are reused.
        if (TextUtils.isEmpty(data.getTitleDate())) {
            holder.with_draw_item_title.setVisibility(View.GONE);
        } else {
            holder.with_draw_item_title.setVisibility(View.VISIBLE);
            holder.with_draw_item_title.setText(data.getTitleDate());
        }

        holder.item_price.setText(String.valueOf(data.getPrice()));

        // Any status other than 1 falls into the pending branch.
        if (data.getStatus() == 1) {
            //已处理
            holder.item_status.setText("已处理");
        } else {
            //待处理
            holder.item_status.setText("待处理");
        }

        holder.item_title.setText(data.getReal_name() + " : " + data.getAlipay_no());

        // Uses update_at when it is non-empty and falls back to create_at, keeping only the text
        // before the first space, so "day time" shows as "day" and a value with no space shows
        // whole.
        String date=TextUtils.isEmpty(data.getUpdate_at())?data.getCreate_at().split(" ")[0]:data.getUpdate_at().split(" ")[0];
        holder.item_date.setText(date);


    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class WithDrawDetailHolder extends RecyclerView.ViewHolder {

        public TextView with_draw_item_title;
        public TextView item_price;
        public TextView item_status;
        public TextView item_title;
        public TextView item_date;

        public WithDrawDetailHolder(View view) {
            super(view);
            with_draw_item_title = view.findViewById(R.id.with_draw_item_title);
            item_price = view.findViewById(R.id.item_price);
            item_status = view.findViewById(R.id.item_status);
            item_title = view.findViewById(R.id.item_title);
            item_date = view.findViewById(R.id.item_date);
        }
    }
}
