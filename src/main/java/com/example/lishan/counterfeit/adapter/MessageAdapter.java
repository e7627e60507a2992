/*
 * Lists user messages in a RecyclerView, each row showing a UserMessageBean's title and creation
 * time. The list comes from setDatas and row taps go to an optional ItemClickCallBack with the row
 * position. The adapter keeps the caller's list and reads it on every bind.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public List<UserMessageBean> datas = null;
    private Context context1;

    //定义Item的点击事件
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    /**
     * Stores the caller's list and context; the adapter works on that list as given.
     */
    public void setDatas(List<UserMessageBean> datas, Context context) {
        this.datas = datas;
        context1 = context;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener captures this bind's position; when no callback has been set, taps do
        // nothing.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position);
                }
            }
        });

        // Assumes setDatas supplied a list, since getItemCount reports zero rows while datas is
        // null and so no row is bound before then.
        UserMessageBean bean = datas.get(position);
        holder.title.setText(bean.getTitle());
        holder.create_at.setText(bean.getCreate_at());
    }

    @Override
    public int getItemCount() {
        // Zero rows while setDatas has not been called.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the row's click area and two text views so each bind skips the findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearItem;
        private TextView title;
        private TextView create_at;

        public ViewHolder(View view) {
            super(view);
            linearItem = view.findViewById(R.id.item_message_row);
            title = view.findViewById(R.id.item_message_title);
            create_at = view.findViewById(R.id.item_message_create_at);
        }
    }
}
