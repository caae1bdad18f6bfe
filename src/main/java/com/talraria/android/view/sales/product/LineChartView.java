/*
 * Shows two values as a pair of bars with both values printed as formatted text. The second value
 * is the reference, and only the first bar's pixel height is set here, as its share of 79 dp.
 * initView does all the work: it relies on the child views bound by the LineChartView_ subclass
 * and on the context kept by the constructor for the dp conversion. The label setters skip empty
 * strings.
 */
package com.talraria.android.view.sales.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.helper.ViewHelper;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chart)
public class LineChartView extends LinearLayout {

    @ViewById
    LinearLayout llBackLine, llLine, llLineChartView;

    @ViewById
    View firstLineChart, secondLineChart;

    @ViewById
    TextView tvTitle, tvFirstChartDescribe, tvSecondChartDescribe, tvText1, tvText2;

    //第一根曲线值
    private double firstChart;

    //第二根曲线值
    private double secondChart;

    /**
     * The shorter constructors delegate with null attributes and style 0, so the context field is
     * always set.
     */
    public LineChartView(Context context) {
        this(context, null);
    }


    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * A first value above the second is clamped to the second. The second is stored as given, and
     * the height uses the same value: 30 and 120.7 display from 30.0 and 120.7, with the ratio
     * 30/120.7.
     */
    public void initView(double firstChart, double secondChart) {
        //第一条线值大于第二条线值，不合法
        if (firstChart > secondChart) {
            firstChart = secondChart;  //让第一条线和第二条线相等
        }

        this.firstChart = firstChart;
        this.secondChart = secondChart;

        //第一个曲线的高度
        double firstLineHeight;
        // A non-positive reference skips the division; the clamp above keeps the first value no
        // larger, so the bar gets the full 79 dp.
        if (secondChart <= 0) {
            int height = ViewHelper.dip2px(context, 79);
            firstLineHeight = height;
        } else {
            // Example: 50 and 200 give a quarter of 79 dp converted to pixels. A first value of 0
            // or below with a positive reference gives 0 or less, which the next check raises to
            // 1.
            firstLineHeight = ViewHelper.dip2px(context, 79) * firstChart / secondChart;
        }

        //高度最小为1
        if (firstLineHeight <= 0) {
            firstLineHeight = 1;
        }

        // The cast requires firstLineChart to sit directly inside a RelativeLayout in view_chart.
        // A positive height under 1 pixel is not raised and becomes 0 in the int cast.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) firstLineChart.getLayoutParams();
        rlp.height = (int) firstLineHeight;
        firstLineChart.setLayoutParams(rlp);

        String notarizationStr = StringUtil.formatDigital(this.secondChart);
        tvText1.setText(StringUtil.formatDigital(this.firstChart));
        tvText2.setText(notarizationStr);
    }

    public void setTitle(String tvTitle) {
        if (!StringUtil.isEmpty(tvTitle)) {
            this.tvTitle.setText(tvTitle);
        }
    }

    public void setFirstChartLabel(String firstChartLabel) {
        if (!StringUtil.isEmpty(firstChartLabel)) {
            this.tvFirstChartDescribe.setText(firstChartLabel);
        }
    }

    public void setSecondChartLabel(String tvSecondChartDescribe) {
        if (!StringUtil.isEmpty(tvSecondChartDescribe)) {
            this.tvSecondChartDescribe.setText(tvSecondChartDescribe);
        }
    }

}
