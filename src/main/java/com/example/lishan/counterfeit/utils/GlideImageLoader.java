/*
 * Adapts RxPicker's image-loader interface to Glide: each display call forwards to GlideUtil,
 * using the launcher background as placeholder and error image, with no animation, bitmap decoding
 * in ARGB_8888 and result disk caching.
 */
package com.example.lishan.counterfeit.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caimuhao.rxpicker.utils.RxPickerImageLoader;

public class GlideImageLoader implements RxPickerImageLoader{
    /**
     * 加载图片的代码
     * @param imageView
     * @param url 图片本地路径或者url
     * @param width 加载图片的宽
     * @param height 加载图片的高
     */
    @Override
    public void display(ImageView imageView, String url, int width, int height) {
        GlideUtil.loadDefaultOverrideNoAnim(url, imageView, width, height,false, DecodeFormat.PREFER_ARGB_8888, DiskCacheStrategy.RESULT);
    }
}
