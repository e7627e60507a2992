/*
 * Binds a list of objection records into RecyclerView rows, each showing a commenter's avatar,
 * nickname and content, the paid deposit, and a block that depends on the record's status. The
 * adapter keeps a reference to the caller's list: refresh swaps in a new list, addMore appends to
 * the current one, and both redraw every row. onCreateViewHolder inflates the row layout, and
 * ObjectionHolder looks up its views once. onBindViewHolder then fills them for each position and
 * wires a tap on the detail view to open ObjectionDetailAct with the item's dissent id.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.ObjectionItem;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.center.objection.ObjectionDetailAct;
import com.example.lishan.counterfeit.utils.GlideUtil;

import java.util.List;

public class ObjectionAdapter extends RecyclerView.Adapter<ObjectionAdapter.ObjectionHolder> {

    /**
     * Held by reference, not copied, so addMore also grows the list last passed to the constructor
     * or refresh.
     */
    private List<ObjectionItem> mDatas;

    public ObjectionAdapter(List<ObjectionItem> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public ObjectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.objection_item_layout, parent, false);
        return new ObjectionHolder(view);
    }

    /**
     * Replaces the whole list and redraws all rows; a null list is tolerated here because
     * getItemCount then reports zero.
     */
    public void refresh(List<ObjectionItem> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page returns without a redraw; otherwise the items are appended and every
     * row is rebound, not only the inserted range.
     */
    public void addMore(List<ObjectionItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ObjectionHolder holder, int position) {
        final ObjectionItem itemData = mDatas.get(position);
        if (itemData == null) {
            return;
        }

        holder.objection_item_status.setText(itemData.getReplay());
        holder.bzj.setText("已支付保证金：" + itemData.getDeposit() + "元");
        // The listener is reset on every bind and captures this item, so a recycled holder always
        // opens the record it currently shows.
        holder.goto_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectionDetailAct.startAct(holder.itemView.getContext(),itemData.getDissent_id());
            }
        });

        // Status 9 shows the result line and the detail link, status 2 shows only the result line,
        // and any other status shows only the status text; each branch sets all three visibilities
        // because holders are reused.
        if (itemData.getStatus() == 9) {
            holder.deal_end.setText("处理结果：" + itemData.getReplay());
            holder.deal_end.setVisibility(View.VISIBLE);
            holder.goto_detail.setVisibility(View.VISIBLE);
            holder.objection_item_status.setVisibility(View.GONE);
        } else if (itemData.getStatus() == 2) {
            holder.deal_end.setText("处理结果：" + itemData.getReplay());
            holder.deal_end.setVisibility(View.VISIBLE);
            holder.objection_item_status.setVisibility(View.GONE);
            holder.goto_detail.setVisibility(View.GONE);
        } else {
            holder.objection_item_status.setVisibility(View.VISIBLE);
            holder.deal_end.setVisibility(View.GONE);
            holder.goto_detail.setVisibility(View.GONE);
        }
        // Commenter fields are filled only when a comment exists; the avatar path is appended to
        // the ComantUtils.imagmHadr prefix and loaded only when it is non-empty.
        ObjectionItem.CommentBean comment = itemData.getComment();
        if (comment != null) {
            holder.main_key.setText(comment.getContent());
            holder.objection_item_title.setText(comment.getNickname());
            if (!TextUtils.isEmpty(comment.getHeadimgurl())) {
                GlideUtil.loadDefaultNoAnim(ComantUtils.imagmHadr + comment.getHeadimgurl()
                        , holder.objection_item_header,
                        false, DecodeFormat.PREFER_ARGB_8888, DiskCacheStrategy.RESULT);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Looks up the row's views once per inflation so that binding does no view lookups.
     */
    static class ObjectionHolder extends RecyclerView.ViewHolder {
        TextView main_key;
        TextView objection_item_title;
        TextView objection_item_status;
        ImageView objection_item_header;
        TextView bzj;
        TextView deal_end;
        TextView goto_detail;

        public ObjectionHolder(View view) {
            super(view);
            main_key = view.findViewById(R.id.main_key);
            objection_item_title = view.findViewById(R.id.objection_item_title);
            objection_item_status = view.findViewById(R.id.objection_item_status);
            objection_item_header = view.findViewById(R.id.objection_item_header);
            bzj = view.findViewById(R.id.bzj);
            deal_end = view.findViewById(R.id.deal_end);
            goto_detail = view.findViewById(R.id.goto_detail);
        }
    }
}
