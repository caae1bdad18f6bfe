/*
 * Plays the video whose path arrives in the starting intent in a VideoView with a standard
 * MediaController, starting playback at once. A placeholder layout covers the view until the
 * player reports it is prepared, then it is removed from the layout.
 */
package com.talraria.android.activity.sales.product;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_video_show)
public class VideoShowActivity extends BaseActivity {

    public static final String VIDEO_PATH = "video_path";

    @ViewById
    VideoView vvVideo;
    @ViewById
    RelativeLayout placeHolderView;

    @AfterViews
    void initViews() {
        vvVideo = (VideoView) findViewById(R.id.vvVideo);
        MediaController mc = new MediaController(this);
        vvVideo.setMediaController(mc);
        vvVideo.setVideoPath(getIntent().getStringExtra(VIDEO_PATH));
        vvVideo.start();
        vvVideo.requestFocus();
        vvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // GONE rather than INVISIBLE, so the placeholder no longer takes up space once the
                // video can render.
                placeHolderView.setVisibility(View.GONE);
            }
        });
    }
}
