/*
 * Collects a personal record (name, ID number, phone, description) together with the device
 * location, up to eight photos and one video, and uploads it all as one multipart request.
 * initData seeds each media list with a File whose path is empty; that entry marks the free slot,
 * and the code finds it with getPath().equals(""). Photos come from the camera or the gallery
 * through Dlg_Photograph and pass through Luban compression into Carmer_file. Videos are recorded
 * or picked through Dlg_Viedograph, then checked against a 20-second limit before going into
 * vide_File. onActivityResult routes each result by request codes 1 to 4, and on an "ok" reply the
 * screen opens Act_SearchDetails.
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

import com.amap.api.location.AMapLocation;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.adapter.BusinessShopGridVideoAdapter;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.dialog.Dlg_Viedograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.utils.LocationAddr;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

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
 * 填写个人信息
 */
public class Act_PersonalComment extends BaseActRequest<addHonestBean> implements LocationAddr.OnBackAddr, AdapterView.OnItemClickListener, Dlg_Photograph.OnClick, Dlg_Viedograph.OnViedoClick, BusinessShopGridAdapter.onBackImgShut, BusinessShopGridVideoAdapter.onBackVideo {


    private MyGridView myGridView;
    private MyGridView myGridViewVideo;
    private BusinessShopGridAdapter adapter;
    private BusinessShopGridVideoAdapter adapter1;
    /**
     * Photos, newest first, followed by the empty-path slot entry while fewer than eight photos
     * are held; backCarme and onBackImgShut keep the list at no more than eight entries.
     */
    List<File> Carmer_file;
    private Dlg_Photograph photo;
    /**
     * Last image Uri; the camera path on N and later reads it in request code 4, and gallery picks
     * (codes 1 and 3) overwrite it.
     */
    private Uri uri;
    /**
     * Output file for camera captures below N, shared by photo and video recording; request code 4
     * reads it back.
     */
    private File currentImageFile;
    private Dlg_Viedograph dlg_viedograph;
    private int status = 1;
    private RxPermissions rxPermissions;
    private LocationAddr locationAddr;
    /**
     * Filled by the location callback; submission is refused while it is empty.
     */
    String addr;
    String title;
    private EditText qiyeName;
    private EditText idcard_no;
    private EditText telon;
    private TextView content;
    private ACache aCache;
    /**
     * Boxed and null until the first fix; addr() assigns it together with addr, so passing the
     * address check means both coordinates have been set.
     */
    private Double longitude;
    private Double latitude;
    private TextView tvname;
    private TextView region;


    @Override
    public int initLayoutId() {
        return R.layout.act_personalcomment;
    }

    @Override
    public void initView() {
        setTitle1("填写个人信息");
        myGridView = getView(R.id.personalcomment_myGridview);
        myGridViewVideo = getView(R.id.personalcomment_myGridview_video);
        setOnClickListener(R.id.personalcomment_button);
        qiyeName = getView(R.id.personalcomment_shop_name);
        idcard_no = getView(R.id.businessshop_idcard_no);
        telon = getView(R.id.businessshop_telno);
        content = getView(R.id.businessshop_content);

    }

