/*
 * Plays a local video file, whose path comes from the starting intent, on a SurfaceView through a
 * MediaPlayer. The player is prepared only once the surface exists: surfaceCreated attaches the
 * display, sets the data source, prepares synchronously and sets the flag that gates the play
 * button. When the surface is destroyed, the player is released and dropped.
 */
package com.talraria.android.activity.sales.product;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.talraria.android.R;
import com.talraria.android.activity.BaseActivity;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Use MediaPlayer to show a video
 */
@EActivity(R.layout.activity_surface_video)
public class SurfaceVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    public static final String VIDEO_PATH = "video_path";
    @ViewById
    Button btnPlay;
    @ViewById
    SurfaceView svVideo;

    private MediaPlayer mediaPlayer;

    private String path;

    /**
     * Set only after prepare succeeds, so a click before that, or after a failed prepare, does
     * nothing.
     */
    private boolean prepared;

    @AfterViews
    void initViews() {
        path = getIntent().getStringExtra(VIDEO_PATH);

        mediaPlayer = new MediaPlayer();
        svVideo.setKeepScreenOn(true);

        SurfaceHolder holder = svVideo.getHolder();
        holder.addCallback(this);
        // Fixes the surface buffer at 400 by 300 pixels whatever the view's size.
        holder.setFixedSize(400, 300);
    }

    @Click(R.id.btnPlay)
    void btnPlayOnClick() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setDisplay(holder);
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks the UI thread until the source is ready; on IOException the prepared
            // flag stays false.
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The released player cannot be used again; surfaceCreated makes a new one.
        prepared = false;
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
