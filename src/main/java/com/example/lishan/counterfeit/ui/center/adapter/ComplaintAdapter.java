/*
 * Shows a list of ComplaintItemData rows with the complainer's nickname. A tap on a row's
 * complaint view opens either a ReportUserTip dialog or JuBaoActivity, depending on the item's
 * status. The list is held by reference, and refresh swaps it wholesale and then redraws every
 * row.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.ComplaintItemData;
import com.example.lishan.counterfeit.bean.center.UserDetailsBean;
import com.example.lishan.counterfeit.dialog.ReportUserTip;
import com.example.lishan.counterfeit.ui.center.jubao.JuBaoActivity;

import java.util.List;

/**
 * 投诉列表数据
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ComplaintHolder> {

    /**
     * Backing list; it may be null, in which case getItemCount reports zero rows and nothing is
     * bound.
     */
    private List<ComplaintItemData> mDatas;

    public ComplaintAdapter(List<ComplaintItemData> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list appear on the
     * next redraw.
     */
    public void refresh(List<ComplaintItemData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ComplaintHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_item_layout, parent, false);
        return new ComplaintHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ComplaintHolder holder, int position) {
        final ComplaintItemData itemData = mDatas.get(position);
        UserDetailsBean user_details = itemData.getUser_details();
        // A missing user_details shows an empty name instead of failing, and it also clears any
        // nickname left on a recycled row.
        holder.complaint_person.setText(user_details == null ? "" : user_details.getNickname());
        holder.complaint_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 9 shows the tip dialog and stays on this screen; any other status,
                // for example 1, opens JuBaoActivity with the item's id.
                if (itemData.getStatus() == 9) {
                    ReportUserTip reportUserTip = new ReportUserTip(holder.itemView.getContext());
                    reportUserTip.show();
                } else {
                    JuBaoActivity.startAct(holder.itemView.getContext(),itemData.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ComplaintHolder extends RecyclerView.ViewHolder {
        public TextView complaint_person, complaint_item;
        public ImageView checkedIv;

        public ComplaintHolder(View itemView) {
            super(itemView);
            complaint_person = itemView.findViewById(R.id.complaint_person);
            complaint_item = itemView.findViewById(R.id.complaint_item);
            checkedIv = itemView.findViewById(R.id.checked);
        }
    }
}
