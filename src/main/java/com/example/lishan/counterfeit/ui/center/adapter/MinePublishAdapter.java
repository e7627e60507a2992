/*
 * Lists tasks the user has published and shows cancel, confirm-end or complaint buttons on each
 * row according to the task's status. Cancel and confirm-end send the current user's token and
 * task id through HttpUtil, wrapped in a ResultObservable and RequestCallback pair. A single
 * SVProgressHUD is shown while a request runs and is dismissed on error or completion. On success
 * the server's message is toasted and 1 is posted on RxBus under C.MINE_PUBLISH_TAG, while the
 * adapter's own list is left untouched. Complaint opens ComplaintListActivity for the task id.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.MinePublishItemData;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.minepublish.complaint.ComplaintListActivity;
import com.example.lishan.counterfeit.utils.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MinePublishAdapter extends RecyclerView.Adapter<MinePublishAdapter.MinePublishHolder> {

    private List<MinePublishItemData> mDatas;
    /**
     * One progress dialog for the whole adapter, created lazily from the first available context
     * and reused by every request.
     */
    private SVProgressHUD mSVProgressHUD;

    /**
     * Appends a page to the current list in place, so that list must accept addAll; a null or
     * empty page returns without a redraw.
     */
    public void addMore(List<MinePublishItemData> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        mDatas.addAll(newData);
        notifyDataSetChanged();
    }

    public MinePublishAdapter(List<MinePublishItemData> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Swaps the list reference, and later addMore calls append to this new list.
     */
    public void refresh(List<MinePublishItemData> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MinePublishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_item_layout, parent, false);
        // Created during view creation, when a context is available; the request callbacks also
        // create it if it is still missing.
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(parent.getContext());
        }
        return new MinePublishHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MinePublishHolder holder, int position) {
        // Only row 0 shows the top divider; setting GONE for the other rows also clears it on
        // recycled holders.
        holder.first_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        final MinePublishItemData minePublishItemData = mDatas.get(position);
        //设置默认值
        holder.cancel_task.setVisibility(View.GONE);
        holder.confirm_end.setVisibility(View.GONE);
        holder.complaint.setVisibility(View.GONE);
        // Status 1 shows only cancel, status 2 shows confirm-end and complaint, and any other
        // status shows none, because all three were hidden just above so recycled rows do not keep
        // old buttons.
        if (minePublishItemData.getStatus() == 1) {
            holder.cancel_task.setVisibility(View.VISIBLE);
        } else if (minePublishItemData.getStatus() == 2) {
            holder.confirm_end.setVisibility(View.VISIBLE);
            holder.complaint.setVisibility(View.VISIBLE);
        }
        //赋值
        holder.title_mine.setText(minePublishItemData.getTitle());
        holder.mine_item_publish_time.setText("发布时间：" + minePublishItemData.getCreate_at());
        holder.end_task.setText("结束时间：" + minePublishItemData.getTask_end_time());
        holder.expect_end_time.setText("将在" + minePublishItemData.getAuto_complete_at());
        //设置点击事件
        holder.cancel_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and holder are captured at bind, and rebinding a recycled holder
                // replaces all three listeners, so a tap always acts on the task the row shows
                // now.
                cancelTask(minePublishItemData, holder);
            }
        });

        holder.complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintListActivity.startComplaintAct(holder.itemView.getContext(), minePublishItemData.getTask_id());
            }
        });

        holder.confirm_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTask(minePublishItemData, holder);
            }
        });
    }

    /**
     * 确认结束
     */
    private void endTask(MinePublishItemData minePublishItemData, final MinePublishHolder holder) {
        // With no user or an empty token, this returns before any progress dialog or request, so
        // the tap does nothing.
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null || TextUtils.isEmpty(userData.getToken())) {
            return;
        }
        // beforeRequest shows the dialog, and both requestError and requestComplete dismiss it
        // only while it is showing, so a second dismissal is skipped.
        HttpUtil.endTask(userData.getToken(), minePublishItemData.getTask_id()).subscribe(new ResultObservable<Object>(new RequestCallback<Object>() {
            @Override
            public void beforeRequest(Disposable d) {
                if (mSVProgressHUD == null) {
                    mSVProgressHUD = new SVProgressHUD(holder.itemView.getContext());
                }
                mSVProgressHUD.showWithStatus("请稍后...");
            }

            @Override
            public void requestError(@Nullable String act, int i) {
                // The String parameter named act carries the text shown to the user, here as a
                // long toast.
                toast(holder.itemView.getContext(), act);
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }

            @Override
            public void requestComplete() {
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }

            @Override
            public void requestSuccess(Object o, @Nullable String act, int i) {
                toast(holder.itemView.getContext(), act);
                // Posts 1 instead of editing mDatas, so the row keeps its old buttons until new
                // data arrives through refresh or addMore.
                RxBus.get().post(C.MINE_PUBLISH_TAG, 1);
            }
        }));
    }

    /***
     * 取消任务
     */
    private void cancelTask(MinePublishItemData minePublishItemData, final MinePublishHolder holder) {
        // Follows the same steps as endTask but calls HttpUtil.cancelTask. Both methods post the
        // same value 1 on C.MINE_PUBLISH_TAG, so a subscriber cannot tell a cancel from an end by
        // the event alone.
        UserData userData = GlobalUser.getInstance().getUserData();
        if (userData == null || TextUtils.isEmpty(userData.getToken())) {
            return;
        }
        HttpUtil.cancelTask(userData.getToken(), minePublishItemData.getTask_id()).subscribe(new ResultObservable<Object>(new RequestCallback<Object>() {
            @Override
            public void beforeRequest(Disposable d) {
                if (mSVProgressHUD == null) {
                    mSVProgressHUD = new SVProgressHUD(holder.itemView.getContext());
                }
                mSVProgressHUD.showWithStatus("请稍后...");
            }

            @Override
            public void requestError(@Nullable String act, int i) {
                toast(holder.itemView.getContext(), act);
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }

            @Override
            public void requestComplete() {
                if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
                    mSVProgressHUD.dismiss();
                }
            }

            @Override
            public void requestSuccess(Object o, @Nullable String act, int i) {
                toast(holder.itemView.getContext(), act);
                RxBus.get().post(C.MINE_PUBLISH_TAG, 1);
            }
        }));
    }

    /**
     * Uses a long toast for every request message; because it is protected, a subclass can
     * override how messages appear.
     */
    protected void toast(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MinePublishHolder extends RecyclerView.ViewHolder {
        /**
         * These are plain Views because the adapter only changes their visibility and click
         * listeners.
         */
        public View first_line, cancel_task, confirm_end, complaint;
        public TextView title_mine;
        public TextView mine_item_publish_time;
        public TextView end_task;
        public TextView expect_end_time;

        public MinePublishHolder(View itemView) {
            super(itemView);
            first_line = itemView.findViewById(R.id.first_line);
            cancel_task = itemView.findViewById(R.id.cancel_task);
            confirm_end = itemView.findViewById(R.id.confirm_end);
            complaint = itemView.findViewById(R.id.complaint);
            title_mine = itemView.findViewById(R.id.title_mine);
            mine_item_publish_time = itemView.findViewById(R.id.mine_item_publish_time);
            end_task = itemView.findViewById(R.id.end_task);
            expect_end_time = itemView.findViewById(R.id.expect_end_time);
        }
    }
}
