/*
 * Collects a form for one of three record kinds and submits it as a multipart request. The kind
 * comes from the "title" extra, and the request carries the typed fields, the location, compressed
 * photos and at most one video. Photo and video grids each start with an empty-path File that acts
 * as the free slot. Tapping that slot opens a dialog; the dialog's choice asks for permissions and
 * starts a camera or picker, and onActivityResult routes results back by request code: 1 is video
 * gallery, 2 video camera, 3 image gallery and 4 image camera. The submit button first checks the
 * user's authorization through requestCallback, and only then does bt_Submission validate, build
 * and post the form.
 */
package com.example.lishan.counterfeit.ui.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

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

/**
 * Is its own callback for grid clicks, location fixes, both choice dialogs, both adapters' delete
 * buttons and, through BaseActRequest, the submit request's result.
 */
public class Act_BusinessShop extends BaseActRequest<addHonestBean> implements AdapterView.OnItemClickListener, LocationAddr.OnBackAddr, Dlg_Photograph.OnClick, BusinessShopGridAdapter.onBackImgShut, Dlg_Viedograph.OnViedoClick, BusinessShopGridVideoAdapter.onBackVideo {
    private BusinessShopGridAdapter adapter;
    private EditText shoping_name;
    private TextView tvname;
    private MyGridView myGridView;
    private MyGridView myGridViewVideo;
    /**
     * Photo list whose last entry is the empty-path slot while there is room. New photos go in at
     * index 0 so that slot stays last, and the list never grows past eight entries.
     */
    List<File> Carmer_file;
    /**
     * Video list kept at exactly one entry, either the empty-path slot or the chosen video,
     * because every change removes one entry before adding one.
     */
    List<File> vide_File;
    private Dlg_Photograph photo;
    private LocationAddr locationAddr;
    private TextView addr;
    /**
     * Set by the location callback or by a picked address, whichever arrives last, and sent with
     * the form as text.
     */
    private Double longitude, latitude;
    private EditText qiyeName;
    private TextView region;
    private TextView content;
    private ACache aCache;
    private RxPermissions rxPermissions;
    /**
     * Value sent as honest_type: title "1" gives 1, "2" gives 2 and "3" gives 4; any other title
     * keeps the default 1.
     */
    private int status = 1;
    private BusinessShopGridVideoAdapter adapter1;
    private Dlg_Viedograph dlg_viedograph;
    /**
     * File target for camera output below Android N, read back when request code 4 returns; the
     * video capture path also assigns it.
     */
    private File currentImageFile;
    /**
     * Holds either a picker result or, on N and above, the MediaStore uri that takePhoto handed to
     * the camera, which request code 4 reads later.
     */
    private Uri uri;
    String title;


    /**
     * Gate run before submission: if the authorization description equals the fixed not-verified
     * text, it is shown as a toast and nothing is sent; any other description goes on to
     * bt_Submission. Errors and completion are ignored.
     */
    RequestCallback<CheckUserPoweredBean> requestCallback = new RequestCallback<CheckUserPoweredBean>() {

        @Override
        public void requestSuccess(CheckUserPoweredBean data, @Nullable String result, int code) {

            if (data.getResult().getIs_oauth().getDesc().equals("未实名认证")) {
                MyToast.show(Act_BusinessShop.this, data.getResult().getIs_oauth().getDesc());
            } else {
                bt_Submission();
            }
        }

        @Override
        public void beforeRequest(Disposable disposable) {

        }

        @Override
        public void requestError( @Nullable String errorMsg, int code) {

        }

        @Override
        public void requestComplete() {

        }

    };

    @Override
    public int initLayoutId() {
        return R.layout.act_busihome_qiyenessshop;
    }

