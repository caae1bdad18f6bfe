/*
 * Horizontal bar of equal-width tabs, where each tab opens one shared PopupWindow showing the
 * content view at the same index. setmMenuItems stores the titles and views and runs refreshMenu,
 * which rebuilds the tabs and wires up the popup. Clicking a tab fills the popup and shows it
 * under that tab. Any dismissal resets every tab to its closed look and notifies the close
 * listener. The parallel lists mTvMenuTitles, mRlMenuBacks and mIvMenuArrow hold one entry per
 * tab, in tab order.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final Context mContext;

    private List<String[]> mMenuItems = new ArrayList<>();
    private List<TextView> mTvMenuTitles = new ArrayList<>();
    private List<RelativeLayout> mRlMenuBacks = new ArrayList<>();
    private List<View> popupWindows;

    private OpenListener openListener;
    private CloseListener closeListener;

    private List<ImageView> mIvMenuArrow = new ArrayList<>();

    private RelativeLayout mRlShadow;
    private LinearLayout content;

    private PopupWindow mPopupWindow;

    private int textSelectedColor = 0xFFFF4081;
    private int textUnselectedColor = 0xFF1A1A1A;
    private int dividerColor = 0xFFCCCCCC;
    private int underlineColor = 0xFFCCCCCC;
    private int maskColor;
    private int menuBackgroundColor = 0xFFFFFFFF;
    private int mMenuTitleTextSize;
    private int mUpArrow;
    private int mDownArrow;
    private int mArrowMarginTitle;

    /**
     * Index of the tab opened last, used by setTabText; it stays -1 until a tab has been clicked.
     */
    private int current_tab_position = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // resolveAttributes
        mUpArrow = R.mipmap.drop_down_unchecked;
        mDownArrow = R.mipmap.drop_down_checked;

        // Attributes are read by index, in this order: underline, divider, selected text,
        // unselected text, background and mask colors, then the two arrow resources.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        underlineColor = typedArray.getColor(0, underlineColor);
        dividerColor = typedArray.getColor(1, dividerColor);
        textSelectedColor = typedArray.getColor(2, textSelectedColor);
        textUnselectedColor = typedArray.getColor(3, textUnselectedColor);
        menuBackgroundColor = typedArray.getColor(4, menuBackgroundColor);
        maskColor = typedArray.getColor(5, maskColor);
        mUpArrow = typedArray.getResourceId(6, mUpArrow);
        mDownArrow = typedArray.getResourceId(7, mDownArrow);
        typedArray.recycle();

        View popWindows = LayoutInflater.from(context).inflate(R.layout.popupwindow_menu, null);
        // The popup spans the full width, wraps its height and is focusable. Its layout supplies
        // the content container and the shadow area.
        mPopupWindow = new PopupWindow(popWindows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        content = (LinearLayout) popWindows.findViewById(R.id.lv_menu);
        mRlShadow = (RelativeLayout) popWindows.findViewById(R.id.rl_menu_shadow);

        mMenuTitleTextSize = 18;
        mArrowMarginTitle = 10;
    }

    /**
     * The tab count follows the size of contentView and each tab takes titles[i], so titles needs
     * at least as many entries. titles must also be non-empty, since refreshMenu divides the width
     * by its length.
     */
    public void setmMenuItems(String[] titles, List<View> contentView) {
        mDefaultMenuTitle = titles;
        popupWindows = contentView;

        // Before the first layout the width is 0, which would give every tab a width of 0. In that
        // case refreshMenu is posted to run on a later turn of the message queue, after layout has
        // normally set the width.
        if (getWidth() == 0) {
            // View绘制完之后再调用
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMenu();
                }
            }, 0);
        } else {
            refreshMenu();
        }
    }

    protected void refreshMenu() {
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The popup gets a background so that, with outside touches enabled, tapping outside it
        // dismisses it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mRlShadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Runs on every dismissal, whether from the shadow, an outside touch or closeMenu. It
        // returns every tab to the closed arrow, the menu background and the unselected text
        // color.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                for (int i = 0; i < popupWindows.size(); i++) {
                    mIvMenuArrow.get(i).setImageResource(mDownArrow);
                    mRlMenuBacks.get(i).setBackgroundColor(menuBackgroundColor);
                    mTvMenuTitles.get(i).setTextColor(textUnselectedColor);
                }

                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        final int width = getWidth();

        // A second call replaces the tabs of the first instead of adding to them.
        removeViews(0, mTvMenuTitles.size());
        // The removal above uses the old tab count. The old tabs sit at child positions 0 to n-1
        // because each was inserted with addView(v, i), and the lists are emptied only after that
        // count has been used.
        mTvMenuTitles.clear();
        mRlMenuBacks.clear();
        mIvMenuArrow.clear();

        for (int i = 0; i < popupWindows.size(); i++) {
            final RelativeLayout v = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dropdownmenu_item, null, false);
            // Each tab gets an equal share of the bar width, for example 1080 / 4 = 270 px;
            // integer division drops any remainder.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / mDefaultMenuTitle.length, LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            TextView tv = (TextView) v.findViewById(R.id.tv_menu_title);
            tv.setTextColor(textUnselectedColor);
            tv.setTextSize(mMenuTitleTextSize);
            if (mDefaultMenuTitle != null && mDefaultMenuTitle.length != 0)
                tv.setText(mDefaultMenuTitle[i]);
            else
                tv.setText(mMenuItems.get(i)[0]);
            addView(v, i);
            mTvMenuTitles.add(tv);

            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_menu_head);
            rl.setBackgroundColor(menuBackgroundColor);
            mRlMenuBacks.add(rl);

            ImageView iv = (ImageView) v.findViewById(R.id.iv_menu_arrow);
            mIvMenuArrow.add(iv);
            mIvMenuArrow.get(i).setImageResource(mDownArrow);
            // The last tab hides its divider; INVISIBLE still keeps the divider's space.
            if (mDefaultMenuTitle.length == i + 1) {
                v.findViewById(R.id.iv_divider).setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            params.leftMargin = mArrowMarginTitle;
            iv.setLayoutParams(params);

            final int index = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tab for setTabText, switches its arrow to the open image and
                    // swaps the popup content. The old view is removed first because a view can
                    // have only one parent.
                    current_tab_position = index;
                    mIvMenuArrow.get(index).setImageResource(mUpArrow);
                    content.removeAllViews();
                    content.addView(popupWindows.get(index));
                    mPopupWindow.showAsDropDown(v);
                    if (openListener != null) {
                        openListener.onOpen();
                    }
                }
            });
        }
    }

    /**
     * Dismissing fires the listener set in refreshMenu, so the tabs are reset and closeListener is
     * called.
     */
    public void closeMenu() {
        mPopupWindow.dismiss();
    }

    /**
     * 关闭事件
     *
     * @param closeListener
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 打开事件
     *
     * @param openListener
     */
    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }

    private String[] mDefaultMenuTitle;

    /**
     * Renames the tab opened most recently. It does nothing until a tab has been clicked, and the
     * position survives later dismissals.
     */
    public void setTabText(String value) {

        if (current_tab_position != -1) {
            mTvMenuTitles.get(current_tab_position).setText(value);
        }
    }

    public interface OpenListener {
        public void onOpen();
    }

    public interface CloseListener {
        public void onClose();
    }
}
