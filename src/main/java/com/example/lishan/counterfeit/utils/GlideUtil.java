/*
 * Builds and starts Glide image requests for an ImageView from a source that may be an Integer
 * resource id, a String, a Uri or a File. The two public entry points fill in the launcher
 * background as placeholder and error drawable, with no animation id and no transformation, then
 * call the first private load. That load picks the request type from the source's class and, based
 * on isGif, narrows the request to GIF or bitmap or leaves it generic. The second private load
 * applies each non-zero or non-null option in turn, then calls into() to start the request.
 */
package com.example.lishan.counterfeit.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.lishan.counterfeit.R;

import java.io.File;

public class GlideUtil {


    /**
     * Width and height are passed on so the image is resized to them; a zero in either one skips
     * resizing.
     */
    public static void loadDefaultOverrideNoAnim(Object o, ImageView iv, int width, int height, Boolean isGif,
                                                 DecodeFormat decodeFormat, DiskCacheStrategy strategy){
        load(iv.getContext(), o, iv, width, height, R.drawable.ic_launcher_background, R.drawable.ic_launcher_background,
                0, isGif, decodeFormat, null,strategy);
    }
    /**
     * Passes zero for both sizes, so override is never applied and Glide sizes the image itself.
     */
    public static void loadDefaultNoAnim(Object obj, ImageView imageView, Boolean isGif,
                                         DecodeFormat decodeFormat, DiskCacheStrategy strategy) {
        load(imageView.getContext(), obj, imageView, 0, 0, R.drawable.ic_launcher_background, R.drawable.ic_launcher_background,
                0, isGif, decodeFormat, null,strategy);
    }


    private static void load(Context c, Object obj, ImageView imageView, int width, int height,
                             int placeHolderId, int errorId, int animateId, Boolean isGif,
                             DecodeFormat decodeFormat, Transformation transformation, DiskCacheStrategy strategy) {
        RequestManager manager = Glide.with(c);
        DrawableTypeRequest requestBuilder = null;
        // Any other source type, including null, matches no branch and leaves requestBuilder null.
        if (obj instanceof Integer){
            requestBuilder = manager.load((Integer) obj);
        } else if (obj instanceof String){
            requestBuilder = manager.load((String) obj);
        } else if (obj instanceof Uri) {
            requestBuilder = manager.load((Uri) obj);
        } else if(obj instanceof File) {
            requestBuilder = manager.load((File) obj);
        }

        // An unsupported or null source ends here without starting a request, so the view keeps
        // whatever it showed before.
        if (requestBuilder == null) return;
        // A null isGif keeps the generic drawable request, while true or false narrows it with
        // asGif or asBitmap. The flag is passed on so the second load knows whether a decode
        // format applies.
        if (isGif != null)
            if (isGif){
                load(requestBuilder.asGif(), imageView, width, height, placeHolderId, errorId,
                        animateId, true, decodeFormat, transformation, strategy);
            }else {
                load(requestBuilder.asBitmap(),imageView, width, height, placeHolderId,errorId,
                        animateId, false, decodeFormat, transformation, strategy);
            }
        else load(requestBuilder,imageView, width, height, placeHolderId,errorId,animateId,
                null, decodeFormat, transformation, strategy);

    }
    private static void load(GenericRequestBuilder requestBuilder,ImageView imageView, int width, int height, int placeHolderId, int errorId,
                             int animateId,Boolean isGif,DecodeFormat decodeFormat, Transformation transformation, DiskCacheStrategy strategy) {
        // b holds the builder returned by the first option that applies; later options are called
        // on b with their results ignored, and if no option applies b stays null and the original
        // builder is started.
        GenericRequestBuilder b = null;
        if (placeHolderId != 0) {
            b = requestBuilder.placeholder(placeHolderId);
        }
        if (errorId != 0) if (b != null) b.error(errorId);else b = requestBuilder.error(errorId);
        if (transformation != null) if (b != null) b.transform(transformation);else b = requestBuilder.transform(transformation);
        if (animateId != 0) if (b != null) b.animate(animateId);else b = requestBuilder.animate(animateId);
        if (strategy != null) if (b != null) b.diskCacheStrategy(strategy);else b = requestBuilder.diskCacheStrategy(strategy);
        // Both sizes must be non-zero, so for example 200x0 skips override entirely.
        if (width != 0 && height != 0)
            if (b != null) b.override(width, height);else b = requestBuilder.override(width, height);
        // A decode format can only be set on the bitmap builder types, so this branch casts either
        // b or the untouched builder, starts it and returns. In the GIF and generic cases
        // decodeFormat is ignored.
        if (isGif!=null && !isGif){
            if(b != null && b instanceof BitmapRequestBuilder) {
                ((BitmapRequestBuilder) b).format(decodeFormat).into(imageView);
                return;
            }
            if (b == null && requestBuilder instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) requestBuilder).format(decodeFormat).into(imageView);
                return;
            }
        }
        if (b != null) b.into(imageView);
        else requestBuilder.into(imageView);


    }
}
