/*
 * Displays a single media path: startScaleView stores the path under the "PATH" extra and starts
 * this activity, and initData later reads it back and shows either the video player or the image
 * view, chosen by file extension, hiding the other. When the extra is missing or empty, initData
 * leaves both views as the layout defines them.
 */
package com.example.lishan.counterfeit.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.common.BaseAct;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ScaleViewActivity extends BaseAct {
    private ImageView imageView;
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    /**
     * Static entry point; the "PATH" key written here must match the one read back in initData.
     */
    public static void startScaleView(Context context, String path) {
        Intent intent = new Intent(context, ScaleViewActivity.class);
        intent.putExtra("PATH", path);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_scale_view;
    }

    @Override
    public void initView() {
        jcVideoPlayerStandard = findViewById(R.id.jc_video);
        imageView = findViewById(R.id.image);
    }

    @Override
    public void initData() {
        setLeftTitle();
        String path = getIntent().getStringExtra("PATH");
        if (!TextUtils.isEmpty(path)) {
            // endsWith is case-sensitive: "a.mp4" and "b.3gp" go to the player, while "c.MP4" or
            // any other ending falls to the Glide image branch.
            if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // The player gets the path, the full-screen mode constant and an empty title.
                jcVideoPlayerStandard.setUp(path, JCVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN, "");
            } else {
                jcVideoPlayerStandard.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Glide is bound to the context inherited from BaseAct and loads the path straight
                // into the visible image view.
                Glide.with(context).load(path).into(imageView);
            }
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onViewClick(View view) {

    }

}
