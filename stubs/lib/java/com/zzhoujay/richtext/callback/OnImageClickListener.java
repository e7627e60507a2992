// Stands in for com.zzhoujay.richtext.callback.OnImageClickListener (RichText, served by no registry):
// a tapped image, given all image URLs of the text and the tapped one's index.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {

    void imageClicked(List<String> imageUrls, int position);
}
