/*
 * Screen for publishing a task. It collects text fields, three date-times from one shared picker,
 * a region from the address screen, a deposit tier from seven checkboxes and a payment method from
 * two more. Up to eight images come from the camera or the gallery, are compressed with Luban and
 * are then posted with the text fields through HttpUtil.addTask. Carmer_file is shared by the grid
 * adapter, the compression callback, the delete callback and the upload. It ends with an
 * empty-path placeholder File whenever there is room for another image. The time field must be set
 * before showData runs, and takePhoto sets uri and currentImageFile, which onActivityResult later
 * reads.
 */
package com.example.lishan.counterfeit.ui.thusiastic;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.adapter.BusinessShopGridAdapter;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskBean;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.common.base.BaseActRequest;
import com.example.lishan.counterfeit.dialog.Dlg_Photograph;
import com.example.lishan.counterfeit.http.HttpUtil;
import com.example.lishan.counterfeit.http.ResultObservable;
import com.example.lishan.counterfeit.permission.RxPermissions;
import com.example.lishan.counterfeit.ui.home.Act_AddressSelection;
import com.example.lishan.counterfeit.view.MyGridView;
import com.lykj.aextreme.afinal.utils.ACache;
import com.lykj.aextreme.afinal.utils.Debug;
import com.lykj.aextreme.afinal.utils.MyToast;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @ClassName: Act_Publication
 * @Description: 发布活动
 */

public class Act_Publication extends BaseActRequest<addTaskBean> implements AdapterView.OnItemClickListener, Dlg_Photograph.OnClick, BusinessShopGridAdapter.onBackImgShut {


    private EditText title, desc, claim, num, contact, telno, ren;
    private TextView addr,begin_time, end_time, sign_time;
    /**
     * Each holds "year-month-day hour:minute" as built in the picker callback, and is null until
     * that date has been picked.
     */
    private String signTime, beginTime, endTime;
    private MyGridView myGridView;
    private BusinessShopGridAdapter adapter;
    /**
     * Backs the image grid: compressed images first, newest at index 0, then a trailing File("")
     * placeholder that acts as the add tile while fewer than eight images are held.
     */
    List<File> Carmer_file;
    /**
     * Target of the camera on API levels below 24; onActivityResult hands this file on instead of
     * resolving a URI.
     */
    private File currentImageFile;
    /**
     * Set by takePhoto to the capture target and overwritten by a gallery result; on API 24 and
     * above the camera branch of onActivityResult resolves it back to a path.
     */
    private Uri uri;
    private Dlg_Photograph photo;
    /**
     * Deposit tiers; cheBoxShose keeps exactly one of them checked.
     */
    private CheckBox[] cb = new CheckBox[7];
    private CheckBox cb8, cb9;
    private RxPermissions rxPermissions;
    private TextView yongjin;
    private ACache aCache;
    /**
     * deposit and pay_methods stay null until their checkboxes are clicked, and are sent as they
     * are.
     */
    private String token,deposit,pay_methods;

    @Override
    public int initLayoutId() {
        return R.layout.act_publication;
    }

    @Override
    public void initView() {
        setTitleback(R.string.Publication_title);
        title = getView(R.id.publication_title);
        desc = getView(R.id.publication_desc);
        claim = getView(R.id.publication_claim);
        num = getView(R.id.publication_use_people_num);
        contact = getView(R.id.publication_contact);
        telno = getView(R.id.publication_telno);
        sign_time = getViewAndClick(R.id.publication_last_sign_time);
        begin_time = getViewAndClick(R.id.publication_task_begin_time);
        end_time = getViewAndClick(R.id.publication_task_end_time);
        myGridView = getView(R.id.publication_myGridview);
        cb[0] = getViewAndClick(R.id.publication_cb1);
        cb[1] = getViewAndClick(R.id.publication_cb2);
        cb[2] = getViewAndClick(R.id.publication_cb3);
        cb[3] = getViewAndClick(R.id.publication_cb4);
        cb[4] = getViewAndClick(R.id.publication_cb5);
        cb[5] = getViewAndClick(R.id.publication_cb6);
        cb[6] = getViewAndClick(R.id.publication_cb7);
        cb8=getViewAndClick(R.id.publication_cb8);
        cb9=getViewAndClick(R.id.publication_cb9);
        ren=getView(R.id.publication_ren);
        setOnClickListener(R.id.publication_button);
        yongjin=getView(R.id.publication_yongjinzonge);
        addr=getViewAndClick(R.id.publication_region);

        TextWatcher total = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the total on every edit of either field, so it stays current whichever
            // one changes.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int zonge=0;
                // An empty field counts as 0. With num = 5 and ren = 20 the total is 100; with num
                // empty it is 0.
                zonge=(num.getText().toString().equals("")?0:Integer.valueOf(num.getText().toString()))*(ren.getText().toString().equals("")?0:Integer.valueOf(ren.getText().toString()));
                yongjin.setText("拥金总额："+zonge+"元");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The same watcher is registered on both fields, because the product depends on both.
        ren.addTextChangedListener(total);
        num.addTextChangedListener(total);
    }

