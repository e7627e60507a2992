/*
 * Lists tasks the user has taken on and picks one layout for every row from the status given to
 * the constructor. Status 3 shows the end container with the report reply, and any other value
 * shows the task-details container. Both containers are filled on every bind whichever one is
 * visible. Tapping the phone number opens Dlg_CallPhone, whose item callback runs callPhone; that
 * method requests CALL_PHONE through RxPermissions and places a direct call only if permission is
 * granted and an app can handle it. Other taps open JuBaoDetailActivity for the report or
 * Act_ThusiasticDetails for the task.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.MineItemTassk;
import com.example.lishan.counterfeit.bean.center.ReportDetailsBean;
import com.example.lishan.counterfeit.bean.center.TaskDetailsBean;
import com.example.lishan.counterfeit.dialog.Dlg_CallPhone;
import com.example.lishan.counterfeit.dialog.Dlg_ExitMoney;
import com.example.lishan.counterfeit.http.SchedulerTransformer;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.center.jubao.JuBaoDetailActivity;
import com.example.lishan.counterfeit.ui.thusiastic.Act_ThusiasticDetails;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MineTaskAdapter extends RecyclerView.Adapter<MineTaskAdapter.MineTaskHolder> {

    private List<MineItemTassk> mDatas;
    private FragmentActivity fragmentActivity;
    /**
     * Fixed for the adapter's lifetime and shared by all rows, unlike the per-item status that
     * controls the report-detail button.
     */
    private int status = 0;
    private RxPermissions rxPermissions;

    public MineTaskAdapter(List<MineItemTassk> mDatas, FragmentActivity fragmentActivity, int status) {
        this.mDatas = mDatas;
        this.fragmentActivity = fragmentActivity;
        // RxPermissions is bound to fragmentActivity here, so permission prompts go through that
        // activity.
        rxPermissions = new RxPermissions(fragmentActivity);
        this.status = status;
    }

    /**
     * Appends in place to the current list, which must accept addAll; a null or empty page returns
     * without a redraw.
     */
    public void addMore(List<MineItemTassk> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    public void refresh(List<MineItemTassk> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MineTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mint_task_item_layout, parent, false);
        return new MineTaskHolder(v);
    }

    @SuppressLint("CheckResult")
    public void callPhone(final Activity context, final String num) {
        // A null or empty number returns before any permission prompt.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        rxPermissions.request(Manifest.permission.CALL_PHONE).compose(new SchedulerTransformer<Boolean>()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // If permission is denied, nothing happens and no message is shown.
                if (granted) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // A number "123" becomes the URI "tel:123". ACTION_CALL dials directly without
                    // opening the dialer first, which is why the CALL_PHONE permission is
                    // requested.
                    Uri data = Uri.parse("tel:" + num);
                    intent.setData(data);
                    // If no activity can handle the intent, startActivity would throw
                    // ActivityNotFoundException, so the call is skipped instead.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MineTaskHolder holder, int position) {
        final MineItemTassk itemTask = mDatas.get(position);
        //是否结束
        if (status == 3) {
            holder.end_container.setVisibility(View.VISIBLE);
            holder.un_end_container.setVisibility(View.GONE);
        } else {
            holder.end_container.setVisibility(View.GONE);
            holder.un_end_container.setVisibility(View.VISIBLE);
        }
        //结束布局
        ReportDetailsBean report_details = itemTask.getReport_details();
        if (report_details != null) {
            String replay = report_details.getReplay();
            holder.detail.setText(replay);
            // Uses the item's own status: only 9 shows the report-detail button, and any other
            // value hides it.
            if (itemTask.getStatus() == 9) {
                holder.end_goto_detail.setVisibility(View.VISIBLE);
            } else {
                holder.end_goto_detail.setVisibility(View.GONE);
            }
            // The listener is set whatever the status, but it can only fire while the button is
            // visible.
            holder.end_goto_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JuBaoDetailActivity.startAct(holder.itemView.getContext(),itemTask.getReport_id());
                }
            });
        } else {
            // With no report, the reply and button are cleared so a recycled row does not show the
            // previous item's report.
            holder.detail.setText("");
            holder.end_goto_detail.setVisibility(View.GONE);
        }
        //未结束布局
        TaskDetailsBean task_details = itemTask.getTask_details();
        if (task_details != null) {
            holder.title_mine.setText(task_details.getTitle());
            // Keeps the text before the first space, so "A B" shows as "A"; a value with no space
            // is shown whole.
            holder.mine_item_publish_time.setText("发布时间：" + task_details.getCreate_at().split(" ")[0]);
            holder.end_task.setText("结束时间：" + task_details.getTask_end_time().split(" ")[0]);
            holder.contact_person.setText("联系人：" + task_details.getContact());
            holder.contact_mobile.setText("联系电话：" + task_details.getTelno());
            // The number is stored as the view's tag so the click handler reads it from the view;
            // the else branch resets the tag to null.
            holder.contact_mobile.setTag(task_details.getTelno());
            holder.contact_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog's onItem ignores position and dials the tagged number, and the
                    // call uses fragmentActivity rather than the dialog's context.
                    Dlg_CallPhone callPhoneDialog = new Dlg_CallPhone(v.getContext(), (String) v.getTag(), new Dlg_ExitMoney.OnClick() {
                        @Override
                        public void onItem(int position) {
                            callPhone(fragmentActivity, (String) v.getTag());
                        }
                    });
                    callPhoneDialog.show();
                }
            });

            holder.goto_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(holder.itemView.getContext(), Act_ThusiasticDetails.class);
                    // task_id is sent as a String through String.valueOf, so the receiving screen
                    // has to read a string extra.
                    intent.putExtra("task_id", String.valueOf(itemTask.getTask_id()));
                    holder.itemView.getContext().startActivity(intent);
                }
            });

        } else {
            // With no task details, placeholders are shown and both listeners are removed, so taps
            // do nothing and no earlier number can be dialed.
            holder.title_mine.setText("暂无");
            holder.mine_item_publish_time.setText("发布时间：暂无");
            holder.end_task.setText("结束时间：暂无");
            holder.end_task.setText("结束时间：暂无");
            holder.contact_person.setText("联系人：暂无");
            holder.contact_mobile.setText("联系电话：暂无");
            holder.contact_mobile.setTag(null);
            holder.contact_mobile.setOnClickListener(null);
            holder.goto_detail.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class MineTaskHolder extends RecyclerView.ViewHolder {
        public TextView title_mine, mine_item_publish_time, end_task, contact_person, contact_mobile;
        public TextView goto_detail;
        public LinearLayout un_end_container, end_container;

        public TextView detail, end_goto_detail;

        public MineTaskHolder(View itemView) {
            super(itemView);
            title_mine = itemView.findViewById(R.id.title_mine);
            mine_item_publish_time = itemView.findViewById(R.id.mine_item_publish_time);
            end_task = itemView.findViewById(R.id.end_task);
            contact_person = itemView.findViewById(R.id.contact_person);
            contact_mobile = itemView.findViewById(R.id.contact_mobile);
            goto_detail = itemView.findViewById(R.id.goto_detail);
            un_end_container = itemView.findViewById(R.id.un_end_container);
            end_container = itemView.findViewById(R.id.end_container);
            detail = itemView.findViewById(R.id.detail);
            end_goto_detail = itemView.findViewById(R.id.end_goto_detail);
        }
    }
}
