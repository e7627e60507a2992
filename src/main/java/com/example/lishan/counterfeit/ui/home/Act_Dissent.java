/*
 * Screen for raising an objection against the comment whose id arrives in the "comment_id" intent
 * extra. It shows that comment's avatar, author, date and text, takes a typed reason, and lets the
 * user attach up to eight compressed photos and one video of at most 20 seconds. It submits
 * everything once a payment method is picked. Photos and the video are kept in Carmer_file and
 * vide_File, where a File with an empty path acts as the add slot that opens the capture dialogs.
 * Camera, gallery and recorder results come back through onActivityResult by request code and are
 * placed into those lists. The deposit amount comes from app configuration and is shown on the
 * submit button, and onItemPayment drops the placeholders from copies of the lists before
 * uploading.
 */
package com.example.lishan.counterfeit.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.HonestCommentDetailsBean;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Payment;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Act_Dissent extends BaseAct implements AdapterView.OnItemClickListener, Dlg_Payment.OnClick, Dlg_Photograph.OnClick,
        Dlg_Viedograph.OnViedoClick, BusinessShopGridAdapter.onBackImgShut, BusinessShopGridVideoAdapter.onBackVideo {
    private Dlg_Payment payment;
    private Dlg_Photograph photo;
    private Dlg_Viedograph dlg_viedograph;
    private BusinessShopGridAdapter adapter;
    private BusinessShopGridVideoAdapter adapter1;
    private MyGridView myGridView;
    private MyGridView myGridViewVideo;
    private TextView dissent_button;
    private ACache aCache;
    private RxPermissions rxPermissions;
    String token;
    private SVProgressHUD mSVProgressHUD;
    private EditText dissent_content;
    /**
     * Photos to upload, newest first, ending with an empty-path File as the add slot while fewer
     * than eight photos are held.
     */
    List<File> Carmer_file;
    /**
     * Always holds exactly one element: the empty-path placeholder or the chosen video file.
     */
    List<File> vide_File;
    /**
     * Content URI of the last gallery pick, or the camera output target set by takePhoto; request
     * 4 reads it on Android N and later.
     */
    private Uri uri;
    /**
     * Output target for video recording, set when recording starts and resolved to a path in
     * request 2.
     */
    private Uri uriVideo;
    /**
     * File target of the latest capture launched below Android N, photo or video; request 4 reads
     * it after takePhoto has set it.
     */
    private File currentImageFile;
    private CircleImageView myGircle;
    private TextView name, date, neirong;
    /**
     * Fills the header with the disputed comment: the avatar URL is ComantUtils.imagmHadr followed
     * by headimgurl, plus nickname, creation time and content. It shares mSVProgressHUD with the
     * deposit request started right after it, so whichever request finishes first dismisses the
     * spinner.
     */
    RequestCallback<HonestCommentDetailsBean> datback = new RequestCallback<HonestCommentDetailsBean>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();

        }

        @Override
        public void requestSuccess(HonestCommentDetailsBean bean, @Nullable String msg, int code) {
            Glide.with(context).load(ComantUtils.imagmHadr+bean.getUser_info().getHeadimgurl()).into(myGircle);
            name.setText(bean.getUser_info().getNickname());
            date.setText(bean.getCreate_at());
            neirong.setText(bean.getContent());

        }
    };

    @Override
    public void initView() {
        setTitle1("发起异议");
        myGridView = getView(R.id.dissent_myGridview);
        myGridViewVideo = getView(R.id.dissent_myGridview_video);
        dissent_button = getViewAndClick(R.id.dissent_button);
        dissent_content = getView(R.id.dissent_content);
        //头像
        myGircle = getView(R.id.dissent_profile_image);
        name = getView(R.id.dissent_profile_name);
        date = getView(R.id.dissent_profile_date);
        neirong = getView(R.id.dissent_profile_context);
    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        mSVProgressHUD = new SVProgressHUD(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        Carmer_file = new ArrayList<>();
        photo = new Dlg_Photograph(this, this);
        dlg_viedograph = new Dlg_Viedograph(this, this);
        payment = new Dlg_Payment(context, this);
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        // Seeds each list with one empty-path File, the add slot that the click handlers and
        // onItemPayment detect with getPath().equals(""). The same File instance goes into both
        // lists.
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
            vide_File.add(file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
        //video
        adapter1 = new BusinessShopGridVideoAdapter(this, this);
        adapter1.setChannel_info(vide_File);
        myGridViewVideo.setAdapter(adapter1);
        // The video grid uses the onItemClickListener field, while the image grid uses this
        // activity's own onItemClick.
        myGridViewVideo.setOnItemClickListener(onItemClickListener);
        // Both requests start together: datback fills the header and money writes the deposit onto
        // the button.
        HttpUtil.getHonestCommentDetails(getIntent().getStringExtra("comment_id")).subscribe(new ResultObservable<HonestCommentDetailsBean>(datback));
        HttpUtil.getAppConfigure("deposit_dissent").subscribe(new ResultObservable<AppConfigureBean>(money));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dissent_button:
                // Submitting goes through the payment dialog; the upload itself starts in
                // onItemPayment once a method is chosen.
                payment.show();
                break;
        }
    }

    /**
     * Called by Dlg_Payment with the chosen item, whose position is sent unchanged as pay_methods.
     * Empty text stops here with the dialog still open. Otherwise the dialog closes and a
     * multipart body is built from the cached token, the comment id and the text.
     */
    @Override
    public void onItemPayment(int position) {
        if (TextUtils.isEmpty(dissent_content.getText().toString())) {
            MyToast.show(Act_Dissent.this, "请输入内容！");
            return;
        }
        token = aCache.getAsString("token");
        payment.dismiss();
        String comment_id = getIntent().getStringExtra("comment_id");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        map.put("comment_id", ComantUtils.toRequestBody(comment_id));
        map.put("content", ComantUtils.toRequestBody(dissent_content.getText().toString()));
        map.put("pay_methods", ComantUtils.toRequestBody(String.valueOf(position)));
        // Copies are sent so the placeholders can be dropped while the adapters keep showing the
        // original lists.
        List<File> images = new ArrayList<>(Carmer_file);
        List<File> videos = new ArrayList<>(vide_File);
        // The image add slot, when present, is always last, and with eight photos there is none,
        // so only an empty last element is removed. The video list always has one element, so an
        // empty path at index 0 means no video is sent.
        if (images.get(images.size() - 1).getPath().equals("")) {
            images.remove(images.size() - 1);
        }
        if (videos.get(0).getPath().equals("")) {
            videos.remove(0);
        }
        // requestCallback opens Act_PaymentResults when the upload succeeds.
        HttpUtil.addDissent(map, images, videos).subscribe(new ResultObservable<Object>(requestCallback));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItem(final int position) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (position) {
                                case 1:
                                    takePhoto();
                                    photo.dismiss();
                                    break;
                                case 2:
                                    photo.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 3);
                                    break;
                            }

                        } else {
                            photo.dismiss();
                            Toast.makeText(Act_Dissent.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onViedoItem(final int position) {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            switch (position) {
                                case 1:
                                    //拍摄
                                    dlg_viedograph.dismiss();
                                    File file = new File(Environment.getExternalStorageDirectory(), "file_video");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String date = sdf.format(new Date());
                                        currentImageFile = new File(file, date + ".mp4");
                                        uriVideo = Uri.fromFile(currentImageFile);
                                    } else {
                                        ContentValues contentValues = new ContentValues();
                                        uriVideo = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    }
                                    Intent intent1 = new Intent();
                                    intent1.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intent1.addCategory(Intent.CATEGORY_DEFAULT);
                                    // Asks the recorder to stop at 20 seconds, the same limit that
                                    // request 1 enforces on gallery picks.
                                    intent1.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo);
                                    startActivityForResult(intent1, 2);
                                    break;
                                case 2:
                                    //相册
                                    dlg_viedograph.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 1);
                                    break;
                            }

                        } else {
                            dlg_viedograph.dismiss();
                            Toast.makeText(Act_Dissent.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Receives the result of the dissent upload.
     */
    RequestCallback<Object> requestCallback = new RequestCallback<Object>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();

        }

        @Override
        public void requestSuccess(Object data, @Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
            startAct(Act_PaymentResults.class);
            mSVProgressHUD.dismiss();
        }
    };
    /**
     * Opens the video dialog only while the single video slot still holds the placeholder; once a
     * video is set, taps do nothing here.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            }
        }
    };

    @Override
    public int initLayoutId() {
        return R.layout.act_dissent;
    }

    /**
     * Any tap on the image grid opens the photo dialog while an add slot exists, whichever cell
     * was tapped. With eight photos the last entry is a real file, so taps are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            photo.show();
        }
    }

    /**
     * Dispatches on the request codes used above: 3 is a gallery photo, 1 a gallery video, 2 a
     * recorded video and 4 a camera photo. Gallery cases check only for missing data, and capture
     * cases only for RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                //相册图片
                if (data == null) {
                    return;
                }
                uri = data.getData();
                // ComantUtils.getPath turns the content URI into a file path; backCarme then
                // compresses the photo and adds it.
                File file = new File(ComantUtils.getPath(uri, this));
                backCarme(file);
                break;
            case 1:
                //相册视频
                if (data == null) {
                    return;
                }
                uri = data.getData();
                File file1 = new File(ComantUtils.getPath(uri, this));
                // The picked video is opened with MediaPlayer to check that it can play and to
                // read its length, and every exit path releases the player.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(file1.getAbsolutePath());
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    MyToast.show(Act_Dissent.this, "选择的视频无法播放，请重新选择");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    MyToast.show(Act_Dissent.this, "选择的视频无法播放，请重新选择");
                    return;
                }
                //毫秒 1秒 ＝ 1000毫秒  这样算的话要提示
                long Videotime = mediaPlayer.getDuration();
                // getDuration is in milliseconds: 20500 gives 20.5 seconds and is rejected, while
                // exactly 20000 gives 20.0 and passes.
                double youhua_video = Videotime / 1000.0;
                if (youhua_video > 20.0) {
                    mediaPlayer.release();
                    MyToast.show(Act_Dissent.this, "选择的视频大于20秒，请重新选择");
                    return;
                }
                mediaPlayer.release();
                // Replaces the single slot, whether placeholder or earlier video, so vide_File
                // stays at one element.
                vide_File.remove(0);
                vide_File.add(file1);
                adapter1.setChannel_info(vide_File);
                adapter1.notifyDataSetChanged();
                break;
            case 2:
                //拍摄
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // uriVideo was set when recording started, and it is resolved to a path now that
                // the recorder has written to it.
                vide_File.remove(0);
                Debug.e(ComantUtils.getFilePath(this, uriVideo));
                vide_File.add(new File(ComantUtils.getFilePath(this, uriVideo)));
                adapter1.setChannel_info(vide_File);
                adapter1.notifyDataSetChanged();
                break;
            case 4:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // Below N the camera wrote to the currentImageFile set in takePhoto. Otherwise uri
                // holds the MediaStore row inserted there, and it is resolved to a path.
                File newfile = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    newfile = currentImageFile;
                } else {
                    newfile = new File(ComantUtils.getPath(uri, this));
                }
                backCarme(newfile);
                break;

        }
    }



    /**
     * Launches the camera with request code 4, choosing the output target by API level as video
     * capture does: a timestamped .jpg in the myimage directory below N, or an inserted MediaStore
     * image row from N on. If write permission is missing it only requests it with code 11, and
     * the camera is not started in that call.
     */
    protected void takePhoto() {
        // 要保存的目录
        File file = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            try {
                // 启动MediaStore继承的Activity来拍照
                Intent it = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定图片输出地址
                it.putExtra("camerasensortype", 2);// 调用前置摄像头
                it.putExtra("autofocus", true);// 自动对焦
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sdf.format(new Date());
                    currentImageFile = new File(file, date + ".jpg");
                    uri = Uri.fromFile(currentImageFile);
                    it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    ContentValues contentValues = new ContentValues();
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                startActivityForResult(it, 4);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the photo at position and appends an add slot when the list no longer ends with one.
     * For example, deleting one of eight photos leaves seven and a placeholder is appended; if a
     * placeholder is already last, nothing is added. The size < 8 test keeps the list at no more
     * than eight entries.
     */
    @Override
    public void onBackImgShut(int position) {
        Carmer_file.remove(position);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            if (Carmer_file.size() < 8) {
                File file = new File("");
                Carmer_file.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compresses a picture with Luban into the mywork directory, then puts the result first so the
     * add slot stays last. Empty paths and paths ending in .gif are excluded from compression by
     * the filter. Example: seven photos plus the placeholder make eight entries, adding one makes
     * nine, and the trailing placeholder is dropped, leaving eight photos and no add slot. On
     * failure a toast is shown and the list is unchanged.
     */
    public void backCarme(File file) {
        File file1 = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!file1.exists()) {
            file1.mkdirs();
        }
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(file1.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Carmer_file.add(0, file);
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Debug.e("onError--------" + e.getLocalizedMessage());
                        MyToast.show(Act_Dissent.this, "图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Clearing the video puts a fresh placeholder back, so vide_File keeps one element and the
     * video dialog can open again.
     */
    @Override
    public void onBackShut(int position) {
        vide_File.remove(position);
        File file = new File("");
        vide_File.add(file);
        adapter1.notifyDataSetChanged();
    }

    /**
     * Loads the deposit_dissent configuration. The button shows the amount only when the message
     * equals "ok"; otherwise it keeps its existing text.
     */
    RequestCallback<AppConfigureBean> money = new RequestCallback<AppConfigureBean>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("请稍后...");
        }

        @Override
        public void requestError(@Nullable String msg, int code) {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(AppConfigureBean bean, @Nullable String msg, int code) {
            if ("ok".equals(msg)) {
                dissent_button.setText("支付保证金 ¥" + bean.getDeposit_dissent()+"元");
            }
        }
    };
}
