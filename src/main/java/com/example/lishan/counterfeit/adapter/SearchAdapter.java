/*
 * Binds a list of SearchBean to RecyclerView rows inflated from item_search, showing each bean's
 * title, address and comment count. A row tap goes to an optional ItemClickCallBack with the row
 * position and the bean's honest id as a string. The list is held by reference and read on every
 * count, bind and tap, so it must be non-null before the adapter is attached.
 */
package com.example.lishan.counterfeit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.search.SearchBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    /**
     * Optional; while it is null, row taps are ignored because the click listener checks it first.
     */
    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Assigned by the constructor without copying; changes made to the caller's list show up here
     * once the adapter is notified.
     */
    public List<SearchBean> datas = null;

    //定义Item的点击事件
    public interface ItemClickCallBack {
        /**
         * Receives the row position and the bean's honest id passed through String.valueOf, so an
         * id of 42 arrives as "42".
         */
        void onItemClick(int position, String id);
    }

    public SearchAdapter(List<SearchBean> datas) {
        this.datas = datas;
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.item_search1111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position, String.valueOf(datas.get(position).getHonest_id()));
                }
            }
        });

        SearchBean bean = datas.get(position);

        holder.title.setText(bean.getTitle());
        holder.addr.setText(bean.getAddress());
        // Shows the count followed by a fixed suffix, so a count of 3 displays as "3" plus that
        // suffix.
        holder.pinjia.setText(String.valueOf(bean.getHonest_comment_count()) + "个评论");


    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_search1111;
        private TextView title;
        private TextView addr;
        private TextView pinjia;

        public ViewHolder(View view) {
            super(view);
            item_search1111 = view.findViewById(R.id.item_search1111);
            title = view.findViewById(R.id.item_searchTitle);
            addr = view.findViewById(R.id.item_searchAddr);
            pinjia = view.findViewById(R.id.item_searchPinJia);

        }
    }
}
