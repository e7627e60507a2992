/*
 * Binds a list of HonestDetailsBean records to RecyclerView rows, each showing content text, an
 * avatar, a nickname, a date and a nested grid of the record's video images. The host builds it
 * with the list and a Context, then calls setAct and setClickCallBack before rows are bound,
 * because onBindViewHolder passes act to every nested grid adapter and calls the callback when a
 * row's yiyi view is tapped.
 */
package com.example.lishan.counterfeit.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.SearchDetailsRecyclerAdapter;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchDetailsAdapter extends  RecyclerView.Adapter<SearchDetailsAdapter.ViewHolder> {
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null when the RecyclerView asks for rows.
     */
    public List<HonestDetailsBean> datas = null;
    /**
     * Replaced on every bind, so it only ever holds the inner adapter of the most recently bound
     * row.
     */
    private SearchDetailsRecyclerAdapter adapter = null;
    private ItemClickCallBack clickCallBack;
    private Context context;
    /**
     * Stays null until setAct is called, and each nested grid adapter receives whatever value it
     * has at bind time.
     */
    private Activity act;

    public void setAct(Activity act) {
        this.act = act;
    }

    /**
     * Receives the position of the row whose yiyi view was tapped.
     */
    public interface ItemClickCallBack {
        void onItemClick(int p);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public SearchDetailsAdapter(List<HonestDetailsBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchdetailsview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener keeps the position given to this bind and reports it through clickCallBack,
        // which must be set before any tap.
        holder.yiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallBack.onItemClick(position);
            }
        });
        HonestDetailsBean bean = datas.get(position);
        holder.nerong.setText(bean.getContent());
        // The avatar URL is ComantUtils.imagmHadr followed by the user's headimgurl, and the
        // placeholder shows until it loads; getUser_info must not return null.
        Glide.with(context)
                .load(ComantUtils.imagmHadr + bean.getUser_info().getHeadimgurl())
                .placeholder(R.mipmap.icon_userhader)
                .into(holder.imageHader);
        holder.name.setText(bean.getUser_info().getNickname());
        holder.date.setText(bean.getCreate_at());

        // Four columns means the images fill rows of four, e.g. six images take two rows.
        GridLayoutManager manager=new GridLayoutManager(context,4);
        manager.setOrientation(OrientationHelper.VERTICAL);
        holder.myGridView.setLayoutManager(manager);
        //设置为不加载更多
        holder.myGridView.setLoadingMoreEnabled(false);
        holder.myGridView.setPullRefreshEnabled(false);
        // A new inner adapter for each bind keeps a recycled holder from showing the images of the
        // row it held before.
        adapter=new SearchDetailsRecyclerAdapter(context);
        adapter.setAct(act);
        adapter.setChannel_info(bean.getVideoImage());
        holder.myGridView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imageHader;
        public TextView name, date, nerong;
        private XRecyclerView myGridView;
        public TextView yiyi;

        public ViewHolder(View view) {
            super(view);
            imageHader = view.findViewById(R.id.item_userinformation_imageHader);
            name = view.findViewById(R.id.item_userinformation_name);
            date = view.findViewById(R.id.item_userinformation_date);
            nerong = view.findViewById(R.id.item_userinformation_context);
            yiyi = view.findViewById(R.id.item_userinformation_yiyi);
            myGridView = view.findViewById(R.id.item_userinformation_myGridView);
        }
    }
}
