// Stand-in for JazzyListView's JazzyRecyclerViewScrollListener: animates rows as they scroll into view.
package com.twotoasters.jazzylistview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final long DURATION = 600;
    private JazzyEffect transitionEffect;
    private int firstVisible = -1;
    private int lastVisible = -1;

    public void setTransitionEffect(JazzyEffect effect) {
        transitionEffect = effect;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean entered = lastVisible >= 0 && (position > lastVisible || position < firstVisible);
            if (entered && transitionEffect != null) {
                int direction = position > lastVisible ? 1 : -1;
                transitionEffect.initView(child, position, direction);
                ViewPropertyAnimator animator = child.animate().setDuration(DURATION);
                transitionEffect.setupAnimation(child, position, direction, animator);
                animator.start();
            }
            first = Math.min(first, position);
            last = Math.max(last, position);
        }
        if (last >= 0) {
            firstVisible = first;
            lastVisible = last;
        }
    }
}
