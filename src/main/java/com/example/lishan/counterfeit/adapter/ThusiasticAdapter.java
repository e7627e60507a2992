/*
 * Binds a list of TaskListBean to RecyclerView rows from item_thusiastic, showing the creator's
 * avatar and nickname, the task title, its creation time and a reward amount. Row taps are
 * reported to an ItemClickCallBack with the row position. The avatar is loaded with Glide, using
 * the constructor's context and the creator's image path prefixed with ComantUtils.imagmHadr. The
 * list is read by reference on every count and bind.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.common.ComantUtils;

import java.util.List;

public class ThusiasticAdapter extends RecyclerView.Adapter<ThusiasticAdapter.ViewHolder> {

    /**
     * Invoked without a null check, so setClickCallBack must be called before any row can be
     * tapped.
     */
    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public List<TaskListBean> datas = null;
    /**
     * Passed to Glide on every bind; image loads follow this context rather than the row view's
     * context.
     */
    private Context context1;

    //定义Item的点击事件
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }


    public ThusiasticAdapter(List<TaskListBean> datas, Context context) {
        this.datas = datas;
        context1 = context;
    }

    @Override
    public ThusiasticAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thusiastic, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Set again on each bind, replacing the listener left from an earlier binding of this
        // recycled row.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position);
            }
        });

        TaskListBean bean = datas.get(position);
        // getCreate_by() must return a non-null creator, since both the avatar path and the
        // nickname come from it.
        Glide.with(context1).load(ComantUtils.imagmHadr + bean.getCreate_by().getHeadimgurl()).into(holder.hader);
        holder.title.setText(bean.getTitle());
        holder.create_at.setText(bean.getCreate_at());
        // Puts getCommision_one() between a fixed prefix and suffix, so a value of 5 shows as "5"
        // between them.
        holder.deposit.setText("赏金：" + bean.getCommision_one() + "元");
        holder.name.setText(bean.getCreate_by().getNickname());

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * An inner (non-static) class, so each holder keeps a reference to its adapter; its private
     * views are read only by this adapter's bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearItem;
        private ImageView hader;
        private TextView title;
        private TextView create_at;
        private TextView deposit;
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            linearItem = view.findViewById(R.id.thusiastic_item);
            hader = view.findViewById(R.id.item_thusiatichader);
            title = view.findViewById(R.id.item_thusiaticTitle);
            create_at = view.findViewById(R.id.item_thusiaticCreate_at);
            deposit = view.findViewById(R.id.item_thusiaticDeposit);
            name = view.findViewById(R.id.item_thusiaticName);
        }
    }
}
