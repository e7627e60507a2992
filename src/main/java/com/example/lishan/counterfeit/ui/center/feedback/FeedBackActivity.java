/*
 * Collects written feedback, a caller name and a phone number, plus optional photos from the
 * camera or the gallery, and uploads them in one request. The user taps the grid and picks camera
 * or gallery in a dialog, which asks for storage and camera permission first. onActivityResult
 * then turns the result into a file, Luban compresses it, and the file is inserted at the front of
 * Carmer_file, the list the grid adapter displays. Carmer_file starts with a single empty-path
 * entry that stays last, and commit drops that entry from a copy before submitting.
 */
package com.example.lishan.counterfeit.ui.center.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.bean.center.addFeedbackBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.functions.Consumer;

import java.io.File;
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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActRequest<addFeedbackBean> implements AdapterView.OnItemClickListener, Dlg_Photograph.OnClick, BusinessShopGridAdapter.onBackImgShut {

    private MyGridView myGridView;
    private RxPermissions rxPermissions;
    /**
     * Images shown in the grid and sent with the feedback. It starts as one new File("") entry,
     * and new images are inserted at index 0, so that empty entry stays at the end unless
     * onBackImgShut removes it.
     */
    List<File> Carmer_file;
    BusinessShopGridAdapter adapter;
    private Dlg_Photograph photo;
    //当前图片文件
    private File currentImageFile;
    private ACache aCache;
    private EditText nickName, shouji, context;
    /**
     * Output location of the current camera capture. From API 24 it holds the MediaStore row
     * created in takePhoto, and onActivityResult reads it back, so nothing may overwrite it
     * between the two calls.
     */
    Uri uri;
    static boolean firstCommit = true;

    @Override
    public void initView() {
        setTitle1("意见反馈");
        myGridView = getView(R.id.feed_back_gv);
        setOnClickListener(R.id.feed_commit);
        context = getView(R.id.feed_context);
        nickName = getView(R.id.feed_nickName);
        shouji = getView(R.id.feed_phone);
    }

    /**
     * Uses myGridView, which only initView assigns, so initView must run before this.
     */
    @Override
    public void initData() {
        aCache = ACache.get(this);
        rxPermissions = new RxPermissions(this);
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        // The loop runs exactly once, seeding the list with a single empty-path file.
        for (int i = 0; i < 1; i++) {
            File file = new File("");
            Carmer_file.add(file);
        }
        photo = new Dlg_Photograph(this, this);
        // The adapter receives the same list instance that backCarme and onBackImgShut later
        // change, and each of those calls notifyDataSetChanged afterwards.
        adapter.setChannel_info(Carmer_file);
        myGridView.setOnItemClickListener(this);
        myGridView.setAdapter(adapter);

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.feed_commit:
                commit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any cell, image or placeholder, opens the dialog while the tapped position is at most 7
        // and the list holds at most 8 entries. Example: 7 images plus the placeholder make size
        // 8, so one more may be added; at size 9 taps are ignored.
        if (position <= 7 && Carmer_file.size() <= 8) {
            photo.show();
        } else {
            return;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onItem(final int which) {
        // The dialog calls this with which = 1 for camera or 2 for gallery. The action runs only
        // if all three permissions are granted; a refusal closes the dialog and shows a toast, and
        // other which values do nothing.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
                            switch (which) {
                                case 1:
                                    takePhoto();
                                    photo.dismiss();
                                    break;
                                case 2:
                                    photo.dismiss();
                                    //启动系统相册
                                    Intent intent2 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // onActivityResult treats request code 3 as a gallery pick.
                                    startActivityForResult(intent2, 3);//采用ForResult打开
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            photo.dismiss();
                            Toast.makeText(FeedBackActivity.this, "请打开拍照权限", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto() {
        // The myimage folder is created on every call, although only the pre-API-24 branch writes
        // into it.
        File SDCard = Environment.getExternalStorageDirectory();
        //存放拍摄图片的目录
        File fileDir = new File(SDCard, "myimage");
        if (!fileDir.exists()) {
            fileDir.mkdirs();//建立文件夹
        }
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开相机
            // Below API 24 the camera writes to a file Uri named by yyyyMMddHHmmss, giving a
            // 14-digit name plus .jpg. From API 24, passing a file Uri to another app throws
            // FileUriExposedException, so an empty MediaStore image row is inserted and its
            // content Uri is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = timeStampFormat.format(new Date());
                currentImageFile = new File(fileDir, filename + ".jpg");
                uri = Uri.fromFile(currentImageFile);
                //指定拍摄图片的保存位置
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            } else {
                ContentValues contentValues = new ContentValues();
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }

            // Request code 4 marks a camera result. If no camera app exists, the exception is only
            // logged and no image is added.
            startActivityForResult(openCameraIntent, 4);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    //基本图片处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // A cancelled pick normally delivers no Intent, so null data stops here. Otherwise
                // ComantUtils.getPath turns the content Uri into a file path before compression.
                if (data == null) {
                    return;
                }
                uri = data.getData();
                File file = new File(ComantUtils.getPath(uri, FeedBackActivity.this));
                backCarme(file);
                break;
            case 4:
                // Only a cancel stops the camera path. The image is then read from
                // currentImageFile below API 24, or from the MediaStore Uri saved in uri
                // otherwise, matching the output takePhoto chose.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                File file2;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    file2 = currentImageFile;
                } else {

                    file2 = new File(ComantUtils.getPath(uri, FeedBackActivity.this));
                }
                backCarme(file2);
                break;
            default:
                break;
        }

    }


    public void backCarme(File file) {
        // Compressed copies are written to the mywork folder on external storage, which is created
        // on first use.
        File fileDir = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!fileDir.exists()) {
            fileDir.mkdirs();//建立文件夹
        }
        // ignoreBy(100) is Luban's size threshold in kilobytes, under which an image is left
        // uncompressed.
        Luban.with(this)
                .load(file)// 传入要压缩的图片
                .ignoreBy(100)// 忽略不压缩图片的大小
                .setTargetDir(fileDir.getPath())// 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for an empty path, or a path ending in .gif in any
                        // letter case, makes Luban skip compressing that file.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })// 设置压缩监听
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Inserting at index 0 puts the newest image first and keeps the empty
                        // placeholder last, which commit relies on.
                        Carmer_file.add(0, file);
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Debug.e("onError--------" + e.getLocalizedMessage());
                        // On failure nothing is added to the list; the user only sees a toast.
                        toast("图片压缩失败");
                    }
                }).launch();

    }

    /**
     * Fields are checked in the order content, name, phone, and the first empty one stops the
     * submission with its own toast. Text made only of spaces counts as filled.
     */
    public void commit() {
        if (TextUtils.isEmpty(context.getText().toString()) && (context.getText().toString().length() == 0)) {
            MyToast.show(this, "请输入反馈内容！");
            return;
        }
        if (TextUtils.isEmpty(nickName.getText().toString()) && (nickName.getText().toString().length() == 0)) {
            MyToast.show(this, "请输入您的称呼！");
            return;
        }
        if (TextUtils.isEmpty(shouji.getText().toString()) && (shouji.getText().toString().length() == 0)) {
            MyToast.show(this, "请输入您的手机号！");
            return;
        }
        // The token comes from the ACache entry stored under "token". Each text value is wrapped
        // as a RequestBody for the multipart request.
        String token = aCache.getAsString("token");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", ComantUtils.toRequestBody(token));
        params.put("telno", ComantUtils.toRequestBody(shouji.getText().toString()));
        params.put("call_name", ComantUtils.toRequestBody(nickName.getText().toString()));
        params.put("content", ComantUtils.toRequestBody(context.getText().toString()));
        // This works on a copy, so the placeholder stays in Carmer_file for later edits, and only
        // a trailing empty-path entry is dropped. Example: [img2, img1, ""] sends [img2, img1]; if
        // the placeholder was deleted in the grid, nothing is removed.
        List<File> images = new ArrayList<>(Carmer_file);
        if (!images.isEmpty() && images.get(images.size() - 1).getPath().equals("")) {
            images.remove(images.size() - 1);
        }
        HttpUtil.addFeedback(params, images).subscribe(new ResultObservable(this));
    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(addFeedbackBean dataBean, @Nullable String extras, int dataStatus) {
        // Success means extras equals "ok"; any other value leaves the screen open with no
        // message.
        if ("ok".equals(extras)) {
            MyToast.show(this, "您已提交成功！");
            finish();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onBackImgShut(int position) {
        // Removes the entry at the position the adapter reports, then refreshes the grid.
        Carmer_file.remove(position);
        adapter.notifyDataSetChanged();
    }
}
