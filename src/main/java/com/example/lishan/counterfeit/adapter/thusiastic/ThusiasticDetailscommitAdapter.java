/*
 * Supplies rows for a list of TaskCommentListBean, each showing the creator's avatar and nickname,
 * the comment content and its replay text. The host creates it with a Context and must call
 * setDatas before the count is requested, since getCount reads datas directly. Rows are reused
 * through a holder kept in each view's tag.
 */
package com.example.lishan.counterfeit.adapter.thusiastic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.lykj.aextreme.afinal.adapter.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ThusiasticDetailscommitAdapter extends BaseAdapter {
    private List<TaskCommentListBean> datas;
    private Context context = null;

    public ThusiasticDetailscommitAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only swaps the list reference; nothing here redraws the rows.
     */
    public void setDatas(List<TaskCommentListBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id follows the position and not the comment when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no row to reuse, so one is inflated and its children are
        // found once and kept in the tag; otherwise the holder is read back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_thusiasticdetailscmmit, null, true);
            holder.imageViewHader = view.findViewById(R.id.ThusiasticDetailscommit_image);
            holder.nickName = view.findViewById(R.id.ThusiasticDetailscommit_nickName);
            holder.content = view.findViewById(R.id.ThusiasticDetailscommit_content);
            holder.replay = view.findViewById(R.id.ThusiasticDetailscommit_replay);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TaskCommentListBean bean = datas.get(i);
        // The avatar URL is ComantUtils.imagmHadr plus the creator's headimgurl; getCreate_by must
        // not return null.
        Glide.with(context)
                .load(ComantUtils.imagmHadr + bean.getCreate_by().getHeadimgurl())
                .placeholder(R.mipmap.icon_xm1)
                .into(holder.imageViewHader);
        holder.nickName.setText(bean.getCreate_by().getNickname());
        holder.content.setText(bean.getContent());
        holder.replay.setText(bean.getReplay());
        return view;
    }

    class ViewHolder {
        private CircleImageView imageViewHader;
        private TextView nickName;
        private TextView content;
        private TextView replay;
    }
}
