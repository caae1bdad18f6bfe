// Stand-in for ConvenientBanner 2.0.x (2016 API): a looping, auto-turning ViewPager of pages with a dot indicator.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends LinearLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private static final int LOOP_ROUNDS = 200;
    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final List<T> data = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private long turningMillis;
    /**
     * Touches do not pause this auto-turn, unlike ConvenientBanner itself, which stops turning
     * when a finger goes down and starts again when it lifts, as long as turning is on.
     */
    private final Runnable turner = new Runnable() {
        @Override
        public void run() {
            if (turningMillis > 0 && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0, true);
                postDelayed(this, turningMillis);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        frame.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        indicators = new LinearLayout(context);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        indicators.setPadding(pad, pad, pad, pad);
        frame.addView(indicators, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        addView(frame, new LinearLayout.LayoutParams(-1, -1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(loops() ? data.size() * LOOP_ROUNDS / 2 : 0, false);
        buildIndicators();
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            setPages(holderCreator, new ArrayList<>(data));
        }
    }

    /** Two drawables: [0] for other pages, [1] for the current one. */
    public ConvenientBanner setPageIndicator(int[] drawableIds) {
        indicatorIds = drawableIds;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicators.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        lp.gravity = Gravity.BOTTOM | horizontal;
        indicators.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        removeCallbacks(turner);
        turningMillis = autoTurningTime;
        postDelayed(turner, autoTurningTime);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turner);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turningMillis > 0) {
            removeCallbacks(turner);
            postDelayed(turner, turningMillis);
        }
    }

    private boolean loops() {
        return canLoop && data.size() > 1;
    }

    /** Dots are shown only for two or more pages. */
    private void buildIndicators() {
        indicators.removeAllViews();
        if (indicatorIds == null || indicatorIds.length < 2 || data.size() < 2) {
            return;
        }
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            indicators.addView(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicators.getChildCount() == 0 || data.isEmpty()) {
            return;
        }
        int current = viewPager.getCurrentItem() % data.size();
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return loops() ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % data.size();
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), index, data.get(index));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