    @Override
    public void initData() {
        rxPermissions=new RxPermissions(this);
        aCache=ACache.get(this);
        photo = new Dlg_Photograph(this, this);
        Carmer_file = new ArrayList<>();
        adapter = new BusinessShopGridAdapter(this, this);
        //添加一个空的占位项，用于添加图片
        for (int i = 0; i < 1; i++) {
            // The loop runs once and adds the single placeholder whose empty path marks the add
            // tile.
            File file = new File("");
            Carmer_file.add(file);
        }
        // The adapter is given the same list instance that later callbacks change before calling
        // notifyDataSetChanged.
        adapter.setChannel_info(Carmer_file);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(this);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Each date field records its slot in time before opening the picker, and the picker
            // callback uses that slot to route the result.
            case R.id.publication_last_sign_time://最晚报名时间
                time=1;
                showData();
                break;
            case R.id.publication_task_begin_time://任务开始时间
                time=2;
                showData();
                break;
            case R.id.publication_task_end_time://任务结束时间
                time=3;
                showData();
                break;
            case R.id.publication_region://区域
                // The chosen LocationBean comes back in onActivityResult under the Addr_Stats
                // request code.
                startActivityForResult(Act_AddressSelection.class, ComantUtils.Addr_Stats);
                break;
            // Each tier checks only its own box through cheBoxShose and sets the matching deposit
            // string, from "0" up to "6000".
            case R.id.publication_cb1:
                cheBoxShose(1);
                deposit="0";
                break;
            case R.id.publication_cb2:
                cheBoxShose(2);
                deposit="1000";
                break;
            case R.id.publication_cb3:
                deposit="2000";
                cheBoxShose(3);
                break;
            case R.id.publication_cb4:
                deposit="3000";
                cheBoxShose(4);
                break;
            case R.id.publication_cb5:
                deposit="4000";
                cheBoxShose(5);
                break;
            case R.id.publication_cb6:
                deposit="5000";
                cheBoxShose(6);
                break;
            case R.id.publication_cb7:
                deposit="6000";
                cheBoxShose(7);
                break;
            case R.id.publication_cb8:
                // A click has already toggled the box. If it is now checked, the other box is
                // cleared; if the click unchecked it, it is re-checked, so one payment method
                // always stays selected.
                pay_methods="1";
                if (cb8.isChecked()){
                    cb9.setChecked(false);
                }else {
                    cb8.setChecked(true);
                }
                break;
            case R.id.publication_cb9:
                pay_methods="2";
                if (cb9.isChecked()){
                    cb8.setChecked(false);
                }else {
                    cb9.setChecked(true);
                }
                break;
            case R.id.publication_button://发布
                postData();
                break;

        }
    }

    /**
     * i is 1-based. For i = 3 only cb[2] ends checked and the other six are cleared.
     */
    public void cheBoxShose(int i) {
        for (int j = 0; j < cb.length; j++) {
            if (j == i - 1) {
                Debug.e("---indext----------" + j);
                cb[j].setChecked(true);
            } else {
                cb[j].setChecked(false);
            }

        }
    }


    /**
     * Picker target slot: 1 is the latest sign-up time, 2 the task start, 3 the task end. Any
     * other value makes the callback ignore the pick.
     */
    int time;
    public void showData() {
        // A new picker is built on every call, so its range and initial selection are reset each
        // time it opens.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setDateRangeStart(2017, 1, 1);
        // The allowed dates run from 2017-1-1 to month 11, day 11 of the year seven years after
        // the current year.
        picker.setDateRangeEnd(Calendar.getInstance().get(Calendar.YEAR) + 7, 11, 11);
        // The initial wheel position is fixed and does not reflect a value picked earlier.
        picker.setSelectedItem(2018, 6, 16, 16, 43);
        // The hour wheel spans 9:00 to 20:30.
        picker.setTimeRangeStart(9, 0);
        picker.setTimeRangeEnd(20, 30);
        picker.setCanLinkage(false);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(false);
        picker.setLineConfig(config);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            /**
             * @param s 年
             * @param s1 月
             * @param s2 日
             * @param s3 时
             * @param s4 分
             */

            @Override
            public void onDateTimePicked(String s, String s1, String s2, String s3, String s4) {
                Debug.e(s+s1+s2+s3+s4+"------------------");
                // Example: s="2018", s1="07", s2="01", s3="09", s4="30" gives "2018-07-01 09:30",
                // which is stored in the field chosen by time and shown in its TextView.
                switch (time){
                    case 1:
                        signTime = s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4;
                        sign_time.setText(s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4);
                        break;
                    case 2:
                        beginTime = s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4;
                        begin_time.setText(s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4);
                        break;
                    case 3:
                        endTime = s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4;
                        end_time.setText(s + "-" + s1 + "-" + s2 + " " + s3 + ":" + s4);
                        break;
                }

            }
        });
        picker.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog opens only while the last entry is the placeholder, whichever tile was
        // tapped. With eight real images there is no placeholder, and taps do nothing.
        if (Carmer_file.get(Carmer_file.size() - 1).getPath().equals("")) {
            photo.show();
        }
    }

    @Override
    public void onItem(int index) {
        switch (index) {
            case 1:
                    // The camera is opened only when the emitted Boolean is true; otherwise a
                    // toast asks for storage permission.
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                takePhoto();

                            } else {
                                Toast.makeText(Act_Publication.this, "请打开读写存储卡权限", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                // The dialog is dismissed right after subscribing, without waiting for the
                // permission result.
                photo.dismiss();
                break;
            // Gallery pick uses request code 1, which onActivityResult reads through
            // data.getData().
            case 2:
                Debug.e("---从手机相册选择----");
                photo.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;

        }

    }

    protected void takePhoto() {
        //指定照片存储路径
        File file = new File(Environment.getExternalStorageDirectory(), "myimage");
        // Photos taken below API 24 are saved under the "myimage" directory, which is created if
        // it is absent.
        if (!file.exists())
            file.mkdirs();
        // If write permission is still missing, the request is made with code 11 and no capture
        // starts from this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API 24 the capture target is a file URI with a timestamp name, e.g.
                // 20180716093000.jpg. From API 24 on, an empty MediaStore row is inserted and its
                // content URI is used as the output instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    Debug.e("----< 24--------");
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    String filename = format.format(new Date());
                    currentImageFile = new File(file, filename + ".jpg");
                    uri = Uri.fromFile(currentImageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    ContentValues contentValues = new ContentValues();
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // Request code 2 is handled in onActivityResult's camera branch.
                startActivityForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address result is checked before the switch and returns early, so its code never
        // reaches the image cases.
        if (requestCode==ComantUtils.Addr_Stats&&ComantUtils.Addr_Result==resultCode){
            LocationBean item= (LocationBean) data.getSerializableExtra("item");
            Debug.e("-------地址反回--"+item.getSnippet());
            addr.setText(item.getSnippet());
            return;
        }

        switch (requestCode) {
            case 1:
                // A cancelled gallery pick gives null data and leaves the list unchanged.
                if (data == null)
                    return;
                uri = data.getData();

                // The picked content URI is turned into a file path by ComantUtils.getPath before
                // compression.
                File file = new File(ComantUtils.getPath(uri, this));
                backCarme(file);
                break;
            case 2:
                // Only a cancelled capture is skipped; any other result code is treated as a saved
                // photo.
                if (resultCode == RESULT_CANCELED)
                    return;
                // This must match the branch takePhoto used, because only one of currentImageFile
                // and uri was set up as the output.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    backCarme(currentImageFile);
                } else {
                    backCarme(new File(ComantUtils.getPath(uri, this)));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Checks the required text fields in order and stops at the first empty one with a toast. The
     * times, deposit and payment method are not checked.
     */
    public void postData() {
        if (TextUtils.isEmpty(title.getText().toString())){
            MyToast.show(Act_Publication.this,"标题不能为空！");
            return;
        }
        if (TextUtils.isEmpty(desc.getText().toString())){
            MyToast.show(Act_Publication.this,"任务描述不能为空！");
            return;
        }
        if (TextUtils.isEmpty(claim.getText().toString())){
            MyToast.show(Act_Publication.this,"任务要求不能为空！");
            return;
        }
        if (TextUtils.isEmpty(num.getText().toString())){
            MyToast.show(Act_Publication.this,"需求人数不能为空！");
            return;
        }
        if (TextUtils.isEmpty(addr.getText().toString())){
            MyToast.show(Act_Publication.this,"地址不能为空！");
            return;
        }
        if (TextUtils.isEmpty(telno.getText().toString())){
            MyToast.show(Act_Publication.this,"电话不能为空！");
            return;
        }
        if (TextUtils.isEmpty(contact.getText().toString())){
            MyToast.show(Act_Publication.this,"联系人不能为空！");
            return;
        }

        // The token is read from ACache on each post, so the current stored value is the one sent.
        token=aCache.getAsString("token");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("token", ComantUtils.toRequestBody(token));
        map.put("title", ComantUtils.toRequestBody(title.getText().toString()));
        Debug.e("--title------"+title.getText().toString());
        map.put("desc", ComantUtils.toRequestBody(desc.getText().toString()));
        Debug.e("--desc------"+desc.getText().toString());
        map.put("claim", ComantUtils.toRequestBody(claim.getText().toString()));
        Debug.e("--claim------"+claim.getText().toString());
        map.put("use_people_num", ComantUtils.toRequestBody(num.getText().toString()));
        Debug.e("--use_people_num------"+num.getText().toString());
        map.put("address", ComantUtils.toRequestBody(addr.getText().toString()));
        Debug.e("--address------"+addr.getText().toString());
        map.put("telno", ComantUtils.toRequestBody(telno.getText().toString()));
        Debug.e("--telno------"+telno.getText().toString());
        map.put("contact", ComantUtils.toRequestBody(contact.getText().toString()));
        Debug.e("--contact------"+contact.getText().toString());
        map.put("last_sign_time", ComantUtils.toRequestBody(signTime));
        Debug.e("--last_sign_time------"+signTime);
        map.put("task_begin_time", ComantUtils.toRequestBody(beginTime));
        Debug.e("--task_begin_time------"+beginTime);
        map.put("task_end_time", ComantUtils.toRequestBody(endTime));
        Debug.e("--task_end_time------"+endTime);
        map.put("deposit", ComantUtils.toRequestBody(deposit));
        Debug.e("--deposit------"+deposit);
        // commision_one carries the per-person value from ren, the same field used in the total
        // shown.
        map.put("commision_one",ComantUtils.toRequestBody(ren.getText().toString()));
        Debug.e("--commision_one------"+ren.getText().toString());
        map.put("pay_methods",ComantUtils.toRequestBody(pay_methods));
        // Works on a copy so the grid's list keeps its placeholder; only the copy drops the
        // trailing empty-path entry before upload.
        List<File> images = new ArrayList<>(Carmer_file);
        if (images.get(images.size() - 1).getPath().equals("")) {
            images.remove(images.size() - 1);
        }

        // The response is routed through ResultObservable to requestSuccess on this activity.
        HttpUtil.addTask(map, images).subscribe(new ResultObservable(this));
    }

    @Override
    public void requestSuccess(addTaskBean o, @Nullable String message, int code) {
        // Only the message "ok" moves on, opening Act_PlatformProtocol with extra indext = "4";
        // other messages do nothing here.
        if ("ok".equals(message)){
            Intent intent=new Intent();
            intent.putExtra("indext","4");
            startAct(intent,Act_PlatformProtocol.class);
        }




    }

    @Override
    public void onBackImgShut(int position) {
        // Example: with eight real images and no placeholder, removing one leaves seven real
        // entries, and a placeholder is appended to make eight again. If the placeholder is
        // already last, nothing is added.
        Carmer_file.remove(position);
        if (!Carmer_file.get(Carmer_file.size() - 1).getPath().equals("") && Carmer_file.size() < 8) {
            File file = new File("");
            Carmer_file.add(file);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compresses one image into the "mywork" directory and, when that succeeds, prepends the
     * result to Carmer_file.
     */
    public void backCarme(File file) {
        File file2 = new File(Environment.getExternalStorageDirectory(), "mywork");
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // ignoreBy(100) sets Luban's size threshold in KB for files too small to compress.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(file2.getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths for which this returns false, empty or ending in .gif in any case,
                        // are not compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Newest first. If the list had seven images plus the placeholder, this
                        // makes nine entries, and the next step drops the trailing placeholder to
                        // leave eight images.
                        Carmer_file.add(0, file);
                        // Since each image is inserted at the front, the last entry is the
                        // placeholder whenever size reaches 9.
                        if (Carmer_file.size() == 9) {
                            Carmer_file.remove(Carmer_file.size() - 1);
                        }
                        adapter.setChannel_info(Carmer_file);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When compression fails the list and grid are left as they were, and the
                        // error is logged and shown as a toast.
                        Debug.e("onError--------" + e.getLocalizedMessage());
                        MyToast.show(Act_Publication.this, "图片压缩失败");
                    }
                }).launch();
    }

}
