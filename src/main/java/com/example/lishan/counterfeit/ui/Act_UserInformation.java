/*
 * Lets a user set a nickname and an avatar, submits both to the server, then moves on to identity
 * verification. The avatar comes from the camera or the gallery through Dlg_Photograph and onItem
 * after a permission request; onActivityResult stores the result in the file field and previews it
 * with Glide. Submitting needs a nickname, then Avatar compresses the file with Luban and uploads
 * it as multipart with the cached token, an optional "password" intent extra and the nickname.
 * requestAvatar drives the progress HUD, stores the returned user data and, on result "ok", opens
 * VerifiedActivity and finishes.
 */
package com.example.lishan.counterfeit.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.RequestCallback;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.center.verified.VerifiedActivity;
import com.example.lishan.counterfeit.utils.GsonUtil;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用户信息页
 */

public class Act_UserInformation extends BaseAct implements Dlg_Photograph.OnClick {
    // 昵称和提交
    private EditText nickName;
    // 头像
    private CircleImageView haderImage;
    // 弹出框
    private Dlg_Photograph phto;

    private RxPermissions rxPermissions;
    /**
     * Camera output target or picked image; from Android 7.0 it holds the MediaStore entry whose
     * path is resolved after capture, and a gallery pick overwrites it.
     */
    Uri uri;
    /**
     * Placeholder created before capture; on older Android the camera writes into it, and a
     * cancelled capture deletes it.
     */
    private File currentImageFile;
    /**
     * Image to upload; stays null until a pick or capture succeeds, and submitting without one
     * fills in a fresh timestamped path instead.
     */
    private File file = null;
    private ACache aCache;

    @Override
    public int initLayoutId() {
        return R.layout.act_userinformation;
    }

    @Override
    public void initView() {
        setTitle1("用户信息");
        aCache = ACache.get(this);
        // 提交
        setOnClickListener(R.id.userinformation_bt);
        // 昵称
        nickName = getView(R.id.userinformation_nickname);
        // 点击头像
        setOnClickListener(R.id.userinformation_hader);
        haderImage = getView(R.id.userinformation_imagehadert);
    }

    private SVProgressHUD mSVProgressHUD;

