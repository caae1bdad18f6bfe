/*
 * Custom title bar that inflates view_toolbar into itself and caches its child views in init. Both
 * constructors call init, so every setter works right after construction. The left, centre and
 * right slots are set up by init methods that take resource ids and treat -1 as "hide". Click
 * handlers are attached directly or through wrappers that add a tap throttle or an unsaved-changes
 * prompt before going back.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.widget.DialogWrapper;

public class Toolbar extends RelativeLayout {

    /**
     * Inflating with this as root returns this Toolbar itself, so the lookups in init search its
     * own children.
     */
    private ViewGroup toolbar;
    private ImageView ivLeftImage1;
    private TextView tvLeftText2;
    private ImageView ivLeftImage3;
    private TextView tvCenterText1;
    private TextView tvCenterSubText;
    private ImageView ivCenterImage2;
    private LinearLayout llTitle;

    private RelativeLayout rlUndefineView;
    private ImageView ivRightImage1;
    private ImageView ivRightImage2;
    private TextView tvRightText2;

    private OnClickListener onLeftClickListener;
    /**
     * Read when a tap fires, not when it is set, through the wrapper installed in
     * setOnRightClickListener.
     */
    private OnClickListener onRightClickListener;
    private OnClickListener onSecondRightClickListener;
    private Context mContext;
    private FrameLayout flRightLayout;


    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }


    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        toolbar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_toolbar, this);

        ivLeftImage1 = (ImageView) toolbar.findViewById(R.id.ivLeftImage1);
        tvLeftText2 = (TextView) toolbar.findViewById(R.id.tvLeftText2);
        ivLeftImage3 = (ImageView) toolbar.findViewById(R.id.ivLeftImage3);

        tvCenterText1 = (TextView) toolbar.findViewById(R.id.tvCenterText1);
        tvCenterSubText = (TextView) toolbar.findViewById(R.id.tvCenterSubText);
        llTitle = (LinearLayout) toolbar.findViewById(R.id.llTitle);
        ivCenterImage2 = (ImageView) toolbar.findViewById(R.id.ivCenterImage2);

        ivRightImage1 = (ImageView) toolbar.findViewById(R.id.ivRightImage1);
        ivRightImage2 = (ImageView) toolbar.findViewById(R.id.ivRightImage2);
        tvRightText2 = (TextView) toolbar.findViewById(R.id.tvRightText2);

        rlUndefineView = (RelativeLayout) toolbar.findViewById(R.id.rlUndefineView);
        flRightLayout = (FrameLayout) toolbar.findViewById(R.id.flRightLayout);
    }

    /**
     * -1 hides a slot, and any other value is used as a resource id. For example,
     * initLeft(R.mipmap.nav_back, -1, -1) shows only the image. 0 is not treated as absent.
     */
    public void initLeft(int leftImage1, int leftText2, int leftImage3) {
        if (leftImage1 != -1) {
            ivLeftImage1.setImageResource(leftImage1);
            ivLeftImage1.setVisibility(View.VISIBLE);
        } else {
            ivLeftImage1.setVisibility(View.GONE);
        }
        if (leftText2 != -1) {
            tvLeftText2.setText(leftText2);
            tvLeftText2.setVisibility(View.VISIBLE);
        } else {
            tvLeftText2.setVisibility(View.GONE);
        }
        if (leftImage3 != -1) {
            ivLeftImage3.setImageResource(leftImage3);
            ivLeftImage3.setVisibility(View.VISIBLE);
        } else {
            ivLeftImage3.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the view without removing earlier children, so repeated calls stack views in the same
     * container.
     */
    public void initCenterLayout(View view) {
        rlUndefineView.addView(view);
    }

    public RelativeLayout getCenterLayout() {
        return rlUndefineView;
    }

    public void initCenter(int centerText1, int centerSubText) {
        if (centerText1 != -1) {
            tvCenterText1.setText(centerText1);
            tvCenterText1.setVisibility(View.VISIBLE);
        } else {
            tvCenterText1.setVisibility(View.GONE);
        }
        if (centerSubText != -1) {
            tvCenterSubText.setText(centerSubText);
            tvCenterSubText.setVisibility(View.VISIBLE);
        } else {
            tvCenterSubText.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-hide rule as the id overload, but null or empty strings hide the view, as
     * judged by StringUtil.isEmpty.
     */
    public void initCenter(String centerText1, String centerSubText) {
        if (!StringUtil.isEmpty(centerText1)) {
            tvCenterText1.setText(centerText1);
            tvCenterText1.setVisibility(View.VISIBLE);
        } else {
            tvCenterText1.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(centerSubText)) {
            tvCenterSubText.setText(centerSubText);
            tvCenterSubText.setVisibility(View.VISIBLE);
        } else {
            tvCenterSubText.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike initCenter, an empty title leaves the current text and visibility unchanged instead
     * of hiding it.
     */
    public void initCenterTitle(String title) {
        if (!StringUtil.isEmpty(title)) {
            tvCenterText1.setText(title);
            tvCenterText1.setVisibility(View.VISIBLE);
        }
    }

    public TextView getCenterTitleView() {
        return tvCenterText1;
    }

    /**
     * Shows the image as well. setTitleImage only swaps the drawable, so an image that was never
     * shown stays hidden.
     */
    public void initTitleImage(int imgId) {
        ivCenterImage2.setImageResource(imgId);
        ivCenterImage2.setVisibility(View.VISIBLE);
    }

    public void setTitleImage(int imgId) {
        ivCenterImage2.setImageResource(imgId);
    }

    /**
     * The listener goes on the whole title container, so taps on the text or the image both reach
     * it.
     */
    public void setTitleOnClick(OnClickListener onClick) {
        llTitle.setOnClickListener(onClick);
    }

    public void initRight(int rightImage1, int rightText2) {
        if (rightImage1 != -1) {
            ivRightImage1.setImageResource(rightImage1);
            ivRightImage1.setVisibility(View.VISIBLE);
        } else {
            ivRightImage1.setVisibility(View.GONE);
        }

        if (rightText2 != -1) {
            tvRightText2.setText(rightText2);
            tvRightText2.setVisibility(View.VISIBLE);
        } else {
            tvRightText2.setVisibility(View.GONE);
        }
    }

    /**
     * The second right image has its own init, so initRight never changes it.
     */
    public void initRightSecondImage(int rightSecondImage2) {
        if (rightSecondImage2 != -1) {
            ivRightImage2.setImageResource(rightSecondImage2);
            ivRightImage2.setVisibility(View.VISIBLE);
        } else {
            ivRightImage2.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first left image is touched. The left text and third image keep whatever initLeft
     * set.
     */
    public void initDefaultLeft(final Activity activity) {
        ivLeftImage1.setImageResource(R.mipmap.nav_back);
        ivLeftImage1.setVisibility(View.VISIBLE);
        ivLeftImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void initDefaultWhite(final Activity activity) {
        ivLeftImage1.setImageResource(R.mipmap.nav_back_white);
        ivLeftImage1.setVisibility(View.VISIBLE);
        ivLeftImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * A view keeps one click listener, so whichever of this, initDefaultLeft, setOnConfirmBack or
     * setOnLeftImageClickListener runs last wins.
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        this.onLeftClickListener = onClickListener;
        ivLeftImage1.setOnClickListener(onLeftClickListener);
    }

    public void setLeftImageVisibility(boolean visible) {
        ivLeftImage1.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void setOnRightClickListener(OnClickListener onClickListener) {
        Log.i("TAG", onClickListener == null ? "setOnRightClickListener" : onClickListener.toString());
        this.onRightClickListener = onClickListener;
        // The wrapper is installed even for a null listener. A tap then does nothing and does not
        // start the throttle.
        tvRightText2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener == null) {
                    return;
                }
                onRightClickListener.onClick(v);

                // block repeated taps for two seconds
                tvRightText2.setClickable(false);
                // Re-enabling is posted on the tapped view, so it runs 2000 ms later on the UI
                // thread.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvRightText2.setClickable(true);
                    }
                }, 2000);
            }
        });
    }

    public void setOnSecondRightImageClickListener(OnClickListener onClickListener) {
        this.onSecondRightClickListener = onClickListener;
        // The listener is read at tap time without a null check, so it must be non-null by the
        // time the image is tapped.
        ivRightImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondRightClickListener.onClick(v);
            }
        });
    }


    /**
     * The trimmed text is compared with originalContent as given. With original "abc", the text "
     * abc " goes straight back, while "abd" prompts. With an empty original, text made only of
     * spaces goes straight back.
     */
    public void setOnConfirmBack(final String originalContent, final EditText editText) {
        ivLeftImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText must have been created with an Activity context, or this cast
                // throws.
                final Activity activity = (Activity) editText.getContext();

                if (
                        (!StringUtil.isEmpty(originalContent) && !editText.getText().toString().trim().equals(originalContent))
                                || (StringUtil.isEmpty(originalContent) && editText.getText().toString().trim().length() > 0)
                        ) {
                    DialogWrapper.confirm(
                            activity, activity.getString(R.string.e_msg_back_tip_title), activity.getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Only the choice reported as 1 navigates back; any other
                                    // value does nothing here.
                                    switch (which) {
                                        case 1:
                                            activity.onBackPressed();
                                            break;
                                    }
                                }
                            }
                    );
                } else {
                    activity.onBackPressed();
                }
            }
        });
    }

    public ImageView getSecondRightImage() {
        return ivRightImage2;
    }

    public void setOnRightImageClickListener(OnClickListener onClickListener) {
        this.ivRightImage1.setOnClickListener(onClickListener);

    }

    public TextView getRightTextView2() {
        return this.tvRightText2;
    }

    public void setOnLeftImageClickListener(OnClickListener onClickListener) {
        this.ivLeftImage1.setOnClickListener(onClickListener);
    }

    public void setOnLeftTextClickListener(OnClickListener onClickListener) {
        this.tvLeftText2.setOnClickListener(onClickListener);
    }

    /**
     * The throttle's delayed runnable in setOnRightClickListener sets clickable to true
     * regardless, so a false set here within those 2000 ms is undone.
     */
    public void setRightClickable(boolean clickable) {
        tvRightText2.setClickable(clickable);
    }

    public ImageView getIvRightImage1() {
        return ivRightImage1;
    }

    public void setTitleMaxEms(int maxEms) {
        // A maxEms of 0 or less falls back to 5. The title is limited to one line and ellipsized
        // at the end.
        tvCenterText1.setMaxEms(maxEms <= 0 ? 5 : maxEms);
        tvCenterText1.setLines(1);
        tvCenterText1.setEllipsize(TextUtils.TruncateAt.END);
    }
}
