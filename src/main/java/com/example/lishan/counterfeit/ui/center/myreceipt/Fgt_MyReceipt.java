/*
 * Tab fragment that fetches page 1 of the accepted-task list when its data is set up, using the
 * token saved in the ACache store under the key "token" and the status value C.NO_POST_PARAMS.
 * initView only hides the header and looks up the recycler view. initData builds the cache handle
 * from context and then sends the request. The reply goes to a ResultObservable bound to this
 * fragment, which lands in requestSuccess.
 */
package com.example.lishan.counterfeit.ui.center.myreceipt;

import android.support.annotation.Nullable;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.MyReceiptAdapter;
import com.example.lishan.counterfeit.bean.center.MineItemTassk;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseFgtRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.ACache;

import java.util.ArrayList;
import java.util.List;

public class Fgt_MyReceipt extends BaseFgtRequest<List<MineItemTassk>> implements
        MyReceiptAdapter.ItemClickCallBack {

    /**
     * Set in initData; postBackData reads the token through it, so it must not be called before
     * initData.
     */
    private ACache aCache;
    private List<MineItemTassk> dataAll;
    private XRecyclerView myXrecyclerView;
    private MyReceiptAdapter adapter = null;

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initView() {
        hideHeader();
        myXrecyclerView = getView(R.id.myReceipt_xrecyclerview);
    }

    @Override
    public void initData() {

        // Needs context, so this can only run once the fragment has one.
        aCache = ACache.get(context);
        dataAll = new ArrayList<>();
        // The first load always asks for page 1.
        postBackData(1);

    }

    /**
     * 请求网络获取接单列表
     */
    public void postBackData(final int page) {
        // The token comes from the cache on each call rather than from the logged-in user object,
        // so it is whatever value was last saved under "token".
        HttpUtil.acceptTask(aCache.getAsString("token"), C.NO_POST_PARAMS, page)
                .subscribe(new ResultObservable<List<MineItemTassk>>(Fgt_MyReceipt.this));
    }

    @Override
    public void requestSuccess(List<MineItemTassk> datas, @Nullable String msg, int workType) {

    }

    @Override
    public void sendMsg(int whatMsg, Object data) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.fgt_myfeceipt;
    }

    @Override
    public void onItemClick(int position) {

    }
}
