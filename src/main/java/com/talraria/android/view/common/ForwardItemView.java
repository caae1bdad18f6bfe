/*
 * Settings-style row built from one layout: left text with an optional sub-text, right text with a
 * hint, a right image, a content image and a center container. The constructor reads indexed
 * attributes and applies them, and the setters change single parts afterward. When the right image
 * is hidden, the right text is re-anchored to the parent's right edge and its padding is reduced.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;

public class ForwardItemView extends RelativeLayout {

    private TextView tvLeftText;
    private TextView tvRightText;
    private TextView tvSubLeftText;
    private RelativeLayout rlCenterView;
    private RelativeLayout layoutConfigItem;

    private ImageView ivRightImage;
    private ImageView ivContentImage;

    public ForwardItemView(Context context) {
        this(context, null);
    }

    public ForwardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForwardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute indexes: 0 is the left text; 1 the sub-left text; 2 sub-left visibility
        // (hidden by default); 3 the right text; 4 the right image; 5 right image visibility
        // (shown by default); 6 the right hint.
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.ForwardItemViewAttr);

        String leftTextView = tArray.getString(0);
        String subLeftText = tArray.getString(1);
        boolean subLeftTextVisibility = tArray.getBoolean(2, false);
        String rightTextView = tArray.getString(3);
        Drawable rightImage = tArray.getDrawable(4);
        boolean rightImageVisibility = tArray.getBoolean(5, true);
        String rightHint = tArray.getString(6);

        tArray.recycle();
        // Inflating with this as the root returns this view, so layoutConfigItem and
        // getLayoutConfigItem refer to the row itself.
        layoutConfigItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_config_item, this);

        tvLeftText = (TextView)layoutConfigItem.findViewById(R.id.tvLeftText);
        tvSubLeftText = (TextView)layoutConfigItem.findViewById(R.id.tvSubLeftText);
        tvRightText = (TextView)layoutConfigItem.findViewById(R.id.tvRightText);
        ivRightImage = (ImageView)layoutConfigItem.findViewById(R.id.ivRightImage);
        ivContentImage = (ImageView)layoutConfigItem.findViewById(R.id.ivContentImage);
        rlCenterView = (RelativeLayout)layoutConfigItem.findViewById(R.id.rlCenterView);


        tvLeftText.setText(leftTextView);
        tvSubLeftText.setText(subLeftText);
        tvSubLeftText.setVisibility(subLeftTextVisibility ? VISIBLE : GONE);
        tvRightText.setText(rightTextView);
        tvRightText.setHint(rightHint);
        // Without a right image attribute, R.mipmap.view_all is shown.
        ivRightImage.setImageDrawable(rightImage == null ? getResources().getDrawable(R.mipmap.view_all) : rightImage);
        ivRightImage.setVisibility(rightImageVisibility ? VISIBLE : GONE);
        // With the image hidden, the right text is aligned to the parent's right and loses only
        // its right padding.
        if(!rightImageVisibility) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvRightText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvRightText.setLayoutParams(layoutParams);
            tvRightText.setPadding(tvRightText.getPaddingLeft(), tvRightText.getPaddingTop(), 0, tvRightText.getPaddingBottom());
        }
    }

    public void setRightText(int resId){
        tvRightText.setText(resId);
    }

    public void setRightHint(int resId){
        tvRightText.setHint(resId);
    }

    public void setRightText(String res){
        tvRightText.setText(res);
    }

    public void setTvRightHint(String res){
        tvRightText.setHint(res);
    }

    public String getRightText() {
        return tvRightText.getText().toString();
    }

    public TextView getRightTextView() {
        return tvRightText;
    }

    public TextView getLeftTextView() {
        return tvLeftText;
    }

    public void setLeftText(int resId){
        tvLeftText.setText(resId);
    }

    /**
     * Also makes the sub-text visible, even if the attribute hid it.
     */
    public void setSubleftText(String res){
        tvSubLeftText.setText(res);
        tvSubLeftText.setVisibility(VISIBLE);
    }

    public void setLeftText(String res){
        tvLeftText.setText(res);
    }

    public void setRightImage(int resId){
        // Resource id 0 puts an empty ColorDrawable in place, which clears the picture while the
        // view keeps its visibility and click listener.
        if(resId == 0){
            ivRightImage.setImageDrawable(new ColorDrawable());
        }else {
            ivRightImage.setImageResource(resId);
        }
    }

    public void setContentImage(int resId){
        ivContentImage.setImageResource(resId);
    }

    /**
     * The listener goes on the right image only, and it stays attached when the image is blanked
     * with setRightImage(0).
     */
    public void setOnRightImageClickListener(View.OnClickListener onRightImageClickListener) {
        ivRightImage.setOnClickListener(onRightImageClickListener);
    }

    /**
     * Runtime version of the hidden-image layout; unlike the constructor path, it clears all four
     * paddings of the right text.
     */
    public void hiddenRightImage() {

        ivRightImage.setVisibility(GONE);
        LayoutParams params = (LayoutParams) tvRightText.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvRightText.setLayoutParams(params);
        tvRightText.setPadding(0, 0, 0, 0);
    }

    public RelativeLayout getCenterView(){
        return rlCenterView;
    }

    public RelativeLayout getLayoutConfigItem() {
        return layoutConfigItem;
    }
}
