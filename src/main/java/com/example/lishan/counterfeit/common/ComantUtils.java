/*
 * Holds app-wide values and helpers: the server root for media URLs, derived from the
 * counterfeit.baseurl system property or a default by dropping a trailing api.php/, request and
 * result codes for address selection, and conversions from a media Uri to a file path and from a
 * string to a text/plain multipart part.
 */
package com.example.lishan.counterfeit.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 公共常量和工具
 */
public class ComantUtils {

    //图片、视频地址前缀（接口所在服务器的根地址）
    public static String imagmHadr = System.getProperty("counterfeit.baseurl", "https://api.example/api.php/")
            .replaceAll("api\\.php/$", "");

    //当前众评类型
    public static int PAGE_ID = 0;

    //选择地址的请求码和返回码
    public static int Addr_Stats = 1001;
    public static int Addr_Result = 1002;

    /**
     * 媒体库Uri转为文件路径
     */
    public static String getPath(Uri uri, Context context) {
        // A file Uri already carries the path. Any other Uri is queried for the MediaStore DATA
        // column, and the result is null when there is no cursor, no such column or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * file://或content://的Uri转为文件路径
     */
    public static String getFilePath(Context context, Uri uri) {
        return getPath(uri, context);
    }

    /**
     * Wraps the value as a text/plain multipart part, so a null value is sent as an empty field
     * instead of failing.
     */
    public static RequestBody toRequestBody(String value) {
        //Act_Publication 未选的时间、押金、支付方式为 null
        return MultipartBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
