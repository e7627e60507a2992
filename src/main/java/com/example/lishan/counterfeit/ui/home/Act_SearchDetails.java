/*
 * Shows the detail screen for one record picked by the "honest_id" extra. A header request fetches
 * its title and address; on success the header view is attached and the first page of comments is
 * loaded into a pull-to-refresh list. Refresh and load-more share the page counter indext, and the
 * comment callback reads it to decide between replacing and appending rows. The progress HUD
 * appears when the header request starts and closes when that request fails or when a comment page
 * answers. Pressing back with a "status" extra of 1 to 4 also reopens MainActivity with the back
 * stack cleared.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.home.SearchDetailsAdapter;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.bean.search.SearchBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.ui.MainActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lykj.aextreme.afinal.utils.Debug;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class Act_SearchDetails extends BaseAct implements SearchDetailsAdapter.ItemClickCallBack{

    private XRecyclerView mRecyclerView;
    private SVProgressHUD mSVProgressHUD;
    private String honest_id;
    private TextView title,addr,date,nickname;
    private CircleImageView hader;
    private View haderView;
    private List<HonestDetailsBean> dataAll;
    private SearchDetailsAdapter adapter;
    /**
     * Defaults to an empty string so the equals checks in onLeftClick work when no "status" extra
     * was passed.
     */
    private String status ="";

    @Override
    public void initView() {
        setTitle1(getIntent().getStringExtra("title"));
        mRecyclerView= getView(R.id.searchDetails_xrecyclerview);

    }


    @Override
    public void initData() {
        // Only overwrite the default when the caller supplied the extra, keeping status non-null.
        if (getIntent().getStringExtra("status")!=null){
            status=getIntent().getStringExtra("status");
        }
        dataAll=new ArrayList<>();
        mSVProgressHUD=new SVProgressHUD(this);
        honest_id=getIntent(). getStringExtra("honest_id");
        Debug.e(":-----搜索结果点击详情页---------honest_id----"+honest_id);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(onRefash);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // The header request runs first; the comment list is only requested from its success
        // callback, so comments never load without the header data.
        HttpUtil.getHonestDetails(honest_id).subscribe(new ResultObservable(haderBakc));
        // The header is inflated with no parent so it can be handed to the XRecyclerView as a
        // header view later.
        haderView= LayoutInflater.from(context).inflate(R.layout.hader_searchdetails,null,false);
        haderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title=getView(haderView,R.id.searchDetails_Title);
        addr=getView(haderView,R.id.searchDetails_address);
    }

    @Override
    public int initLayoutId() {
        return R.layout.act_searchdetails;
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View view) {

    }
    /**
     * Callback for the header request; the HUD it shows stays up until bakcItem or requestError
     * dismisses it.
     */
    RequestCallback<SearchBean> haderBakc=new RequestCallback<SearchBean>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestSuccess(SearchBean searchBean, @Nullable String message, int code) {
            Debug.e("------请求1");
            title.setText(searchBean.getTitle());
            addr.setText(searchBean.getAddress());
            // The header is added only after its text is filled, so an empty header never shows on
            // failure.
            mRecyclerView.addHeaderView(haderView);
            // honest_id must be a numeric string here, since Integer.valueOf throws
            // NumberFormatException otherwise; the fixed page size is 10.
            PostItem(Integer.valueOf(honest_id),1,10);

        }

        @Override
        public void requestError(@Nullable String message, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {

        }
    };
     /**
      * Current comment page, 1-based; shared by onRefash, which changes it, and bakcItem, which
      * reads it.
      */
     int indext=1;
     XRecyclerView.LoadingListener onRefash=new XRecyclerView.LoadingListener() {
         @Override
         public void onRefresh() {
             // Refresh always restarts at page 1, which makes bakcItem clear the old rows.
             indext=1;
             PostItem(Integer.valueOf(honest_id),indext,10);
         }

         @Override
         public void onLoadMore() {
             // The counter is advanced before the request; if that page fails,
             // bakcItem.requestError steps it back.
             indext++;
             PostItem(Integer.valueOf(honest_id),indext,10);
         }
     };

    /**
     * Converts the numeric arguments back to strings for the comment list request; results arrive
     * in bakcItem.
     */
    public void PostItem(int honest_id,int indext,int size){
        HttpUtil.HonestCommentList(String.valueOf(honest_id),String.valueOf(indext),String.valueOf(size)).subscribe(new ResultObservable(bakcItem));
    }
    RequestCallback<List<HonestDetailsBean>> bakcItem=new RequestCallback<List<HonestDetailsBean>>() {
        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestSuccess(List<HonestDetailsBean> honestDetailsBeen, @Nullable String message, int code) {
            mSVProgressHUD.dismiss();
            // Page 1 means a first load or a refresh, so old rows are dropped and the refresh
            // spinner is stopped; any later page is appended and stops the load-more footer.
            if (indext==1){
                dataAll.clear();
                mRecyclerView.refreshComplete();
            }else{
                mRecyclerView.loadMoreComplete();
            }
            for (int i=0;i<honestDetailsBeen.size();i++){
                HonestDetailsBean bean=honestDetailsBeen.get(i);
                // Builds one media list per comment, with video URLs first and image URLs after.
                // For example, 1 video and 2 images give [video, image, image].
                List<String> img =new ArrayList<>();
                for (int j=0;j<bean.getComment_video().size();j++){
                    img.add(bean.getComment_video().get(j).getVideo_url());
                }
                for (int k=0;k<bean.getComment_image().size();k++){
                    img.add(bean.getComment_image().get(k).getImage_url());
                }
                bean.setVideoImage(img);
                dataAll.add(bean);
            }
            // The adapter is created once around dataAll; later pages only mutate that same list
            // and notify.
            if (adapter==null){
                adapter=new SearchDetailsAdapter(dataAll,context);
                adapter.setAct(Act_SearchDetails.this);
                mRecyclerView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            adapter.setClickCallBack(Act_SearchDetails.this);
        }

        @Override
        public void requestError(@Nullable String message, int code) {
            mSVProgressHUD.dismiss();
            if (indext==1){
                mRecyclerView.refreshComplete();
            }else{
                // Undoes the increment from onLoadMore. For example, a failed page 3 leaves indext
                // at 2, so the next load-more asks for page 3 again.
                indext--;
                mRecyclerView.loadMoreComplete();
            }
        }

        @Override
        public void requestComplete() {

        }
    };

    @Override
    public void onItemClick(int pos) {
        Intent intent=new Intent();
        // pos indexes dataAll, and the record id is passed on as the "comment_id" string extra.
        intent.putExtra("comment_id",String.valueOf(dataAll.get(pos).getId()));
        startAct(intent,Act_Dissent.class);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // Status values 1 to 4 send the user back to MainActivity with the stack cleared, in
        // addition to the normal back handling.
        if (status.equals("1")||status.equals("2")||status.equals("3")||status.equals("4")){
            startActClear(MainActivity.class);
        }
    }
}
