/*
 * Compound input row inflated from one layout, holding a title, an EditViewWithDelete and a split
 * line, configured from indexed attributes. Accessors expose the inner views, and getContent,
 * setPattern and matcherLength work on the trimmed input text.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditViewWithTitle extends RelativeLayout {

    private TextView mTitleTextView;
    private EditViewWithDelete mEditView;
    private View splitLine;

    public EditViewWithTitle(Context context) {
        this(context, null);
    }

    public EditViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public EditViewWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout as children, so view is this layout
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_editview_with_title, this);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.EditViewWithTitle);
        // Attribute indexes: 0 is the input type (default 1); 1 to 3 are the title, text and hint
        // colors; 4 and 5 are the title and text sizes; 6 to 8 are the title, content and hint
        // strings.
        String title = tArray.getString(6);
        String content = tArray.getString(7);
        String hint = tArray.getString(8);
        int titleColor = tArray.getColor(1, getResources().getColor(R.color.text_gray));
        int editColor = tArray.getColor(2, getResources().getColor(R.color.text_gray));
        int hintColor = tArray.getColor(3, getResources().getColor(R.color.text_hint));
        // The pixel size goes through ViewUtil.px2sp because setTextSize(float) reads its argument
        // as sp.
        int titleSize = ViewUtil.px2sp(context, tArray.getDimensionPixelSize(4, (int)context.getResources().getDimension(R.dimen.default_16sp)));
        int editSize = ViewUtil.px2sp(context, tArray.getDimensionPixelSize(5, (int)context.getResources().getDimension(R.dimen.default_14sp)));
        int inputType = tArray.getInteger(0, 1);
        tArray.recycle();
        mTitleTextView = (TextView)view.findViewById(R.id.title);
        mEditView = (EditViewWithDelete)view.findViewById(R.id.mEditView);
        splitLine = view.findViewById(R.id.splitLine);

        mTitleTextView.setText(title);
        mTitleTextView.setTextColor(titleColor);
        mTitleTextView.setTextSize(titleSize);
        mEditView.setText(content);
        mEditView.setTextColor(editColor);
        mEditView.setHint(hint);
        mEditView.setHintTextColor(hintColor);
        mEditView.setTextSize(editSize);
        mEditView.setInputType(inputType);
    }

    public TextView getTitleView() {
        return mTitleTextView;
    }

    public EditViewWithDelete getEditView() {
        return mEditView;
    }

    public String getContent() {
        return mEditView != null ? mEditView.getText().toString().trim() : "";
    }

    /**
     * A blank regex always passes; otherwise the whole trimmed text must match. For example, \d{6}
     * accepts " 123456 " but not "1234567". A null regex throws, and an invalid one throws
     * PatternSyntaxException.
     */
    public boolean setPattern(String regex) {
        boolean result;
        if (regex.trim().isEmpty()) {
            result = true;
        } else {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(mEditView.getText().toString().trim());
            result = matcher.matches();
        }
        return result;
    }

    /**
     * Compares the trimmed length with an inclusive range. With min 6 and max 12, "abc" gives -1,
     * 13 characters give 1, and 6 to 12 characters give 0.
     */
    public int matcherLength(int min, int max) {
        return mEditView.getText().toString().trim().length() < min ? -1
                : mEditView.getText().toString().trim().length() > max ? 1
                : 0;
    }

    public void showSplit(boolean show) {
        // GONE also frees the line's space in the layout.
        splitLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnTextChangeListener(EditViewWithDelete.OnTextChangedListener onTextChangeListener) {
        mEditView.setOnTextChangedListener(onTextChangeListener);
    }
}
