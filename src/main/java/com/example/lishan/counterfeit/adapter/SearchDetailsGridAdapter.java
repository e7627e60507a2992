/*
 * Supplies a list of media paths to an AdapterView through the afinal BaseAdapter and shows each
 * entry either in a JCVideoPlayerStandard player or in an image view loaded by Glide. Entries
 * containing ".mp4" go to the player and all others go to the image view. Both branches prefix the
 * entry with ComantUtils.imagmHadr. setChannel_info must run before the view asks for the count,
 * because getCount reads the list directly.
 */
package com.example.lishan.counterfeit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.lykj.aextreme.afinal.adapter.BaseAdapter;
import com.lykj.aextreme.afinal.utils.Debug;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class SearchDetailsGridAdapter extends BaseAdapter {
    /**
     * Relative media paths, kept by reference; the field stays null until setChannel_info is
     * called.
     */
    private List<String> channel_info;
    private Context context;
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getChannel_info() {
        return channel_info;
    }

    public void setChannel_info(List<String> channel_info) {
        this.channel_info = channel_info;
    }

    public SearchDetailsGridAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return channel_info.size();
    }

    @Override
    public Object getItem(int position) {
        return channel_info.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates a row and stores its holder in the tag only when no recycled view is supplied;
        // otherwise the cached holder is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_searchdetails, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets both views' visibility because a recycled row may last have shown the
        // other kind; for example "a/b.mp4" shows the player and hides the image, and "a/b.jpg"
        // does the reverse.
        if (channel_info.get(position).contains(".mp4")) {
            holder.ivChannel.setVisibility(View.VISIBLE);
            holder.haderImage.setVisibility(View.GONE);
            // Sets up the player in list-row screen mode with the prefixed path.
            holder.ivChannel.setUp(ComantUtils.imagmHadr + channel_info.get(position), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
        } else {
            holder.ivChannel.setVisibility(View.GONE);
            holder.haderImage.setVisibility(View.VISIBLE);
            Debug.e(ComantUtils.imagmHadr + channel_info.get(position));
            Glide.with(context).load(ComantUtils.imagmHadr + channel_info.get(position)).into(holder.haderImage);
        }
        return convertView;
    }

    class ViewHolder {
        private JCVideoPlayerStandard ivChannel;
        private ImageView haderImage;


        public ViewHolder(View view) {
            ivChannel = view.findViewById(R.id.item_segrids_video);
            haderImage = view.findViewById(R.id.item_segrids_image);
        }
    }

}
