/*
 * A transparent title bar that inflates one layout into this RelativeLayout and keeps references
 * to its parts. These are a back area on the left that holds an icon or text, a centre title with
 * an optional image, and up to two images plus a text on the right. Callers set it up after
 * construction through the init, set and listener methods, each of which changes only the views it
 * names. Most right-side views are made visible by the same call that fills them, and
 * setRootPadding can push the content below the status bar.
 */
package com.talraria.android.view.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;

import java.lang.reflect.Field;

public class ToolbarTransparent extends RelativeLayout {

    /**
     * This is the same object as this view: inflate with a non-null root attaches the layout to
     * that root and returns it, so lookups through toolbar search this view's children.
     */
    private ViewGroup toolbar;
    private Context mContext;
    private TextView tvCenterText;
    private ImageView rightImage;
    private ImageView rightImage2;
    private TextView tvRightText;
    private TextView tvLeftText;
    private ImageView ivBack;
    private RelativeLayout rlBack;
    private ImageView tvTitleRightImage;
    private LinearLayout llTitle;
    private LinearLayout root;
    private View splitLine;

    public ToolbarTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ToolbarTransparent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Both constructors run this, so every field below is assigned before any public method can be
     * called; a layout without one of these ids leaves that field null.
     */
    private void init() {
        toolbar = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.view_toolbar_transparent, this);
        root = (LinearLayout) toolbar.findViewById(R.id.root);
        tvCenterText = (TextView) toolbar.findViewById(R.id.tvCenterText);
        ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        rlBack = (RelativeLayout) toolbar.findViewById(R.id.llBack);
        rightImage = (ImageView) toolbar.findViewById(R.id.ivRightImage);
        rightImage2 = (ImageView) toolbar.findViewById(R.id.ivRightImage2);
        splitLine = toolbar.findViewById(R.id.splitLine);
        tvRightText = (TextView) toolbar.findViewById(R.id.tvRightText);
        tvLeftText = (TextView) toolbar.findViewById(R.id.tvLeftText);
        tvTitleRightImage = (ImageView) toolbar.findViewById(R.id.tvTitleRightImage);
        llTitle = (LinearLayout) toolbar.findViewById(R.id.llTitle);
    }

    /**
     * The top padding equals the status bar height, so the toolbar's content sits below the status
     * bar when the toolbar is drawn behind it; the other three paddings are reset to zero.
     */
    public void setRootPadding() {
        root.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * The internal status_bar_height dimension is read by reflection: the static field gives a
     * resource id, which getDimensionPixelSize turns into pixels for this device. Any failure on
     * the way (class or field not found, parsing, resource lookup) is caught, and the starting
     * value of 75 pixels is returned unchanged.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 75;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            Log.d("falied", "get status bar height fail");
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     *
     * @param title 页面标题
     */
    public void initCenterTitle(String title) {
        // A title that StringUtil.isEmpty reports as empty leaves the current text in place
        // instead of clearing it.
        if (!StringUtil.isEmpty(title)) {
            tvCenterText.setText(title);
        }
    }

    /**
     * 初始化标题右边图片
     * @param res
     */
    public void initTitleImage(int res) {
        tvTitleRightImage.setImageResource(res);
        tvTitleRightImage.setVisibility(VISIBLE);
    }

    /**
     * 设置标题右边的图片
     * @param res
     */
    public void setTitleImage(int res) {
        // Only the drawable is swapped and the view keeps its current visibility, so
        // initTitleImage is the call that also shows it.
        tvTitleRightImage.setImageResource(res);
    }

    /**
     * 标题的点击事件
     * @param click
     */
    public void setTitleOnClick(OnClickListener click) {
        // The listener goes on the whole title container, so taps on the text and on the title
        // image both reach it.
        llTitle.setOnClickListener(click);
    }

    /**
     *
     * @param title 页面标题
     */
    public void initCenterTitle(int title) {
        if (tvCenterText != null) {
            tvCenterText.setText(title);
        }
    }

    /**
     * The whole back area, not just the icon, calls the activity's onBackPressed when tapped, and
     * the listener holds that activity for as long as the toolbar lives.
     */
    public void initDefaultLeft(final Activity activity) {
        ivBack.setImageResource(R.mipmap.nav_back_white);
        rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Hiding the back icon switches the left side from icon to text; setOnLeftTextClick makes the
     * same switch, so either call alone shows the text.
     */
    public void setLeftText(String value) {
        tvLeftText.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        tvLeftText.setText(value);
    }

    public void setOnLeftTextClick(OnClickListener listener) {
        tvLeftText.setVisibility(VISIBLE);
        ivBack.setVisibility(GONE);
        tvLeftText.setOnClickListener(listener);
    }

    /**
     * 设置右边的点击事件
     * @param clickListener
     */
    public void setOnRightImageClickListener(OnClickListener clickListener) {
        if (rightImage != null) {
            rightImage.setOnClickListener(clickListener);
            rightImage.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右边第二个图片的点击事件
     * @param clickListener
     */
    public void setOnRightImage2ClickListener(OnClickListener clickListener) {
        if (rightImage2 != null) {
            rightImage2.setOnClickListener(clickListener);
            rightImage2.setVisibility(VISIBLE);
        }
    }

    public void initRight(int res) {
        if (rightImage != null) {
            rightImage.setImageResource(res);
            rightImage.setVisibility(VISIBLE);
        }
    }

    public void initRight2(int res2) {
        if (rightImage2 != null) {
            rightImage2.setImageResource(res2);
            rightImage2.setVisibility(VISIBLE);
        }
    }

    public void setIvBack(int resId) {
        ivBack.setImageResource(resId);
    }

    /**
     * The argument is a color resource id resolved through getResources().getColor, not a packed
     * color value; setLeftTextColor and setRightColor take the same kind of id.
     */
    public void setTitleTextColor(int color) {
        tvCenterText.setTextColor(getResources().getColor(color));
    }

    public void setLeftTextColor(int color) {
        tvLeftText.setTextColor(getResources().getColor(color));
    }

    public void setSplitLineVisible(boolean visible) {
        splitLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getRightText() {
        return tvRightText;
    }

    public void initRight(String value) {
        tvRightText.setText(value);
        tvRightText.setVisibility(VISIBLE);
    }

    public void initRight(int imageRes, int strRes) {

        // An id of zero or below skips that part, so initRight(image, 0) shows only the image and
        // leaves the right text as it was.
        if (imageRes > 0) {
            rightImage.setImageResource(imageRes);
            rightImage.setVisibility(VISIBLE);
        }

        if (strRes > 0) {
            tvRightText.setText(strRes);
            tvRightText.setVisibility(VISIBLE);
        }
    }

    public void initRight(int imageRes, int imageRes2, int strRes) {

        // The same rule applies to each of the three ids on its own; for example, initRight(0,
        // icon, 0) shows only the second image.
        if (imageRes > 0) {
            rightImage.setImageResource(imageRes);
            rightImage.setVisibility(VISIBLE);
        }
        if (imageRes2 > 0) {
            rightImage2.setImageResource(imageRes2);
            rightImage2.setVisibility(VISIBLE);
        }
        if (strRes > 0) {
            tvRightText.setText(strRes);
            tvRightText.setVisibility(VISIBLE);
        }
    }

    public void setRightTextVisibility(int visibility) {
        tvRightText.setVisibility(visibility);
    }

    public void setOnRightClickListener(OnClickListener clickListener) {
        tvRightText.setOnClickListener(clickListener);
    }

    public void setRightColor(int color) {
        tvRightText.setTextColor(getResources().getColor(color));
    }

    public void setTitleMaxEms() {
        // The title width is fixed at 5 ems and longer text is cut to one line ending in an
        // ellipsis; the overload below takes the width as an argument.
        tvCenterText.setEms(5);
        tvCenterText.setEllipsize(TextUtils.TruncateAt.END);
        tvCenterText.setMaxLines(1);
    }

    public void setTitleMaxEms(int number) {
        tvCenterText.setEms(number);
        tvCenterText.setEllipsize(TextUtils.TruncateAt.END);
        tvCenterText.setMaxLines(1);
    }

    public LinearLayout getLlTitle() {
        return llTitle;
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    public RelativeLayout getRlBack() {
        return rlBack;
    }
}
