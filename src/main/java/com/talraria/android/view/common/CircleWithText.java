/*
 * Custom view that draws a status marker: an outlined ring of outRadius with a filled disc of
 * innerRadius inside it, and a line of status text below. onMeasure sizes the view from the text
 * bounds and the ring diameter and stores the circle center in circleX and circleY. onDraw reads
 * those values, so drawing relies on an earlier measure pass. The Status value picks between the
 * normal and finished color pairs, and AlignType places the circle and the text at the left,
 * center or right.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CircleWithText extends View {
    private int defaultCircleColor = 0xFF2E8B57;
    private int finishedColor = 0xFF696969;
    private int statusTextColor = 0xFF696969;
    private int finishedTextColor = Color.GREEN;
    private int innerRadius = 20; // 内半径
    private int outRadius = 30; // 外圆半径
    private int statusTextSize = 32;

    private String statusText = "待付款";
    private int marginBetweenTextAndCircle = 5;

    private AlignType mAlignType = AlignType.CENTER; // 显示样式. 默认居中
    private Status currentStatus = Status.NORMAL; // 当前状态

    private Paint mPaint;
    private Rect mTextRect;
    private int mWidth, mHeight;
    private int textWidth, textHeight;
    private int circleX, circleY;

    /**
     * statusText must be non-null, because init measures it with length().
     */
    public CircleWithText(Context context, String statusText, int defaultCircleColor, int finishedColor, int statusTextColor, int finishedTextColor, int innerRadius, int outRadius, int statusTextSize, int marginBetweenTextAndCircle) {
        super(context);
        this.statusText = statusText;
        this.defaultCircleColor = defaultCircleColor;
        this.finishedColor = finishedColor;
        this.statusTextColor = statusTextColor;
        this.finishedTextColor = finishedTextColor;
        this.innerRadius = innerRadius;
        this.outRadius = outRadius;
        this.statusTextSize = statusTextSize;
        this.marginBetweenTextAndCircle = marginBetweenTextAndCircle;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public CircleWithText(Context context) {
        this(context, null);
    }

    public CircleWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go to View but are not read into the fields, so the declared defaults apply, including
     * the default status text.
     */
    public CircleWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Sets up a paint at statusTextSize and fills mTextRect with the text bounds, which onDraw
     * uses for the text baseline.
     */
    private void init() {
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint = new Paint();
        mPaint.setTextSize(statusTextSize);
        // 获取尺寸
        mTextRect = new Rect();
        mPaint.getTextBounds(statusText, 0, statusText.length(), mTextRect);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Starts from the sizes in the parent's specs and only grows them. Width becomes the
        // larger of that size and the padded text width, and height the larger of that size and
        // contentHeight.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        /**
         * 圆的直径 + 文字的高度 + 两者间间距即为整个View的高度
         */
        // 测量宽
        mPaint.setTextSize(statusTextSize);
        mPaint.getTextBounds(statusText, 0, statusText.length(), mTextRect);
        float textWidth = mTextRect.width();

        this.textWidth = (int) (getPaddingLeft() + textWidth + getPaddingRight());
        textHeight = mHeight - outRadius * 2;

        mWidth = this.textWidth < mWidth ? mWidth : this.textWidth;

        // 测量高
        mPaint.setTextSize(statusTextSize);
        mPaint.getTextBounds(statusText, 0, statusText.length(), mTextRect);
        float textHeight = mTextRect.height();

        this.textHeight = (int) (getPaddingTop() + textHeight + getPaddingBottom());

        // Ring diameter plus padded text height plus margin plus 6. For example, outRadius 30,
        // text 20 px high, no padding and margin 5 give 60 + 20 + 5 + 6 = 91.
        int contentHeight = outRadius * 2 + this.textHeight + marginBetweenTextAndCircle + 6;
        mHeight = contentHeight < mHeight ? mHeight : contentHeight;

        /**
         * 确定圆心和位置
         */
        // 获取圆心X坐标
        if (mAlignType == AlignType.CENTER) {
            // For a 200 px width and outRadius 30, CENTER gives 100, LEFT gives 32 and RIGHT gives
            // 200 - 30 - 2 = 168.
            circleX = mWidth / 2;
        } else if (mAlignType == AlignType.LEFT) {
            circleX = outRadius + 2;
        } else if (mAlignType == AlignType.RIGHT) {
            circleX = mWidth - outRadius - 2;
        }
        // 获取圆心Y坐标
        if (contentHeight < mHeight) {
            // A view taller than its content centers the block vertically: height 120 and
            // contentHeight 91 give (120 - 91) / 2 + 30 = 44. Otherwise circleY is just outRadius.
            circleY = (mHeight - contentHeight) / 2 + outRadius;
        } else {
            circleY = outRadius;
        }


        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(getCircleColorByStatus());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        // Both shapes are drawn 4 px below circleY, so getCenter reports a point 4 px above the
        // drawn center.
        canvas.drawCircle(circleX, circleY + 4, outRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(circleX, circleY + 4, innerRadius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(getTextColorByStatus());
        mPaint.setTextSize(statusTextSize);

        int x = 0;
        if (mAlignType == AlignType.LEFT) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            x = 0;
        } else if (mAlignType == AlignType.RIGHT) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = mWidth;
        } else {
            mPaint.setTextAlign(Paint.Align.LEFT);
            // textWidth includes the horizontal padding, so a width of 200 and a textWidth of 80
            // put the text's left edge at 60.
            x = (mWidth - textWidth) / 2;
        }
        // The baseline sits below the ring by the measured text height plus the margin.
        canvas.drawText(
                statusText,
                x,
                circleY + outRadius + mTextRect.height() + marginBetweenTextAndCircle,
                mPaint);

    }

    private int getCircleColorByStatus() {
        return Status.NORMAL == currentStatus ? defaultCircleColor : finishedColor;
    }

    private int getTextColorByStatus() {
        return Status.NORMAL == currentStatus ? statusTextColor : finishedTextColor;
    }

    public void setStatus(Status status) {
        this.currentStatus = status;
        invalidate();
    }

    public void setAlignType(AlignType alignType) {
        this.mAlignType = alignType;
        invalidate();
    }

    /**
     * Returns the center from the last onMeasure; both values are 0 before the first measure pass.
     */
    public int[] getCenter() {
        return new int[]{circleX, circleY};
    }

    public enum Status {
        NORMAL, FINISHED
    }

    public enum AlignType {
        LEFT, CENTER, RIGHT
    }


}