    /**
     * **************适配视频**********************************
     */
    List<File> vide_File;

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        aCache = ACache.get(this);
        vide_File = new ArrayList<>();
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        photo = new Dlg_Photograph(this, this);
        dlg_viedograph = new Dlg_Viedograph(this, this);
        // Runs once, putting the same empty-path File into both lists as their slot entry.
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
        // The video grid uses the separate onItemClickListener field, while the photo grid routes
        // taps to this activity's onItemClick.
        myGridViewVideo.setOnItemClickListener(onItemClickListener);
        locationAddr = new LocationAddr(this);
        // Location updates arrive in addr(), which fills the address and coordinates that
        // submission needs.
        locationAddr.startLocation(this);

    }


    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.personalcomment_button) {
            bt_Submission();
        }

    }

    /**
     * 提交
     */
    public void bt_Submission() {
        String token = aCache.getAsString("token");
        // Checks run in order: name, address, ID number, content. The first failure shows a toast
        // and stops; the phone number is not checked.
        if (TextUtils.isEmpty(qiyeName.getText().toString())) {
            MyToast.show(this, "请输入名称！");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            MyToast.show(this, "请重新获取地址！");
            return;
        }
        if (TextUtils.isEmpty(idcard_no.getText().toString())) {
            MyToast.show(this, "请输入身份证号码！");
            return;
        }
        if (TextUtils.isEmpty(content.getText().toString())) {
            MyToast.show(this, "请输入名称！");
            return;
        }
        // Every value is wrapped by ComantUtils.toRequestBody; honest_type is always 3 for this
        // screen.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        map.put("honest_type", ComantUtils.toRequestBody(String.valueOf(3)));
        map.put("title", ComantUtils.toRequestBody(qiyeName.getText().toString()));
        map.put("address", ComantUtils.toRequestBody(addr));
        Debug.e("=address=====" + addr);
        map.put("idcard_no", ComantUtils.toRequestBody(idcard_no.getText().toString()));
        Debug.e("=idcard_no=====" + idcard_no.getText().toString());
        map.put("content", ComantUtils.toRequestBody(content.getText().toString()));
        Debug.e("=content=====" + content.getText().toString());
        map.put("telno", ComantUtils.toRequestBody(telon.getText().toString()));
        Debug.e("=telno=====" + telon.getText().toString());
        map.put("longitude", ComantUtils.toRequestBody(String.valueOf(longitude)));
        Debug.e("=longitude=====" + longitude);
        map.put("latitude", ComantUtils.toRequestBody(String.valueOf(latitude)));
        Debug.e("=latitude=====" + latitude);
        // Copies, so that stripping slot entries for the upload leaves the lists shown by the
        // grids unchanged.
        List<File> images = new ArrayList<>(Carmer_file);
        List<File> videos = new ArrayList<>(vide_File);
        // New photos are inserted at index 0, so any slot entry is last. For example, [p2, p1, ""]
        // becomes [p2, p1]; with eight photos there is no slot entry and nothing is removed.
        if (images.get(images.size() - 1).getPath().equals("")) {
            images.remove(images.size() - 1);
        }
        // The video list always holds exactly one entry, either the slot entry or the chosen
        // video, so only index 0 needs checking.
        if (videos.get(0).getPath().equals("")) {
            videos.remove(0);
        }
        // Results arrive at requestSuccess through the ResultObservable bound to this activity.
        HttpUtil.addHonest(map, images, videos).subscribe(new ResultObservable<addHonestBean>(this));

    }


    @SuppressLint("CheckResult")
    @Override
    public void onItem(int position) {
        // Called by Dlg_Photograph with 1 for the camera or 2 for the gallery. Storage and camera
        // permissions are requested first; when the request emits false, the dialog closes and a
        // toast asks for permission.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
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
                            Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//相册
                            // Request code 3 marks a gallery photo in onActivityResult.
                            startActivityForResult(albumIntent, 3);
                            break;
                    }
                } else {
                    photo.dismiss();
                    Toast.makeText(Act_PersonalComment.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps past the eighth cell are ignored. Any other cell, including one that already holds
        // a photo, opens the photo dialog.
        if (position > 7 || Carmer_file.size() > 8) {
            return;
        }
        photo.show();
    }

    /**
     * 选择视频地址
     */
    private Uri uriVideo = null;

    @SuppressLint("CheckResult")
    @Override
    public void onViedoItem(int position) {
        // Called by Dlg_Viedograph with 1 to record or 2 to pick, behind the same permission
        // request as photos.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    switch (position) {
                        case 1:
                            //录像
                            dlg_viedograph.dismiss();
                            File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "file_video");
                            if (!mediaStorageDir.exists()) {  //判断文件夹是否存在
                                mediaStorageDir.mkdirs();//不存在则创建
                            }
                            // Below N the recording goes to a timestamped .mp4 in file_video
                            // through a file Uri. From N on, a MediaStore insert with empty
                            // ContentValues supplies a content Uri, since file Uris cannot be
                            // handed to other apps there.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //判断系统版本
                                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                                currentImageFile = new File(mediaStorageDir, timeStamp + ".mp4");//创建file文件
                                uriVideo = Uri.fromFile(currentImageFile);//指定路径
                            } else {  //判断系统版本
                                ContentValues contentValues = new ContentValues();  //内容解析器
                                uriVideo = getContentResolver().insert(
                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);//创建Uri文件路径
                            }
                            Intent intent = new Intent();
                            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);//打开相机
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Caps recording at 20 seconds, the same limit that request code 1
                            // checks for picked videos.
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);//设置时长
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriVideo);//文件路径
                            // Request code 2 marks a recorded video and request code 1 a picked
                            // one.
                            startActivityForResult(intent, 2);
                            break;
                        case 2:
                            dlg_viedograph.dismiss();
                            Intent video = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);//打开相册
                            startActivityForResult(video, 1);
                            break;
                    }
                } else {
                    dlg_viedograph.dismiss();
                    Toast.makeText(Act_PersonalComment.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * 视频点击事件
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog opens only while the slot holds the empty-path entry; a chosen video must
            // be removed through onBackShut before another can be added.
            if (vide_File.get(0).getPath().equals("")) {
                dlg_viedograph.show();
            } else {
                return;
            }
        }
    };

    /**
     * 跳转相机
     */
    protected void takePhoto() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // If write permission is missing it is requested with code 11, and the camera is not
        // launched on that call.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            11);
        } else {
            try {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("camerasensortype", 2);
                intent.putExtra("autofocus",
                        true); // 自动对焦
                // Below N the camera writes to currentImageFile. Otherwise the MediaStore Uri
                // stored in uri is what request code 4 later resolves.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    String timeStamp = new SimpleDateFormat(
                            "yyyyMMddHHmmss").format(new Date());
                    currentImageFile = new File(mediaStorageDir, timeStamp + ".jpg");
                    uri = Uri.fromFile(currentImageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                } else {
                    ContentValues contentValues = new ContentValues();
                    uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                }
                startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(requestCode + "----requestCode---------resultCode---" + resultCode);
        // Only codes 2 and 4 check resultCode; codes 1 and 3 rely on data being null when the
        // picker is cancelled.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                uri = data.getData();
                File file = new File(ComantUtils.getPath(uri, Act_PersonalComment.this));
                // MediaPlayer is used only to read the duration. If preparing fails, it is
                // released, a toast is shown and the current video stays in place.
                MediaPlayer mediaPlayer = new MediaPlayer();  //创建mediaPLayer对象
                //使用setDataSource来设置播放的路径
                try {
                    mediaPlayer.setDataSource(file.getAbsolutePath());//设置播放路径
                    mediaPlayer.prepare();// 缓存
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    toast("选择的视频无法播放，请重新选择");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    toast("选择的视频无法播放，请重新选择");
                    return;
                }
                // Milliseconds to seconds: 20500 ms gives 20.5 and is rejected, while 20000 ms
                // gives 20.0 and is accepted.
                double time = (mediaPlayer.getDuration()) / 1000.0; //获取时间
                if (time > 20) {
                    mediaPlayer.release();
                    toast("选择的视频大于20秒，请重新选择");
                    return;
                }

                mediaPlayer.release();
                // Replaces the list's single entry, whether that was the slot entry or an earlier
                // video.
                vide_File.remove(0);
                vide_File.add(file);
                adapter1.setChannel_info(vide_File);
                adapter1.notifyDataSetChanged();
                break;
            case 2:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // A recording is read back through uriVideo, which was set when the capture was
                // launched.
                vide_File.remove(0);
                Debug.e(ComantUtils.getFilePath(Act_PersonalComment.this, uriVideo));
                vide_File.add(new File(ComantUtils.getFilePath(Act_PersonalComment.this, uriVideo)));
                adapter1.setChannel_info(vide_File);
                adapter1.notifyDataSetChanged();
                break;
            case 3:
                if (data == null) {
                    return;
                }
                uri = data.getData();
                // The photo list changes only later, in the compression callback, so the grid
                // updates asynchronously.
                backCarme(new File(ComantUtils.getPath(uri, Act_PersonalComment.this)));
                break;
            case 4:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                File file1 = null;
                // Matches takePhoto: below N the camera wrote to currentImageFile, and otherwise
                // the content Uri is resolved to a path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    file1 = currentImageFile;
                } else {
                    file1 = new File(ComantUtils.getPath(uri, this));
                }
                backCarme(file1);
                break;
        }

    }


    @Override
    public void requestSuccess(addHonestBean result, @Nullable String info, int code) {
        // Navigates only when the reply info is "ok", passing the returned honest_id with status
        // "4".
        if ("ok".equals(info)) {
            Intent intent = new Intent();
            intent.putExtra("title", "个人信息");
            intent.putExtra("status", "4");
            intent.putExtra("honest_id", result.getHonest_id());
            startAct(intent, Act_SearchDetails.class);

        }
    }

    @Override
    public void updateUI() {

    }


    @Override
    public void addr(AMapLocation aMapLocation) {
        // Each location update overwrites the address text and both coordinates.
        addr = aMapLocation.getDescription();
        longitude = aMapLocation.getLongitude();
        latitude = aMapLocation.getLatitude();
    }

    /**
     * *******************8相机适配************************************
     */

    public void backCarme(File file) {
        // Compresses into the mywork directory with Luban. ignoreBy(100) skips compressing files
        // under 100 KB, and the filter excludes empty paths and GIFs.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!mediaStorageDir.exists()) {  //判断文件夹是否存在
            mediaStorageDir.mkdirs();//不存在则创建
        }
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(mediaStorageDir.getPath())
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
                        // Inserting at the front keeps the slot entry last. Example: seven photos
                        // plus the slot entry make eight; a new photo makes nine, the last entry
                        // is dropped, and eight photos remain with no slot entry.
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
                        // On failure the list is left as it was and only a toast is shown.
                        toast("图片压缩失败");
                    }
                }).launch();
    }

    @Override
    public void onBackImgShut(int index) {
        // Removes the tapped photo, then adds a slot entry only if the last entry is a photo and
        // fewer than eight remain. Example: deleting one of eight photos leaves seven, so a slot
        // entry is appended.
        Carmer_file.remove(index);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("") && Carmer_file.size() < 8) {
            File file = new File("");
            Carmer_file.add(file);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackShut(int index) {
        // Puts a slot entry back after removal so the list keeps one entry and a tap reopens the
        // video dialog.
        vide_File.remove(index);
        File file = new File("");
        vide_File.add(file);
        adapter1.notifyDataSetChanged();
    }


}
