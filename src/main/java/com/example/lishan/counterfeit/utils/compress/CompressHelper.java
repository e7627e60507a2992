/*
 * Shrinks an image file to a JPEG in the app cache. compressToFile first reads only the bounds,
 * then doubles the sample size until the longest side divided by it is at most 1280. It decodes at
 * that size and writes JPEG at quality 80 into the cache directory. If decoding yields no bitmap,
 * the input file is returned unchanged.
 */
package com.example.lishan.counterfeit.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片压缩：缩小到最长边不超过MAX_SIZE，存为JPEG
 */
public class CompressHelper {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private static CompressHelper instance;

    private Context context;

    private CompressHelper(Context context) {
        this.context = context;
    }

    public static synchronized CompressHelper getDefault(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton does not hold an Activity.
            instance = new CompressHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 返回压缩后的新文件；不是图片时返回原文件
     */
    public File compressToFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int inSampleSize = 1;
        // Integer division; for 4000x3000: 4000/1 and 4000/2 exceed 1280, 4000/4 = 1000 does not,
        // so inSampleSize is 4, giving about 1000x750. An unreadable file leaves outWidth and
        // outHeight at -1, so the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) / inSampleSize > MAX_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The name depends only on the input name, so compressing the same file again overwrites
        // the earlier output.
        File out = new File(context.getCacheDir(), "compress_" + file.getName() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        return out;
    }
}
