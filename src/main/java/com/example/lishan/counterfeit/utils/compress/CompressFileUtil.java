/*
 * Copies the content behind a Uri into a new temp file in the app cache directory and returns that
 * file, closing both streams on every path.
 */
package com.example.lishan.counterfeit.utils.compress;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressFileUtil {

    /**
     * 把Uri的内容复制到缓存目录的临时文件
     */
    public static File getTempFile(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A provider can return null instead of throwing, so that case is turned into
        // FileNotFoundException naming the Uri.
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        File file;
        OutputStream out;
        try {
            file = File.createTempFile("temp", null, context.getCacheDir());
            out = new FileOutputStream(file);
        } catch (IOException e) {
            // Closes the input stream opened above when the temp file or its output stream cannot
            // be created, then rethrows.
            in.close();
            throw e;
        }
        try {
            // Copies in 8192-byte chunks until read returns -1; if a read or write fails, finally
            // still closes both streams and the partly written file stays in the cache directory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
