package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.lykj.aextreme.afinal.adapter.BaseAdapter;

import java.io.File;
import java.util.List;

/**
 * 选择的视频；路径为""的File是"添加"格
 */
public class BusinessShopGridVideoAdapter extends BaseAdapter {
    private Context context;
    private onBackVideo backVideo;
    private List<File> channel_info;

    /**
     * Callback for a delete tap, given the position of that video in the caller's list.
     */
    public interface onBackVideo {
        void onBackShut(int position);
    }

    public BusinessShopGridVideoAdapter(Context context, onBackVideo backVideo) {
        super(context);
        this.context = context;
        this.backVideo = backVideo;
    }

    public void setChannel_info(List<File> channel_info) {
        this.channel_info = channel_info;
    }

    @Override
    public int getCount() {
        // Zero cells until setChannel_info has been called.
        return channel_info == null ? 0 : channel_info.size();
    }

    @Override
    public Object getItem(int i) {
        return channel_info.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycles the view through the ViewHolder kept as its tag, then binds either the add cell or
     * a video cell for file i.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh view is inflated only when none is recycled; its three image views are found
        // once and cached in the holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_business_video, viewGroup, false);
            holder.image = view.findViewById(R.id.item_business_video);
            holder.play = view.findViewById(R.id.item_business_video_play);
            holder.delete = view.findViewById(R.id.item_business_video_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        File file = channel_info.get(i);
        // Cancels any pending Glide load on a recycled cell so an earlier thumbnail cannot appear
        // over the add icon or another video.
        Glide.clear(holder.image);
        // An empty path marks the add cell: the play overlay and delete button are both hidden,
        // since there is no video to play or remove.
        if (file.getPath().equals("")) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.play.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        } else {
            // Glide is given the video File itself, and the play overlay marks the cell as a
            // video.
            Glide.with(context).load(file).centerCrop().into(holder.image);
            holder.play.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            // Replaced on every bind so the reported position is this cell's current index i.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backVideo.onBackShut(i);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        private ImageView image;
        private ImageView play;
        private ImageView delete;
    }
}
