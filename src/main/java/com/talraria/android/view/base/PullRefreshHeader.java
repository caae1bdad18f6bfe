/*
 * Pull-to-refresh header whose PtrUIHandler callbacks the frame drives. During a pull,
 * onUIPositionChange turns the pull distance into a scale factor and resizes the static pulling
 * icon. When a refresh begins, the icon gives way to a GIF loading view, and on completion the
 * icon comes back. A Timer is created when the refresh begins and is cancelled on reset.
 */
package com.talraria.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talraria.android.R;
import com.talraria.android.view.common.ViewUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.Timer;

import pl.droidsonroids.gif.GifImageView;

public class PullRefreshHeader extends LinearLayout implements PtrUIHandler {
    private LinearLayout content;
    private Timer timer;
    private Context context;
    private ImageView ivPulling;
    private GifImageView ivLoading;
    private float width;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this as root attaches the layout to the header and returns the header
        // itself, which is why the cast to LinearLayout holds.
        content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_header, this);
        ivLoading = (GifImageView) content.findViewById(R.id.ivLoading);
        ivPulling = (ImageView) content.findViewById(R.id.ivPulling);

    }

    private void initAnimation() {
        if (timer == null) {
            timer = new Timer();
        }

    }

    private void scaleAnimation(float changed) {
        // The icon's full size at factor 1 is 40sp converted to pixels.
        width = ViewUtil.sp2px(context, 40.0F);

        // New params copied from the current ones get equal width and height, so the icon stays
        // square while it scales.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ivPulling.getLayoutParams());
        lp.height = (int) (width * changed);
        lp.width = (int) (width * changed);

        ivPulling.setLayoutParams(lp);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // The timer only exists once a refresh has begun, hence the null check.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        ivLoading.setVisibility(VISIBLE);
        ivPulling.setVisibility(GONE);

        initAnimation();

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ivLoading.setVisibility(GONE);
        ivPulling.setVisibility(VISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Fraction of the pull past a 70sp dead zone, measured over a 100sp range: a position of
        // 120sp gives 0.5.
        double percent = ((float) ptrIndicator.getCurrentPosY() - ViewUtil.sp2px(context, 70)) / ViewUtil.sp2px(context, 100);

        // Truncates to two decimals, so 0.567 becomes 0.56.
        float changed = (int) (percent * 100) / 100.0f;

        // Clamped to 0..1: the icon stays full size up to 70sp of pull and reaches size 0 at
        // 170sp.
        if (changed >= 1) {
            changed = 1;
        }

        if (changed < 0) {
            changed = 0;
        }

        Log.i("TAG", "onUIPositionChange.changed = " + (1-changed));

        // shrink the pull icon as the header is pulled further down
        scaleAnimation(1 - changed);

    }

}
