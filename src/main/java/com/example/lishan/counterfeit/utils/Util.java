/*
 * Helpers that prepare OkHttp multipart upload parts from file paths or File objects, plus a
 * string emptiness check. The single-file helpers return null when the path is empty or the file
 * is missing, so callers must check for null. The list helpers either abort on the first bad file
 * or skip bad files, depending on the method.
 */
package com.example.lishan.counterfeit.utils;

import android.text.TextUtils;

import com.lykj.aextreme.afinal.utils.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Util {

    /**
     * Also treats the literal text "null" as empty, besides null and zero-length strings.
     */
    public static boolean isEmpty(String str){
        return TextUtils.isEmpty(str) || TextUtils.equals(str,"null");
    }

    public static MultipartBody.Part getPart(String path){
        return getPart(path, "file");
    }
    /**
     * Sends the file as multipart/form-data under partName, with the file's own name as the
     * filename.
     */
    public static MultipartBody.Part getPart(String path, String partName){
        if (TextUtils.isEmpty(path)) return null;
            File f = new File(path);
            if (!f.exists())return null;
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),f);
            return MultipartBody.Part.createFormData(partName, f.getName(), requestBody);
    }
    public static MultipartBody.Part getPart(File file){
        return getPart(file, "file");
    }
    private static MultipartBody.Part getPart(File file, String partName){
        if (file == null)return null;
            if (!file.exists())return null;
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
            return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * All-or-nothing: one null or missing file makes the whole result null, even after earlier
     * parts were built. Each part is named "file" and typed image/png whatever the file's content.
     * A null list throws at size().
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files){
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            if(file==null){
                return null;
            }
                if(!file.exists()){
                    return null;
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"),file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file",file.getName(),requestBody);
                parts.add(part);
        }
        return parts;
    }

    /**
     * files转为MultipartBody.Part集合
     */
    public static List<MultipartBody.Part> files2Parts(String partName, List<File> files){
        // Null or missing files are skipped rather than aborting, so the result may be shorter
        // than the input, or empty.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
            for (File file : files) {
                if(file==null || !file.exists()){continue;}
                Debug.e(partName + "--------"+ file.getPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"),file);
                MultipartBody.Part part = MultipartBody.Part.createFormData(partName,file.getName(),requestBody);
                parts.add(part);
            }

        return parts;
    }

}