    @Override
    public void initData() {
        mSVProgressHUD = new SVProgressHUD(this);
        rxPermissions = new RxPermissions(this);
        phto = new Dlg_Photograph(this, this);
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.userinformation_bt:      //提交
                if (TextUtils.isEmpty(nickName.getText().toString())) {
                    MyToast.show(this, "请输入昵称！");
                    return;
                }
                if (file == null) {
                    // With no chosen image, a path under "myimage" named after the current time is
                    // assigned but never created, so Avatar still gets a non-null file.
                    File files = new File(Environment.getExternalStorageDirectory(), "myimage");
                    if (!files.exists()) {
                        files.mkdirs();
                    }
                    //用时间戳给图片命名,防止重名
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String Name = simpleDateFormat.format(new Date());
                    String a = Name + ".jpg";
                    file = new File(files, a);
                }
                Avatar();
                break;
            case R.id.userinformation_hader:  //选择头像
                phto.show();
                break;
        }
    }


    @Override
    public void onItem(int position) {
        // Position 1 takes a photo and position 2 picks from the gallery; both ask for write, read
        // and camera permissions first, and a false result only shows a toast. Other positions do
        // nothing.
        switch (position) {
            case 1:
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    camera();
                                } else {
                                    Toast.makeText(Act_UserInformation.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                phto.dismiss();
                break;
            case 2:
                phto.dismiss();
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // 相册
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // Gallery results come back under request code 1 and camera
                                    // results under 2, matching the cases in onActivityResult.
                                    startActivityForResult(intent, 1);
                                } else {
                                    Toast.makeText(Act_UserInformation.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }


    /**
     * Wraps a plain string as a text/plain part for the multipart map built in Avatar.
     */
    public static RequestBody toRequestBody(String value) {
        return MultipartBody.create(MediaType.parse("text/plain"), value);
    }

    public void camera() {
        File files = new File(Environment.getExternalStorageDirectory(), "myimage");
        if (!files.exists()) {
            files.mkdirs();
        }
        //用时间戳给图片命名,防止重名
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String Name = simpleDateFormat.format(new Date());
        String a = Name + ".jpg";
        // The name follows yyyyMMddHHmmss, 14 digits plus .jpg, so two captures within the same
        // second get the same file.
        currentImageFile = new File(files, a);

        // The empty file is created up front; a cancelled capture deletes it in onActivityResult.
        if (!currentImageFile.exists()) {
            try {
                Debug.e("---------创建");
                currentImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //如果当前系统是7.0以下的系统那么和以前的调用方式一样
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //这里启动系统相机时，在启动项需要添加一个输出路径
            currentImageFile = new File(files, a);
            // Before Android 7.0 a file Uri to currentImageFile is given to the camera, which
            // writes the photo straight into it.
            uri = Uri.fromFile(currentImageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        } else {
            ContentValues contentValues = new ContentValues();
            // From 7.0 on, a new MediaStore image row is inserted and its content Uri becomes the
            // output, so the photo's path is later resolved from uri rather than read from
            // currentImageFile.
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // 7.0及以上使用此方法
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result stops here; only a cancelled camera request deletes its placeholder.
        if (resultCode != RESULT_OK) {
            //取消拍照：删除空的占位图片，不作头像
            if (requestCode == 2 && currentImageFile != null) {
                currentImageFile.delete();
            }
            return;
        }
        switch (requestCode) {
            // 相册
            case 1:
                // The picked content Uri is resolved to a file path through ComantUtils.getPath; a
                // missing intent leaves the previous image in place.
                if (data == null) {
                    return;
                } else {
                    uri = data.getData();
                    file = new File(ComantUtils.getPath(uri, this));
                    Glide.with(this).load(file).into(haderImage);
                }
                break;
            // 相机
            case 2:
                // This branch must match camera(), which wrote to currentImageFile before 7.0 and
                // to the MediaStore entry in uri afterwards.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    file = currentImageFile;
                } else {
                    file = new File(ComantUtils.getPath(uri, this));
                }
                Glide.with(this).load(file).into(haderImage);
                break;
        }
    }

    RequestCallback<UserData> requestAvatar = new RequestCallback<UserData>() {
        @Override
        public void beforeRequest(Disposable disposable) {
            mSVProgressHUD.showWithStatus("正在提交...");
        }

        @Override
        public void requestError(@Nullable String baseResult, int requestCode) {
            mSVProgressHUD.dismiss();
            MyToast.show(Act_UserInformation.this, baseResult);
        }

        @Override
        public void requestComplete() {
            mSVProgressHUD.dismiss();
        }

        @Override
        public void requestSuccess(UserData data, @Nullable String result, int requestCode) {
            mSVProgressHUD.dismiss();
            //更新用户数据
            GlobalUser.getInstance().resetUserDataBySharedPref(GsonUtil.toJson(data));
            if ("ok".equals(result)) {
                // The returned avatar url is appended to ComantUtils.imagmHadr to form the address
                // that is loaded.
                Glide.with(Act_UserInformation.this).load(ComantUtils.imagmHadr+GlobalUser.getInstance().getUserData().getHeadimgurl()).into(haderImage);
                //跳转到认证页面
                VerifiedActivity.start(Act_UserInformation.this, true);
                finish();
            }
        }
    };


    public void Avatar() {
        // Compressed output goes to a separate "mywork" folder, leaving the picked or captured
        // original untouched.
        File fileS = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!fileS.exists()) {
            fileS.mkdirs();
        }
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(fileS.getPath())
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
                        Map<String, RequestBody> params = new HashMap<>();
                        // The token is the one the login screen cached under the same key; the
                        // password part is sent only when the launching intent carried a non-empty
                        // "password" extra.
                        params.put("token", toRequestBody(aCache.getAsString("token")));
                        String pwd = getIntent().getStringExtra("password");
                        if (!TextUtils.isEmpty(pwd)) {
                            params.put("password", toRequestBody(pwd));
                        }
                        params.put("nickname", toRequestBody(nickName.getText().toString()));
                        // Uploads the compressed file's path, not the file field, and hands the
                        // reply to requestAvatar.
                        HttpUtil.editUserInfo1(params, file.getPath()).subscribe(new ResultObservable(requestAvatar));

                    }

                    @Override
                    public void onError(Throwable e) {
                        Debug.e("onError--------" + e.getLocalizedMessage());// 当压缩过程出现问题时调用
                        // A compression failure shows a toast and sends nothing, so the user can
                        // tap submit again.
                        MyToast.show(Act_UserInformation.this, "图片压缩失败");
                    }
                }).launch();
    }

}
