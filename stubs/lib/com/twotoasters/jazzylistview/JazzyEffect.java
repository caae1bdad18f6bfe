// Stand-in for JazzyListView's JazzyEffect: how a row enters the screen.
package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface JazzyEffect {
    /** scrollDirection: 1 when scrolling down the list, -1 when scrolling up. */
    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
