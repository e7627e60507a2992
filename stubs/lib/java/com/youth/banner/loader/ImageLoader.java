// Stands in for com.youth.banner.loader.ImageLoader (Banner 1.x, served by no registry): how a banner shows one
// image; only the type the app's common.GlideImageLoader extends.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
