/*
 * Shows the images attached to a report in a grid, loading each ReportImageBean's relative
 * image_url from the server root in ComantUtils.imagmHadr with a placeholder while loading. The
 * list is given once in the constructor and read on every bind.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.JuBaoDetail;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.lykj.aextreme.afinal.adapter.BaseAdapter;

import java.util.List;

public class JuBaoDetailAdapter extends BaseAdapter {
    private List<JuBaoDetail.ReportImageBean> datas;
    private Context context = null;

    public JuBaoDetailAdapter(Context context, List<JuBaoDetail.ReportImageBean> datas) {
        super(context);
        this.context = context;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_jubao_detail_image, viewGroup, false);
            holder.imageView = view.findViewById(R.id.item_jubao_detail_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The full URL joins the server root and the relative path, so an image_url such as
        // upload/a.jpg is loaded from the root followed by upload/a.jpg; icon_xm1 shows until the
        // image arrives.
        Glide.with(context)
                .load(ComantUtils.imagmHadr + datas.get(i).getImage_url())
                .placeholder(R.mipmap.icon_xm1)
                .into(holder.imageView);
        return view;
    }

    class ViewHolder {
        private ImageView imageView;
    }
}
