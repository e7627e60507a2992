// Stands in for com.zzhoujay.richtext.RichTextConfig (RichText, served by no registry): the HTML source and the
// image-click listener, gathered by RichTextConfigBuild until into(TextView) renders them.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnImageClickListener;

public class RichTextConfig {

    final String source;
    final OnImageClickListener imageClickListener;

    private RichTextConfig(RichTextConfigBuild build) {
        source = build.source;
        imageClickListener = build.imageClickListener;
    }

    public static class RichTextConfigBuild {

        private final String source;
        private OnImageClickListener imageClickListener;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            imageClickListener = listener;
            return this;
        }

        public RichText into(TextView textView) {
            return new RichText(new RichTextConfig(this), textView);
        }
    }
}
