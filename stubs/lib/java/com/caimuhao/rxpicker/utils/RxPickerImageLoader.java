// Stands in for com.caimuhao.rxpicker.utils.RxPickerImageLoader (RxPicker, served by no registry): how the picker
// shows one image; only the type the app's utils.GlideImageLoader implements.
package com.caimuhao.rxpicker.utils;

import android.widget.ImageView;

public interface RxPickerImageLoader {

    void display(ImageView imageView, String url, int width, int height);
}
