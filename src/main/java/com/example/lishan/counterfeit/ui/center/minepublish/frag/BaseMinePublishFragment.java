/*
 * Base for the publish-list tabs: it loads the signed-in user's published items one page at a time
 * into an XRecyclerView. requestListData sends the stored token, the subclass's getMineStatus
 * value and the page number to HttpUtil.userRelease, and the reply goes to a ResultObservable
 * bound to this fragment. showData then rebuilds the list on a pull refresh or appends rows on
 * load-more. An RxBus subscription on C.MINE_PUBLISH_TAG lets other screens force a refresh, and
 * onDestroy removes it.
 */
package com.example.lishan.counterfeit.ui.center.minepublish.frag;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.MinePublishItemData;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseListFragRequest;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.center.adapter.MinePublishAdapter;
import com.example.lishan.counterfeit.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseMinePublishFragment extends BaseListFragRequest<MinePublishItemData>{
    /**
     * Created by the first refreshing showData call and reused after that, so later refreshes
     * replace its rows instead of building a new adapter.
     */
    private MinePublishAdapter adapter;
    @Override
    protected void showData(List<MinePublishItemData> list, String msg, int page, boolean dropRefresh) {
        if (dropRefresh) {
            if (adapter == null) {
                adapter = new MinePublishAdapter(list);
                xRecyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(list);
            }
            xRecyclerView.refreshComplete();
        } else {
            // Load-more expects an earlier refresh to have created the adapter already; the new
            // page is added after the current rows.
            adapter.addMore(list);
            xRecyclerView.loadMoreComplete();
        }
    }

    @Override
    protected void requestListData(int page) {
        UserData userData = GlobalUser.getInstance().getUserData();
        // Without a user or a non-empty token no request is sent, so the list keeps whatever it
        // already shows.
        if (userData == null){
            return;
        }
        if (TextUtils.isEmpty(userData.getToken())){
            return;
        }
        HttpUtil.userRelease(userData.getToken(), getMineStatus(), page)
                .subscribe(new ResultObservable<List<MinePublishItemData>>(this));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        hideHeader();
        initXRecycler(getView(R.id.base_publish_xrecyclerview));
        // Any Integer posted under this tag starts a full pull refresh; the posted value itself is
        // ignored.
        rxObs = RxBus.get().register(C.MINE_PUBLISH_TAG, Integer.class);
        rxObs.subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (xRecyclerView != null){
                    xRecyclerView.refresh();
                }
            }
        });
    }

    private Observable<Integer> rxObs;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable under the same tag, so the bus no longer refreshes a
        // destroyed fragment.
        if (rxObs != null){
            RxBus.get().unregister(C.MINE_PUBLISH_TAG, rxObs);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void sendMsg(int what, Object data) {

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public int initLayoutId() {
        return R.layout.frag_base_mine_publish;
    }

    /**
     * 获取状态码
     */
    protected abstract int getMineStatus();
}
