/*
 * Fades a transparent toolbar into a white bar as the content scrolls. It serves both
 * NestedScrollView and the observable scroll callback with the same logic. Scroll offset maps to a
 * background alpha, and past a threshold the toolbar switches to dark icons and title with a split
 * line. Subclasses add their own styling through changedAfter and changeBefore, one of which runs
 * on every scroll event, not only when the state flips.
 */
package com.talraria.android.listener;

import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;

import com.talraria.android.R;
import com.talraria.android.view.base.ToolbarTransparent;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;

public abstract class AnimationToolBarScrollChangeListener implements NestedScrollView.OnScrollChangeListener ,ObservableScrollViewCallbacks {

    /**
     * Scroll pixels per alpha step, so the background is fully opaque at about 319 px of scroll.
     */
    private float changeSpeed = 1.25F;//change speed
    /**
     * Alpha threshold between the light and dark looks. It is also the divisor for the toolbar's
     * own alpha.
     */
    private float baseHeight = 122;
    private ToolbarTransparent toolbar;


    public abstract void changedAfter(ToolbarTransparent toolbar);

    public abstract void changeBefore(ToolbarTransparent toolbartransparent);

    public AnimationToolBarScrollChangeListener(ToolbarTransparent toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Example: scrollY 100 gives alpha 80, white icons and toolbar alpha 1-80/122≈0.34. scrollY
     * 200 gives alpha 160, dark icons and toolbar alpha 1-95/122≈0.22. Alpha falls to about 0 near
     * the threshold, so the icon swap happens while the toolbar is nearly invisible.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int alpha = 0;
        if (scrollY > 0) {
            alpha = (int) (scrollY / changeSpeed);
            if (alpha >= 255) {
                alpha = 255;
            }
        }

        int newColor = Color.argb(alpha, 255, 255, 255);
        toolbar.setBackgroundColor(newColor);
        if (alpha > baseHeight) {
            toolbar.setAlpha(1 - (255 - alpha) / baseHeight);
            toolbar.setIvBack(R.mipmap.nav_back);
            toolbar.setTitleTextColor(R.color.text_black);
            toolbar.setSplitLineVisible(true);
            changedAfter(toolbar);
        } else {
            toolbar.setAlpha(1 - alpha / baseHeight);
            toolbar.setIvBack(R.mipmap.nav_back_white);
            toolbar.setTitleTextColor(R.color.common_white);
            toolbar.setSplitLineVisible(false);
            changeBefore(toolbar);
        }


    }


    /**
     * Same mapping as onScrollChange, for views that report through the observable callbacks.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int alpha = 0;
        if (scrollY > 0) {
            alpha = (int) (scrollY / changeSpeed);
            if (alpha >= 255) {
                alpha = 255;
            }
        }

        int newColor = Color.argb(alpha, 255, 255, 255);
        toolbar.setBackgroundColor(newColor);
        if(alpha>baseHeight){
            toolbar.setAlpha(1- (255-alpha)/baseHeight);
            toolbar.setIvBack(R.mipmap.nav_back);
            toolbar.setTitleTextColor(R.color.text_black);
            toolbar.setSplitLineVisible(true);
            changedAfter(toolbar);
        }else{
            toolbar.setAlpha(1- alpha/baseHeight);
            toolbar.setIvBack(R.mipmap.nav_back_white);
            toolbar.setTitleTextColor(R.color.common_white);
            toolbar.setSplitLineVisible(false);
            changeBefore(toolbar);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {

    }
}
