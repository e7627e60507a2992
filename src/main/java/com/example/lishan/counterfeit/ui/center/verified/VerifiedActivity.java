/*
 * Collects a real name, an ID number and three ID-card photos (front, back and handheld), then
 * submits them as one multipart request. Tapping a photo slot stores that slot in currentType and
 * opens Dlg_Photograph. onItem then goes to the camera or the gallery, each after a runtime
 * permission check. onActivityResult reads currentType to find the slot. It compresses the image,
 * previews it, sets the slot's chosen flag and swaps the slot's File for the compressed one.
 * commit checks all fields and flags, builds text parts from the cache token and the inputs, and
 * builds file parts from the three Files. When the submit succeeds, the activity either opens the
 * login screen or finishes, depending on the "title" extra.
 */
package com.example.lishan.counterfeit.ui.center.verified;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.login.GlobalUser;
import com.example.lishan.counterfeit.common.C;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.Act_Login;
import com.example.lishan.counterfeit.utils.RxBus;
import com.example.lishan.counterfeit.utils.Util;
import com.example.lishan.counterfeit.utils.compress.CompressFileUtil;
import com.example.lishan.counterfeit.utils.compress.CompressHelper;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VerifiedActivity extends BaseActRequest<Object> implements Dlg_Photograph.OnClick {

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private Dlg_Photograph dialogPhoto;
    private EditText verified_name, verified_number;
    /**
     * Created in initData. commit reads the submitted token from it.
     */
    private ACache aCache;

    /**
     * showJumpBtn controls whether the skip button is visible. The "title" extra is always set to
     * "userinfo" here, and requestSuccess checks it to decide where to go after a successful
     * submit.
     */
    public static void start(Context context, boolean showJumpBtn) {
        Intent intent = new Intent(context, VerifiedActivity.class);
        intent.putExtra(C.INTENT_DATA, showJumpBtn);
        intent.putExtra("title", "userinfo");
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_verified;
    }

    @SuppressLint("CheckResult")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the skip button is hidden.
            boolean showJumpBtn = intent.getBooleanExtra(C.INTENT_DATA, false);
            View jumpView = getView(R.id.jump);
            jumpView.setVisibility(showJumpBtn ? View.VISIBLE : View.GONE);
        }

        hideHeader();
        setOnClickListener(R.id.left_back);
        setOnClickListener(R.id.jump);
        setOnClickListener(R.id.id_card_positive_container);
        setOnClickListener(R.id.id_card_negative_container);
        setOnClickListener(R.id.id_card_handheld_container);
        setOnClickListener(R.id.commit);
        verified_name = getView(R.id.verified_name);
        verified_number = getView(R.id.verified_number);
        frontIv = getView(R.id.front_iv);
        backIv = getView(R.id.back_iv);
        handIv = getView(R.id.hand_iv);

        mRxPermissions = new RxPermissions(this);
        // Each slot uses a fixed file name in the app cache directory, so a new capture overwrites
        // the same file.
        frontFile = new File(getCacheDir() + File.separator + "frontFile.jpg");
        backFile = new File(getCacheDir() + File.separator + "backFile.jpg");
        handFile = new File(getCacheDir() + File.separator + "handFile.jpg");
        // Any stale file is deleted and an empty one is created, giving the camera a target. An
        // IOException is only logged.
        creatTemp(frontFile);
        creatTemp(backFile);
        creatTemp(handFile);
    }

    private void creatTemp(File file) {
        if (file == null) {
            return;
        }
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initData() {
        aCache = ACache.get(this);
    }

    /**
     * The slot ids are 1000, 1001 and 1002. They are compared only for equality.
     */
    private int frontType = 1000;
    private int backType = frontType + 1;
    private int handType = backType + 1;

    /**
     * Defaults to the front slot. Each container click sets it before the dialog opens, and it is
     * still read when the picture result arrives.
     */
    private int currentType = frontType;

    private RxPermissions mRxPermissions;

    ImageView frontIv, backIv, handIv;

    /**
     * These start as the empty cache files. setFile replaces each one with the compressed image
     * once a picture is taken or picked for that slot.
     */
    File frontFile, backFile, handFile;
    /**
     * showFile sets these flags and commit checks them. They are never reset.
     */
    boolean frontChosen = false, backChosen = false, handChosen = false;

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.id_card_positive_container:
                currentType = frontType;
                choose();
                break;
            case R.id.id_card_negative_container:
                currentType = backType;
                choose();
                break;
            case R.id.id_card_handheld_container:
                currentType = handType;
                choose();
                break;
            case R.id.commit:
                commit();
                break;
            case R.id.jump:
                // Skipping posts a "WXLOGIN" event with the value 1 on RxBus, then opens Act_Login
                // through startActClear.
                RxBus.get().post("WXLOGIN", 1);
                startActClear(Act_Login.class);
                break;
            case R.id.left_back:
                finish();
                break;
        }
    }

    /**
     * Wraps a plain string as a text/plain body so it can be sent as a named field in the
     * multipart map.
     */
    public static RequestBody toRequestBody(String value) {
        return MultipartBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * The checks run in this order: name, ID number, front photo, back photo, handheld photo. The
     * first one that fails shows a toast and stops the submit.
     */
    private void commit() {
        String name = getEditText(verified_name);
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        String number = getEditText(verified_number);
        if (TextUtils.isEmpty(number)) {
            toast("请输入身份证号");
            return;
        }

        if (!frontChosen) {
            toast("请上传身份证正面");
            return;
        }
        if (!backChosen) {
            toast("请上传身份证反面");
            return;
        }
        if (!handChosen) {
            toast("请上传手持身份证照");
            return;
        }

        Map<String, RequestBody> map = new HashMap<>();
        // With no user data the method returns without any message. The token itself is read from
        // ACache, not from the user data.
        if (GlobalUser.getInstance().getUserData() == null) return;
        map.put("token", toRequestBody(aCache.getAsString("token")));
        map.put("real_name", toRequestBody(name));
        map.put("idcard_no", toRequestBody(number));

        List<MultipartBody.Part> list = new ArrayList<>();
        // The three file parts use the form field names idcard_pic_front, idcard_pic_back and
        // idcard_pic_by_hand.
        list.add(Util.getPart(frontFile.getAbsolutePath(), "idcard_pic_front"));
        list.add(Util.getPart(backFile.getAbsolutePath(), "idcard_pic_back"));
        list.add(Util.getPart(handFile.getAbsolutePath(), "idcard_pic_by_hand"));

        HttpUtil.authDetail(map, list).subscribe(new ResultObservable(this));
    }

    private void choose() {
        // The dialog is built once, with this activity as its click listener, and reused for every
        // slot.
        if (dialogPhoto == null) {
            dialogPhoto = new Dlg_Photograph(this, this);
        }
        dialogPhoto.show();
    }

    @Override
    public void onItem(int position) {
        // Position 1 opens the camera and position 2 opens the gallery. Any other position is
        // ignored.
        switch (position) {
            case 1:
                gotoCamera();
                break;
            case 2:
                gotoPhoto();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void gotoCamera() {
        // Both storage-write and camera permissions must be granted. The dialog closes only in
        // that case. Otherwise it stays open and a toast points the user to the settings.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    carema();
                    dialogPhoto.dismiss();
                } else {
                    toast("相机权限未授予，去设置中心设置");
                }
            }
        });
    }

    // 获取当前的图片文件
    private File whoFile(int currentType) {
        // Any type other than the back or handheld slot falls back to the front file.
        File file = frontFile;
        if (currentType == backType) {
            file = backFile;
        } else if (currentType == handType) {
            file = handFile;
        }
        return file;
    }

    private void carema() {
        File file = whoFile(currentType);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Utils.isBelowAndroidVersion(Build.VERSION_CODES.N)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, Utils.getFileProviderName(this), file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // If no activity can handle the capture intent, the exception is logged and nothing else
        // happens.
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the content at the Uri into a temp file, then compresses it into another file. Any
     * exception is logged and the method returns null.
     */
    private File compress(@Nullable Uri uri) {
        try {
            File tempFile = CompressFileUtil.getTempFile(this, uri);
            return CompressHelper.getDefault(getApplicationContext()).compressToFile(tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the slot as chosen and shows the image in that slot's ImageView. Unknown types change
     * nothing.
     */
    private void showFile(File file, int currentType) {
        if (currentType == frontType) {
            frontChosen = true;
            frontIv.setVisibility(View.VISIBLE);
            frontIv.setImageURI(Uri.fromFile(file));
        } else if (currentType == backType) {
            backChosen = true;
            backIv.setVisibility(View.VISIBLE);
            backIv.setImageURI(Uri.fromFile(file));
        } else if (currentType == handType) {
            handChosen = true;
            handIv.setVisibility(View.VISIBLE);
            handIv.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the slot's file and flag unchanged.
        if (resultCode != RESULT_OK) return;
        // currentType still holds the slot that was tapped before the dialog opened.
        File file = whoFile(currentType);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                // The camera wrote the full image into the slot's cache file. Only the compressed
                // copy is kept and shown.
                file = compress(Uri.fromFile(file));
                if (file == null) return;
                showFile(file, currentType);
                break;
            case REQUEST_PICK:
                // A gallery result carries the picked image's Uri in data.getData(). Without it,
                // nothing changes.
                if (data == null) return;
                file = compress(data.getData());
                if (file == null) return;
                showFile(file, currentType);
                break;
        }
        // Example: after a handheld capture, handFile changes from cache/handFile.jpg to the
        // compressed file. commit then uploads that compressed file. For any other request code,
        // file is still the slot's own file and this assignment has no effect.
        setFile(file, currentType);
    }

    private void setFile(File file, int currentType) {
        if (currentType == frontType) {
            frontFile = file;
        } else if (currentType == backType) {
            backFile = file;
        } else if (currentType == handType) {
            handFile = file;
        }
    }

    @SuppressLint("CheckResult")
    private void gotoPhoto() {
        // Only read access is needed to pick an existing image from the gallery.
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    choosePic();
                    dialogPhoto.dismiss();
                } else {
                    toast("读取存储器权限未授予，去设置中心设置");
                }
            }
        });
    }

    private void choosePic() {
        // Picks from the external images collection, wrapped in a chooser so the user can select
        // which app to use.
        Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(chooseIntent, "请选择图片"), REQUEST_PICK);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void requestSuccess(Object t, String msg, int code) {
        toast(msg);
        if (getIntent().getStringExtra("title") != null && getIntent().getStringExtra("title").equals("userinfo")) {
            RxBus.get().post("WXLOGIN", 1);
            startActClear(Act_Login.class);
        } else {
            finish();
        }
    }

    @Override
    public void updateUI() {

    }
}