    @Override
    public void initView() {
        // shoping_name and qiyeName read the same view id, so the hint set through one is on the
        // field validated through the other; region and addr also share one view.
        shoping_name = getView(R.id.business_shop_name);
        tvname = getView(R.id.business_shop_tvname);
        myGridView = getView(R.id.businessshop_myGridview);
        myGridViewVideo = getView(R.id.businessshop_myGridview_video);
        setOnClickListener(R.id.businessshop_addr);
        setOnClickListener(R.id.businesshp_button);
        qiyeName = getView(R.id.business_shop_name);
        region = getView(R.id.qiyenessshon_region);
        addr = getView(R.id.qiyenessshon_region);
        content = getView(R.id.businhome_content);
    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        photo = new Dlg_Photograph(this, this);
        dlg_viedograph = new Dlg_Viedograph(this, this);
        locationAddr = new LocationAddr(this);
        // Fixes arrive later through addr(), so the address label may fill in on its own after the
        // screen opens.
        locationAddr.startLocation(this);
        // The title extra must be present; it picks the screen texts and status.
        title = getIntent().getStringExtra("title");
        if (title.equals("1")) {
            status = 1;
            setTitle1("填写企业信息");
            tvname.setText("企业信息");
            shoping_name.setHint("请输入企业信息名称");
        } else if (title.equals("2")) {
            setTitle1("填写店铺信息");
            status = 2;
            tvname.setText("店铺名称");
            shoping_name.setHint("请输入店铺名称");
        } else if (title.equals("3")) {
            setTitle1("填写百业信息");
            tvname.setText("百业评信");
            status = 4;
            shoping_name.setHint("请输入百业评信名称");
        }


        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        // Runs once, putting one empty-path File, the same instance, into both lists as their free
        // slot.
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
            vide_File.add(file);
        }
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);

        adapter1 = new BusinessShopGridVideoAdapter(this, this);
        adapter1.setChannel_info(vide_File);
        myGridViewVideo.setAdapter(adapter1);
        // The video grid uses its own listener field, while the photo grid routes to this
        // activity's onItemClick.
        myGridViewVideo.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.businessshop_addr:
                // The picked address comes back in onActivityResult under ComantUtils.Addr_Stats.
                startActivityForResult(Act_AddressSelection.class, ComantUtils.Addr_Stats);
                break;
            case R.id.businesshp_button:
                // Does not submit here; submission happens only if requestCallback's authorization
                // check passes.
                HttpUtil.checkUserPowered(aCache.getAsString("token"), "")
                        .subscribe(new ResultObservable(requestCallback));
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is ignored: the dialog opens only if the last entry is still the
        // empty slot, so a full list of eight photos accepts no more.
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            photo.show();
        }
    }

    @Override
    public void addr(AMapLocation amapLocation) {
        // Overwrites both the label and the coordinates, so a later fix replaces an address chosen
        // by hand.
        addr.setText(amapLocation.getDescription());
        longitude = amapLocation.getLongitude();
        latitude = amapLocation.getLatitude();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An address result needs both the request code and Addr_Stats' result code. Anything else
        // falls through to the media request codes below.
        if (requestCode == ComantUtils.Addr_Stats && ComantUtils.Addr_Result == resultCode) {
            LocationBean item = (LocationBean) data.getSerializableExtra("item");
            longitude = item.getLongitude();
            latitude = item.getLatitude();
            addr.setText(item.getSnippet());
        } else {
            switch (requestCode) {
                case 1:
                    // A cancelled picker returns no data, so the slot stays unchanged.
                    if (data == null) {
                        return;
                    }
                    uri = data.getData();
                    File file = new File(ComantUtils.getPath(uri, this));
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        // Preparing the player both proves the file can play and makes its
                        // duration readable; on failure the player is released and the user is
                        // asked to choose again.
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();

                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        toast("选择的视频无法播放，请重新选择");
                        return;
                    }
                    // Duration comes in milliseconds, so 20500 gives 20.5 seconds and is rejected,
                    // while 20000 gives 20.0 and is accepted.
                    double v = mediaPlayer.getDuration() / 1000.00;
                    if (v > 20) {
                        mediaPlayer.release();
                        toast("选择的视频大于20秒，请重新选择");
                        return;
                    }
                    mediaPlayer.release();

                    // Replaces the single video entry, keeping the list at one element.
                    vide_File.remove(0);
                    vide_File.add(file);
                    adapter1.setChannel_info(vide_File);
                    adapter1.notifyDataSetChanged();
                    break;
                case 2:
                    // The capture intent's reply is not read. The path comes from uriVideo, which
                    // onViedoItem set before launching the camera.
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    vide_File.remove(0);
                    Debug.e(ComantUtils.getFilePath(this, uriVideo));
                    vide_File.add(new File(ComantUtils.getFilePath(this, uriVideo)));
                    adapter1.setChannel_info(vide_File);
                    adapter1.notifyDataSetChanged();
                    break;
                case 3:
                    if (data == null) {
                        return;
                    }
                    uri = data.getData();
                    // Gallery images are not added directly; they enter the list only after
                    // compression succeeds.
                    backCarme(new File(ComantUtils.getPath(uri, this)));
                    break;
                case 4:
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    // Below N the camera wrote to currentImageFile; from N on it wrote to the
                    // MediaStore uri, which is turned into a path here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        backCarme(currentImageFile);
                    } else {
                        backCarme(new File(ComantUtils.getPath(uri, this)));
                    }
                    break;
            }
        }
    }

    public void backCarme(File file) {
        // Compressed copies are written to a "mywork" folder in external storage, created on first
        // use.
        File appDir = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        Luban.with(this)
                .load(file)// 传人要压缩的图片
                .ignoreBy(100) // 图片大小多少以上重新压缩
                .setTargetDir(appDir.getPath()) // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in .gif are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Inserting at the front keeps the empty slot last. Seven photos plus the
                        // slot make 8; one more makes 9, and removing the last entry drops the
                        // slot, leaving eight photos and no free slot.
                        Carmer_file.add(0, file);
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the list is left as it was and only a toast is shown.
                        Debug.e("onError--------" + e.getLocalizedMessage());
                        toast("图片压缩失败");
                    }
                }).launch();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItem(int position) {
        // All three permissions are requested together; a single false result dismisses the dialog
        // and shows a hint.
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA)//多个权限

                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                        if (granted) {
                            // 已经获取权限
                            switch (position) {
                                // Choice 1 is the camera, result code 4; choice 2 is the gallery,
                                // result code 3. Other positions do nothing.
                                case 1:
                                    takePhoto();
                                    photo.dismiss();
                                    break;
                                case 2:
                                    photo.dismiss();
                                    //打开图库
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 3);
                                    break;
                            }
                        } else {
                            // 未获取权限
                            photo.dismiss();
                            Toast.makeText(Act_BusinessShop.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the video dialog only while the single entry is the empty slot; to pick again,
            // the current video has to be deleted first.
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            }
        }
    };

    /**
     * Set when video capture starts and read when request code 2 returns, so it must outlive the
     * camera activity.
     */
    Uri uriVideo = null;


    @Override
    @SuppressLint("CheckResult")
    public void onViedoItem(int position) {
        rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA)//多个权限
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {

                        if (granted) {
                            // 已经获取权限
                            switch (position) {
                                case 1:
                                    dlg_viedograph.dismiss();
                                    // Below N a timestamped .mp4 in "file_video" becomes the
                                    // output; from N on an empty MediaStore video row is inserted
                                    // and its uri is used.
                                    File appDir = new File(Environment.getExternalStorageDirectory(), "file_video");
                                    if (!appDir.exists()) {
                                        appDir.mkdirs();
                                    }
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        //指定文件的位置
                                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                                        String filename = format.format(new Date());
                                        currentImageFile = new File(appDir, filename + ".mp4");
                                        uriVideo = Uri.fromFile(currentImageFile);
                                    } else {
                                        ContentValues contentValues = new ContentValues();
                                        uriVideo = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    }

                                    Intent intentVideo = new Intent();
                                    intentVideo.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                    intentVideo.addCategory(Intent.CATEGORY_DEFAULT);
                                    // The 20-second capture limit matches the duration check on
                                    // gallery videos.
                                    intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
                                    intentVideo.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo);
                                    startActivityForResult(intentVideo, 2);
                                    break;
                                case 2:
                                    dlg_viedograph.dismiss();
                                    //打开图库
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                    // Gallery videos return under request code 1 and go through
                                    // the playability and duration checks.
                                    startActivityForResult(intent, 1);
                                    break;
                            }
                        } else {
                            // 未获取权限
                            dlg_viedograph.dismiss();
                            Toast.makeText(Act_BusinessShop.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }


    /**
     * Checks run in order: name, address label, then content. The first empty one shows a toast
     * and stops. The token and phone come from the ACache entries "token" and "phone".
     */
    public void bt_Submission() {
        String token = aCache.getAsString("token");
        if (TextUtils.isEmpty(qiyeName.getText().toString())) {
            MyToast.show(this, "请输入名称！");
            return;
        }
        if (TextUtils.isEmpty(addr.getText().toString())) {
            MyToast.show(this, "请选择地址！");
            return;
        }
        if (TextUtils.isEmpty(content.getText().toString())) {
            MyToast.show(this, "请输入名称！");
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        // The kind is sent as the numeric status, not as the title extra.
        map.put("honest_type", ComantUtils.toRequestBody(String.valueOf(status)));
        Debug.e("=honest_type=====" + String.valueOf(status));
        map.put("title", ComantUtils.toRequestBody(qiyeName.getText().toString()));
        Debug.e("=title=====" + qiyeName.getText().toString());
        map.put("address", ComantUtils.toRequestBody(addr.getText().toString()));
        Debug.e("=address=====" + addr.getText().toString());
        map.put("content", ComantUtils.toRequestBody(content.getText().toString()));
        Debug.e("=content=====" + content.getText().toString());
        map.put("telno", ComantUtils.toRequestBody(aCache.getAsString("phone")));
        Debug.e("=telno=====" + aCache.getAsString("phone"));
        map.put("longitude", ComantUtils.toRequestBody(String.valueOf(longitude)));
        Debug.e("=longitude=====" + longitude);
        map.put("latitude", ComantUtils.toRequestBody(String.valueOf(latitude)));
        Debug.e("=latitude=====" + latitude);


        // Copies are made so that dropping the empty slots for upload leaves the on-screen lists
        // intact. Photos [a, b, slot] upload as [a, b]; a video list holding only the slot uploads
        // as an empty list.
        List<File> images = new ArrayList<>(Carmer_file);
        List<File> videos = new ArrayList<>(vide_File);
        if (images.get(images.size() - 1).getPath().equals("")) {
            images.remove(images.size() - 1);
        }
        if (videos.get(0).getPath().equals("")) {
            videos.remove(0);
        }
        // This activity is the result callback, so a reply lands in requestSuccess below.
        HttpUtil.addHonest(map, images, videos).subscribe(new ResultObservable(this));
    }

    @Override
    public void requestSuccess(addHonestBean data, @Nullable String result, int code) {
        // Only an "ok" result opens the detail screen. The status extra here is 1, 2 or 3,
        // matching the title, while honest_type for title "3" was 4.
        if ("ok".equals(result)) {
            Intent intent = new Intent();
            if (title.equals("1")) {
                intent.putExtra("status", "1");
                intent.putExtra("title", "企业信息");
            } else if (title.equals("2")) {
                intent.putExtra("status", "2");
                intent.putExtra("title", "店铺信息");
            } else if (title.equals("3")) {
                intent.putExtra("status", "3");
                intent.putExtra("title", "路边信息");
            }
            intent.putExtra("honest_id", data.getHonest_id());
            startAct(intent, Act_SearchDetails.class);
        }
    }


    /**
     * Photos are captured to a timestamped .jpg in "myimage" below N, or to a new MediaStore image
     * row from N on, and return under request code 4. If no camera app handles the intent, the
     * exception is only logged.
     */
    protected void takePhoto() {
        //用于保存调用相机拍照后所生成的文件
        File appDir = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        try {
            //跳转到调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("camerasensortype", 2);
            intent.putExtra("autofocus", true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                //指定文件的位置
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = format.format(new Date());
                currentImageFile = new File(appDir, filename + ".jpg");
                uri = Uri.fromFile(currentImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                //Android 7.0 及以上通过 MediaStore 获取 Uri
                ContentValues contentValues = new ContentValues();
                uri = getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }


            startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackImgShut(int id) {
        // After deleting photo id, a free slot is added back only when the last entry is a real
        // photo and fewer than eight entries remain. Eight full photos minus one gives seven, so a
        // slot is added; [a, slot] minus a gives [slot], so nothing is added.
        Carmer_file.remove(id);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("") && Carmer_file.size() < 8) {
            File file = new File("");
            Carmer_file.add(file);

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackShut(int id) {
        // Swaps the removed video for a fresh empty slot, so the list stays at one entry and the
        // grid offers capture again.
        vide_File.remove(id);
        File file = new File("");
        vide_File.add(file);
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void updateUI() {

    }

}
