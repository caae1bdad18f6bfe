/*
 * Formats strings and numbers for display and builds HTML-coloured text for Android views. Numeric
 * parsers return -1 when parsing fails, and the ten-thousand formatters shorten large amounts with
 * a unit suffix. All coloured output goes through the four-argument coloredValue or
 * coloredDefaultValue. These turn a colour resource into a #RRGGBB font tag and parse it with
 * Html.fromHtml, reading resources from the application singleton, so they need that singleton to
 * exist.
 */
package com.talraria.android.helper;

import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class StringUtil {
    public static boolean isNotNullOrEmpty(String value) {
        return !isEmpty(value) && !value.equals("null");
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.trim().isEmpty());
    }


    /**
     * Any parse failure, including null or non-numeric text, leaves the result at -1.
     */
    public static long StringToLong(String temp) {
        long p = -1;
        try {
            p = Long.valueOf(temp);
        } catch (Exception ex) {
        }
        return p;
    }

    /**
     * Like StringToLong, failures return -1.
     */
    public static Float StringToFloat(String temp) {
        Float p = -1F;
        try {
            p = Float.valueOf(temp);
        } catch (Exception ex) {
        }
        return p;
    }

    /**
     * Parses as a double and then rounds through the "#00" pattern, so "3.6" formats to "04" and
     * returns 4. The pattern only sets a minimum of two digits. Failures return -1.
     */
    public static Integer StringToInt(String temp) {
        int p = -1;
        try {
            DecimalFormat df = new DecimalFormat("#00");
            p = Integer.valueOf(df.format(Double.valueOf(temp)));
        } catch (Exception ex) {
            return p;
        }
        return p;
    }

    public static String formatString(String data) {
        return isEmpty(data) ? "" : data;
    }

    public static String formatStringWithDefault(String data, String defaultStr) {
        return !isEmpty(data) ? data : defaultStr;
    }

    /**
     * Integer division drops the remainder, so 25000.7 gives "2" plus the ten-thousand suffix.
     * Positive values below 10000 keep two decimals plus the currency suffix. Zero and negatives
     * give "0".
     */
    public static String formatTenThousand(float data) {
        String s = "";
        if (data >= 10000) {
            s = (long) data / 10000L + "万";
        } else if (data > 0) {
            s = formatDigital(data) + "元";
        } else {
            s = "0";
        }
        return s;
    }


    /**
     * Same thresholds, but amounts under 10000 are truncated to whole numbers, and the currency
     * suffix is added only when isMoney is set.
     */
    public static String formatTenThousand(float data, boolean isMoney) {
        String s = "";
        if (data >= 10000) {
            s = (long) data / 10000L + "万";
        } else if (data > 0) {
            s = (long) data + (isMoney ? "元" : "");
        } else {
            s = "0";
        }
        return s;
    }

    public static String formatTenThousand(double data) {
        String s = "";
        if (data >= 10000) {
            s = (long) data / 10000L + "万";
        } else if (data > 0) {
            s = formatDigital(data) + "元";
        } else {
            s = "0.0";
        }
        return s;
    }

    public static String formatTenThousand(int data) {
        String s;
        if (data <= 0)
            s = "0";
        else if (data >= 10000)
            s = data / 10000 + "万";
        else
            s = data + "元";
        return s;
    }

    public static String formatTenThousandUnit(int data) {
        String s;
        if (data <= 0)
            s = "0";
        else if (data >= 10000)
            s = data / 10000 + "万";
        else
            s = data + "";
        return s;
    }

    public static String formatTenThoussnd(long data) {
        String s;
        if (data <= 0)
            s = "0";
        else if (data >= 10000)
            s = data / 10000 + "万";
        else
            s = data + "元";
        return s;
    }

    /**
     * Appends a percent sign and picks the colour from the sign: a leading "-" gives green,
     * anything else red. Empty input gives "--".
     */
    public static CharSequence redColorValue(String data) {
        CharSequence charSequence;
        if (isEmpty(data)) {
            charSequence = "--";
        } else {
            data += "%";
            charSequence = coloredValue(null, data, data.startsWith("-") ?
                    R.color.common_green : R.color.common_red, null);
        }
        return charSequence;
    }

    /**
     * Picks the largest unit the value reaches. Values over 100 in that unit drop the decimal, so
     * 153600 gives "150 KB" and 1536 gives "1.5 KB". Zero and negative sizes fall to the last
     * branch, e.g. "0 B".
     */
    public static String size(int size) {
        long b = 1;
        long kb = b * 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        String hrSize;

        if (size >= gb) {
            hrSize = String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float value = (float) size / mb;
            hrSize = String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        } else if (size >= kb) {
            float value = (float) size / kb;
            hrSize = String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        } else if (size >= b) {
            float value = (float) size / b;
            hrSize = String.format(value > 100 ? "%.0f B" : "%.1f B", value);
        } else {
            hrSize = String.format("%d B", size);
        }

        return hrSize;
    }

    public static CharSequence coloredValue(String data, @ColorRes int color) {
        return coloredValue(null, data, color);
    }

    public static CharSequence coloredValue(@StringRes int tips, String data, @ColorRes int color) {
        return coloredValue(CyvaToApplication_.getInstance().getString(tips), data, color, null);
    }

    public static CharSequence coloredValue(@StringRes int tips, String data, @ColorRes int color, String ensure) {
        return coloredValue(CyvaToApplication_.getInstance().getString(tips), data, color, ensure);
    }


    public static CharSequence coloredValue(String tips, String data, @ColorRes int color) {
        return coloredValue(tips, data, color, null);
    }

    /**
     * Empty input or a bare dash placeholder gives the tips text followed by "--" as plain text.
     * Any data containing the substring "0.00" is returned uncoloured. Otherwise the optional
     * ensure text is appended to tips, and only data is wrapped in the font tag.
     */
    public static CharSequence coloredValue(String tips, String data, @ColorRes int color, String ensure) {
        CharSequence charSequence = data;
        if (isEmpty(data) || data.equals("-") || data.equals("--")) {
            data = (isEmpty(tips) ? "" : tips) + "--";
            charSequence = data;
        } else {
            if (!data.contains("0.00")) {
                // getColor returns ARGB. An opaque colour such as 0xFFE53935 becomes "#ffe53935",
                // nine characters, and removing the "ff" alpha leaves "#e53935" for the font tag.
                String colorStr = "#" + Integer.toHexString(CyvaToApplication_.getInstance().getResources().getColor(color));
                if (colorStr.length() == 9) {
                    colorStr = colorStr.replace("#ff", "#");
                }
                if (!isEmpty(ensure)) {
                    tips = (isEmpty(tips) ? "" : tips) + ensure;
                }
                data = (isEmpty(tips) ? "" : tips) + "<font color='" + colorStr + "'>" + data + "</font>";
                charSequence = Html.fromHtml(data);
            }
        }
        return charSequence;
    }

    /**
     * Same as coloredValue but without the "0.00" exemption. In the placeholder case, ensure is
     * added only when tips is non-empty.
     */
    public static CharSequence coloredDefaultValue(String tips, String data, @ColorRes int color, String ensure) {
        CharSequence charSequence = data;
        if (isEmpty(data) || data.equals("-") || data.equals("--")) {
            data = (isEmpty(tips) ? "" : tips + (ensure == null ? "" : ensure)) + "--";
            charSequence = data;
        } else {
            String colorStr = "#" + Integer.toHexString(CyvaToApplication_.getInstance().getResources().getColor(color));
            if (colorStr.length() == 9) {
                colorStr = colorStr.replace("#ff", "#");
            }
            if (!isEmpty(ensure)) {
                tips = (isEmpty(tips) ? "" : tips) + ensure;
            }
            data = (isEmpty(tips) ? "" : tips) + "<font color='" + colorStr + "'>" + data + "</font>";
            charSequence = Html.fromHtml(data);
        }
        return charSequence;
    }

    public static CharSequence coloredStockValue(String data) {
        return coloredStockValue(null, data, null);
    }

    /**
     * The placeholder check happens here before any colour lookup. Otherwise a leading minus picks
     * green and anything else red.
     */
    public static CharSequence coloredStockValue(String tips, String data, String ensure) {
        CharSequence result;
        if (isEmpty(data) || data.equals("-") || data.equals("--")) {
            tips = (isEmpty(tips) ? "" : tips) + "--";
            result = tips;
        } else {
            @ColorRes int color = data.startsWith("-") ?
                    R.color.common_green : R.color.common_red;
            result = coloredValue(tips, data, color, ensure);
        }
        return result;
    }


    public static CharSequence coloredStockValueByDefault(@StringRes int tips, String data, String ensure) {
        return coloredDefaultValue(CyvaToApplication_.getInstance().getString(tips), data, R.color.black, ensure);
    }

    /**
     * Parses the value's toString as a double, so non-numeric text makes Double.valueOf throw.
     * Null gives "". Output always has two decimals, e.g. 3 becomes "3.00".
     */
    public static String formatDigital(Object value) {
        String result = "";
        if (value == null)
            return result;
        else {
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(Double.valueOf(value.toString()));
            return result;
        }
    }

    public static String formatDigital(Float value) {
        String result = "";
        if (value == null)
            return result;
        else {
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(value);
            return result;
        }
    }

    /**
     * Rounds to a whole number with no decimals. Null gives "".
     */
    public static String format2Int(Float value) {
        String result = "";
        if (value == null)
            return result;
        else {
            DecimalFormat df = new DecimalFormat("#0");
            result = df.format(value);
            return result;
        }
    }

    public static String format2Int(Integer value) {
        String result = "";
        if (value == null)
            return result;
        else {
            DecimalFormat df = new DecimalFormat("#0");
            result = df.format(value);
            return result;
        }
    }

    public static String formatDigital(Long value) {
        String result = "";
        if (value == null)
            return result;
        else {
            DecimalFormat df = new DecimalFormat("#0.00");
            result = df.format(value);
            return result;
        }
    }


    public static int stringToInt(String color, int defaultColor) {
        int result = 0;
        if (!isEmpty(color) && color.startsWith("#"))
            color.substring(1, color.length());
        return result;
    }

    public static String formatProductColor(String value) {
        return isEmpty(value) ? "#6facf6" : value;
    }

    public static String removeDomain(String value) {
        if (isNotNullOrEmpty(value) && value.startsWith("http://"))
            value = value.substring(value.indexOf("/", "http://".length()) + 1, value.length());
        return value;
    }

    /**
     * Values at or below the threshold count as absent, e.g. (5, 5) gives "".
     */
    public static String integer2String(Integer value, Integer defaultValue) {
        return (value == null || value <= defaultValue) ? "" : value + "";
    }

    /**
     * Prefixes before only for positive values. Zero, negatives and null give "".
     */
    public static String integer2String(Integer value, String before) {
        int minValue = 0;
        String temp = integer2String(value, minValue);
        return !isEmpty(temp) ? before + temp : "";
    }

    /**
     * A null operand counts as zero. The sum uses plain int arithmetic.
     */
    public static int add(Integer value, Integer addValue) {
        int result = 0;
        if (value == null && addValue == null)
            return result;
        if (value != null && addValue == null)
            result = value;
        else if (value != null && addValue != null)
            result = value + addValue;
        else if (value == null && addValue != null)
            result = addValue;
        return result;
    }


    /**
     * Every occurrence of replace inside origin is wrapped in the font tag before HTML parsing.
     * origin must not be null.
     */
    public static Spanned addColor(String origin, String replace, @ColorRes int colorId) {
        String color = formatHtmlColor(replace, colorId);
        origin = origin.replace(replace, color);
        return Html.fromHtml(origin);
    }

    public static String formatHtmlColor(String replace, @ColorRes int colorId) {
        String colorStr = "#" + Integer.toHexString(CyvaToApplication_.getInstance().getResources().getColor(colorId));
        if (colorStr.length() == 9) {
            colorStr = colorStr.replace("#ff", "#");
        }
        return "<font color='" + colorStr + "'>" + replace + "</font>";
    }

    /**
     * Null or empty lists are returned as the same reference. Otherwise each tag is cut to width
     * pixels at a fixed text size of 16, with an end ellipsis, into a new list. A width of 0 or
     * less becomes 100.
     */
    public static ArrayList<String> setEllipsize(ArrayList<String> tagList, float width) {
        ArrayList<String> result = tagList;
        if (tagList != null && tagList.size() > 0) {
            if (width <= 0)
                width = 100;
            Paint paint = new Paint();
            paint.setTextSize(16);
            result = new ArrayList<>();
            for (String tag : tagList) {
                result.add(TextUtils.ellipsize(tag, new TextPaint(paint), width, TextUtils.TruncateAt.END).toString());
            }
        }
        return result;
    }

    /**
     * Non-positive input gives 0. Rounding half-up applies to the exact binary value of d, so
     * 1.005, stored slightly below that value, becomes 1.0.
     */
    public  static double format(double d) {
        double x = 0;
        if (d > 0) {
            BigDecimal b = new BigDecimal(d);
            BigDecimal bNum = b.setScale(2, BigDecimal.ROUND_HALF_UP);
            x = bNum.doubleValue();
        }
        return x;
    }
}
