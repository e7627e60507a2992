/*
 * Shows the user's keyword list and lets the user add a keyword. search loads the list when the
 * view is built, and each successful add runs search again, so the displayed list comes from the
 * server rather than being edited locally. Both requests report back through requestSuccess, where
 * they are told apart by request code.
 */
package com.example.lishan.counterfeit.ui.center.member;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.KeyWordBean;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.KeyWordAdapter;

import io.reactivex.functions.Function;

import java.util.List;

public class KeyWordAct extends BaseActRequest<Object> {
    private EditText keyWordEt;
    private RecyclerView recyclerView;
    private KeyWordAdapter adapter;

    @Override
    public int initLayoutId() {
        return R.layout.activity_key_word;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        setTitle1("选择需要检测的关键字");
        keyWordEt = findViewById(R.id.key_word_et);
        recyclerView = findViewById(R.id.key_word_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setOnClickListener(R.id.add_word);
        // Loads the initial list. The recycler and its layout manager are set up first because
        // requestSuccess attaches the adapter to that recycler.
        search();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void requestData() {

    }

    public void search() {
        UserData userData = GlobalUser.getInstance().getUserData();
        HttpUtil.allWord(userData.getToken())
                .map(new Function<ResultBean<List<KeyWordBean>>, ResultBean<Object>>() {
                    @Override
                    public ResultBean<Object> apply(ResultBean<List<KeyWordBean>> bean) throws Exception {
                        ResultBean<Object> resultBean = new ResultBean<Object>();
                        resultBean.setCode(bean.getCode());
                        resultBean.setDes(bean.getDes());
                        resultBean.setData(bean.getData());
                        return resultBean;
                    }
                }).subscribe(new ResultObservable(this, C.ALL_WORD));
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.add_word:
                String editText = getEditText(keyWordEt);
                // Blank input shows a toast and sends nothing.
                if (TextUtils.isEmpty(editText)) {
                    toast("请填写需要添加的关键词");
                    break;
                }
                UserData userData = GlobalUser.getInstance().getUserData();
                HttpUtil.addWord(userData.getToken(), editText)
                        .subscribe(new ResultObservable(this, C.ADD_WORD));
                break;
            default:
                break;
        }
    }

    @Override
    public void requestSuccess(Object o, @Nullable String msg, int requestCode) {
        if (requestCode == C.ALL_WORD) {
            // The cast relies on the mapping in search, which passes the keyword list through
            // unchanged as data.
            List<KeyWordBean> list = (List<KeyWordBean>) o;
            // The first load creates and attaches the adapter; later loads, such as the one after
            // an add, reuse it through refresh.
            if (adapter == null) {
                adapter = new KeyWordAdapter(list, this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(list);
            }
        } else if (requestCode == C.ADD_WORD) {
            // After a successful add, the full list is fetched again instead of the new word being
            // inserted locally.
            search();
        }
    }

}
