/*
 * Lists KeyWordBean keywords and lets the user delete each one through HttpUtil.delWord, sending
 * the current GlobalUser token. When the reply code matches C.REQUEST_SUCCESS, the adapter asks
 * the owning KeyWordAct to search again, so the list is reloaded from that screen rather than
 * edited here. Any other code shows the server's description as a toast. The list is replaced
 * wholesale by refresh.
 */
package com.example.lishan.counterfeit.ui.center.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.KeyWordBean;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.ui.center.member.KeyWordAct;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyWordHolder> {

    private List<KeyWordBean> mDatas;
    /**
     * Screen that is asked to reload after a successful delete; if it is null, a delete succeeds
     * on the server but nothing on screen changes.
     */
    private KeyWordAct act;

    public KeyWordAdapter(List<KeyWordBean> mDatas,KeyWordAct act) {
        this.mDatas = mDatas;
        this.act = act;
    }

    public void refresh(List<KeyWordBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public KeyWordAdapter.KeyWordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_word_item, parent, false);
        return new KeyWordAdapter.KeyWordHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyWordAdapter.KeyWordHolder holder, int position) {
        final KeyWordBean wordBean = mDatas.get(position);
        holder.key_word_item.setText(wordBean.getKey_words());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read when the icon is tapped, not at bind time, so the token
                // current at the moment of the tap is the one sent.
                String token = GlobalUser.getInstance().getUserData().getToken();
                // wordBean is captured at each bind, and rebinding a recycled holder replaces this
                // listener, so a tap always deletes the keyword that row shows now.
                HttpUtil.delWord(token,wordBean.getKey_id()).subscribe(new Observer<ResultBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Object> bean) {
                        // The deleted row stays in mDatas; it disappears only when search leads to
                        // a new list being passed to refresh.
                        if(bean.getCode()==C.REQUEST_SUCCESS){
                            if(act!=null){
                                act.search();
                            }
                        }else{
                            // v is the tapped delete icon captured by the outer listener, and its
                            // context hosts the toast.
                            Toast.makeText(v.getContext(),bean.getDes(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request ends here with no message and no reload, so the row stays
                    // as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class KeyWordHolder extends RecyclerView.ViewHolder {
        public TextView key_word_item;
        public ImageView delete;

        public KeyWordHolder(View itemView) {
            super(itemView);
            key_word_item = itemView.findViewById(R.id.key_word_item);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
