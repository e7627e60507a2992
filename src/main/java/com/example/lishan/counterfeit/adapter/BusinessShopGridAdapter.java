/*
 * Supplies a grid of chosen image files: each cell loads its File through Glide and shows a delete
 * button, while a File with an empty path is drawn as an "add" cell with the platform plus icon
 * and no delete button. The caller hands over its list through setChannel_info and keeps it; the
 * adapter reads that same list on every bind. Delete taps report the cell position to the
 * onBackImgShut callback, which acts on the list.
 */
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
 * 选择的图片；路径为""的File是"添加"格
 */
public class BusinessShopGridAdapter extends BaseAdapter {
    private Context context;
    private onBackImgShut backImgShut;
    private List<File> channel_info;

    public interface onBackImgShut {
        void onBackImgShut(int position);
    }

    public BusinessShopGridAdapter(Context context, onBackImgShut backImgShut) {
        super(context);
        this.context = context;
        this.backImgShut = backImgShut;
    }

    public void setChannel_info(List<File> channel_info) {
        this.channel_info = channel_info;
    }

    @Override
    public int getCount() {
        // The grid shows no cells until setChannel_info has been called, so it can be attached
        // before any list exists.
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

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_business_image, viewGroup, false);
            holder.image = view.findViewById(R.id.item_business_image);
            holder.delete = view.findViewById(R.id.item_business_image_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        File file = channel_info.get(i);
        // Cancels any load still pending on a recycled ImageView, so an earlier file's picture
        // cannot arrive late in a cell that now shows the add icon or a different file.
        Glide.clear(holder.image);
        // An empty path marks the add cell, which keeps its delete button hidden.
        if (file.getPath().equals("")) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(file).centerCrop().into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so the callback gets this cell's current
            // position i rather than the position the recycled view was first bound to.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backImgShut.onBackImgShut(i);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        private ImageView image;
        private ImageView delete;
    }
}
