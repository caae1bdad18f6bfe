/*
 * Text field with a floating hint: a hint label above an EditViewWithDelete, an optional leading
 * icon, and a DynamicProgressBar used as an underline. Styled attributes supply the hint, text,
 * colours, size, animation duration, icon, underline visibility and input type. When the empty
 * field gains focus, reduce shows the hint, slides it up 20sp and shrinks it to multiple, filling
 * the bar to 100. When the empty field loses focus, expand reverses this, empties the bar and
 * hides the hint when the animation ends. Helpers read the trimmed text and test it against a
 * regex or a length range.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaterialTextField extends RelativeLayout {

    private Context context;
    private TextView hintTextView;
    private EditViewWithDelete etText;
    private DynamicProgressBar progressBar;
    private float materialWidth;
    private float materialHeight;


    public MaterialTextField(Context context) {
        this(context, null);
    }

    public MaterialTextField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // variables
    private float multiple = 0.7f;
    private String hint;
    /**
     * Animation length in milliseconds, 100 unless the styled attribute overrides it.
     */
    private long duration = 100;
    private float x = 0.0f;

    public MaterialTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        //读取XML文件传入的值


        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_material_text_field, this);
        hintTextView = (TextView) view.findViewById(R.id.textView);
        etText = (EditViewWithDelete) view.findViewById(R.id.editText);
        progressBar = (DynamicProgressBar) view.findViewById(R.id.progress);

        ImageView ivInputLogo = (ImageView) view.findViewById(R.id.ivInputLogo);
        // Attributes are read by position in the MaterialTextField styleable array, so the indices
        // must follow that array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialTextField);
        hint = ta.getString(4);
        //获取显示的文字字体大小
        int size = ViewUtil.px2sp(context, ta.getDimensionPixelSize(0, (int) getContext().getResources().getDimension(R.dimen.default_16sp)));
        int hintColor = ta.getColor(2, getResources().getColor(R.color.text_hint));
        int textColor = ta.getColor(1, getResources().getColor(R.color.text_black));

        String text = ta.getString(3);
        duration = ta.getInteger(6, (int) duration);
        Drawable drawable = ta.getDrawable(7);
        boolean showSplit = ta.getBoolean(8, false);
        int inputType = ta.getInteger(5, 1);
        // The TypedArray is recycled only after all values have been read.
        ta.recycle();
        //设置属性值

        hintTextView.setText(hint);

        hintTextView.setTextColor(hintColor);
        hintTextView.setTextSize(size);
        etText.setHintTextColor(hintColor);
        etText.setText(text);
        etText.setTextColor(textColor);
        etText.setTextSize(size);

        if(drawable != null){
            ivInputLogo.setVisibility(View.VISIBLE);
            ivInputLogo.setImageDrawable(drawable);
        }else{
            ivInputLogo.setVisibility(View.GONE);
        }
        //是否显示下方的分割线
        progressBar.setVisibility(showSplit ? View.VISIBLE : View.GONE);
        //设置输入的类别
        etText.setInputType(inputType);
        // Prefilled text starts with the hint raised so it does not sit over the text.
        if (!StringUtil.isEmpty(etText.getText().toString())) {
            this.reduce();
        }
        etText.setOnFocusListtener(new EditViewWithDelete.OnFocusListener() {
            @Override
            public void onFocus(boolean hasFocus) {
                // Focus changes animate only while the field is empty; once it has text, the hint
                // stays raised.
                if(StringUtil.isEmpty(etText.getText().toString()))
                    if (hasFocus) {
                        reduce();
                    } else {
                        expand();
                    }
            }
        });
    }

    private void reduce() {
        hintTextView.setVisibility(View.VISIBLE);
        progressBar.setReadProgress(100);
        // The pivot is at (0,0), so the hint shrinks toward its top-left corner while moving up.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, multiple, 1f, multiple, 0.0f, 0.0f);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -ViewUtil.sp2px(context, 20));
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);

        animationSet.setDuration(duration);
        // fillAfter keeps the hint drawn at its end position, because a view animation does not
        // move the view itself.
        animationSet.setFillAfter(true);
        hintTextView.startAnimation(animationSet);
    }

    private void expand() {
        progressBar.setReadProgress(0);
        ScaleAnimation scaleAnimation = new ScaleAnimation(multiple, 1f, multiple, 1f, 0.0f, 0.0f);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only after the animation ends, so the hint stays visible while it moves
                // back down.
                hintTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AnimationSet animationSet = new AnimationSet(true);
        // Starts from the raised offset of 20sp and returns to 0, mirroring reduce.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -ViewUtil.sp2px(context, 20), 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(duration);
        animationSet.setFillAfter(true);
        hintTextView.startAnimation(animationSet);
    }

    /**
     * 返回輸入框中的內容
     */
    public String getTextValue() {
        return etText.getText().toString().trim();
    }

    /**
     * 监听文本改变事件
     *
     * @param listener
     */
    public void setOnTextChangeListener(EditViewWithDelete.OnTextChangedListener listener) {
        etText.setOnTextChangedListener(listener);
    }

    /**
     * 正则表达式是否匹配
     *
     * @param regex 正则
     */
    public boolean setPattern(String regex) {
        // A blank regex returns false instead of compiling an empty pattern.
        if (regex.trim().isEmpty()) {
            return false;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(etText.getText().toString().trim());
        // matches() needs the whole trimmed text to fit the pattern, not just a substring.
        return matcher.matches();
    }

    /**
     * 判断长度。
     *
     * @return -1 小于min  0 处于min和max之间 1大于max
     */
    public int matcherLength(int min, int max) {
        // Both bounds are inclusive; with min 2 and max 5, "a" gives -1, "abc" gives 0 and
        // "abcdef" gives 1.
        if (etText.getText().toString().trim().length() < min) {
            return -1;
        } else if (etText.getText().toString().trim().length() > max) {
            return 1;
        } else {
            return 0;
        }
    }

    public EditViewWithDelete getEditView() {
        return etText;
    }

    public void setValue(String content) {
        this.etText.setText(content);
        // reduce runs whatever the content is, so the hint is raised even when empty content is
        // set.
        this.reduce();
    }

}
