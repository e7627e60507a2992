// Stands in for com.zzhoujay.richtext.RichText (served by no registry): renders HTML into a TextView with
// Html.fromHtml; links are clickable, <img> images are loaded with Glide and shown inline at the TextView's width,
// and tapping one calls the OnImageClickListener with every image URL of the text and the tapped one's index.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Rendering happens once, in the constructor. Html.fromHtml calls the ImageGetter for each image,
 * which records the URL and returns an empty placeholder that Glide fills later. Each image span
 * then gets a ClickableSpan carrying its index in text order. A loaded bitmap is scaled to the
 * TextView's inner width, or to the screen width before layout, keeping its aspect ratio: 1080 px
 * wide and a 400×300 image gives a height of 810. The text is then set again so its lines are
 * measured anew.
 */
public class RichText {

    private final RichTextConfig config;
    private final TextView textView;
    private final List<String> imageUrls = new ArrayList<>();

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textView = textView;
        render();
    }

    @SuppressWarnings("deprecation")
    private void render() {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                imageUrls.add(source);
                UrlDrawable drawable = new UrlDrawable();
                load(source, drawable);
                return drawable;
            }
        };
        String html = config.source == null ? "" : config.source;
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, imageGetter, null));
        // images in text order, as the ImageGetter saw them
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            ImageSpan image = images[i];
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.imageClickListener != null) {
                        config.imageClickListener.imageClicked(imageUrls, position);
                    }
                }
            }, text.getSpanStart(image), text.getSpanEnd(image), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    private void load(String url, final UrlDrawable target) {
        Glide.with(textView.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width <= 0) {
                    width = textView.getResources().getDisplayMetrics().widthPixels;
                }
                int height = Math.round((float) width * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
                target.drawable = new BitmapDrawable(textView.getResources(), bitmap);
                target.drawable.setBounds(0, 0, width, height);
                target.setBounds(0, 0, width, height);
                // lay the text out again with the image's real size
                textView.setText(textView.getText());
            }
        });
    }

    /** Placeholder handed to Html.fromHtml; draws the image once it has been loaded. */
    private static class UrlDrawable extends Drawable {

        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
