/*
 * Binds a list of media paths to RecyclerView rows and shows each one either in a
 * JCVideoPlayerStandard player or as an image loaded with Glide. Tapping the player's start button
 * or the image opens ScaleViewActivity with the full path. A path counts as video when it contains
 * ".mp4" or ".3gp", and every path gets the ComantUtils.imagmHadr prefix before it is loaded or
 * passed on. Before binding, the caller must set the list with setChannel_info. Before any tap,
 * the caller must set the launching Activity with setAct, because both are read without checks.
 */
package com.example.lishan.counterfeit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.ui.ScaleViewActivity;
import com.lykj.aextreme.afinal.utils.Debug;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class SearchDetailsRecyclerAdapter extends RecyclerView.Adapter<SearchDetailsRecyclerAdapter.ViewHolder> {


    /**
     * Held by reference; getItemCount and every bind read it, so it must be set before the adapter
     * is attached.
     */
    private List<String> channel_info;
    private Context context;
    private boolean status;
    /**
     * Used only to call startActivity from the tap listeners; context builds the Intent target and
     * feeds Glide.
     */
    private Activity act;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setChannel_info(List<String> channel_info) {
        this.channel_info = channel_info;
    }

    public SearchDetailsRecyclerAdapter(Context context) {

        this.context = context;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so RecyclerView gives the row default layout params instead
        // of ones taken from a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchdetails, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void setContext(Context context){
        this.context = context;
    }
    public void setAct(Activity act){
        this.act = act;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Tests by substring rather than suffix, so "clip.mp4?x=1" is also treated as video, and
        // "a.3gp" shows the player and hides the image.
        if (channel_info.get(position).contains(".mp4") || channel_info.get(position).contains(".3gp")) {
            holder.ivChannel.setVisibility(View.VISIBLE);
            Debug.e("----------" + channel_info.get(position));
            holder.haderImage.setVisibility(View.GONE);
            holder.ivChannel.setUp(ComantUtils.imagmHadr + channel_info.get(position), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
            // Replaces the start button's existing click listener, so a tap opens
            // ScaleViewActivity instead of starting playback in the row.
            holder.ivChannel.startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Passes the same prefixed path the player was set up with, under the "PATH"
                    // extra.
                    intent.putExtra("PATH", ComantUtils.imagmHadr + channel_info.get(position));
                    intent.setClass(context, ScaleViewActivity.class);
                    act.startActivity(intent);

                }
            });
        } else {
            // Both visibilities are reset here because the recycled row may last have shown a
            // video.
            holder.ivChannel.setVisibility(View.GONE);
            holder.haderImage.setVisibility(View.VISIBLE);
            Debug.e(ComantUtils.imagmHadr + channel_info.get(position));
            Glide.with(context).load(ComantUtils.imagmHadr + channel_info.get(position)).into(holder.haderImage);
            // A new listener goes on at each bind and replaces the previous one, so a recycled row
            // opens the path of the position it was last bound to.
            holder.haderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PATH", ComantUtils.imagmHadr + channel_info.get(position));
                    intent.setClass(context, ScaleViewActivity.class);
                    act.startActivity(intent);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return channel_info.size();
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this id only when setHasStableIds(true) has been called on the
        // adapter.
        return position;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private JCVideoPlayerStandard ivChannel;
        private ImageView haderImage;
        private LinearLayout linearLayout;


        public ViewHolder(View view) {
            super(view);
            ivChannel = view.findViewById(R.id.item_segrids_video);
            haderImage = view.findViewById(R.id.item_segrids_image);
            linearLayout = view.findViewById(R.id.search_item);
        }
    }


}
