/*
 * Static date and time helpers that work on epoch milliseconds in the device's default time zone.
 * They format values with SimpleDateFormat, parsing "yyyy-MM-dd HH:mm:ss" text, and shift dates by
 * days, months or years through Calendar. They also build a duration text and test whether a time
 * falls in a recent window. The formatters return "--" for zero, negative or null input.
 * ComparatorCustomer uses getMonth for its birthday ordering.
 */
package com.talraria.android.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    /**
     * Turns a duration in milliseconds into day, hour, minute and second parts, ending with one of
     * two suffixes chosen by isStart. The value is first cut to whole seconds by long division.
     * Example: 90061000 gives 90061 s, hence 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 1
     * second. Each unit is printed whenever its fraction is positive, so 5000 gives "0天0时0分5秒"
     * plus the suffix. Values from 1 to 999 give an empty string, and values of 0 or less return
     * end unchanged.
     */
    public static String timeAgo(long value, String end, boolean isStart) {
        if (value > 0) {
            double second = (value / 1000);
            double mi = second / 60;
            double hour = mi / 60;
            double day = hour / 24;
            StringBuilder sb = new StringBuilder();
            if (day > 0) {
                sb.append((int) day + "天");
            }
            if (hour > 0 || day > 0) {
                sb.append((int) hour % 24 + "时");
            }
            if (mi > 0 || hour > 0 || day > 0) {
                sb.append((int) mi % 60 + "分");
            }
            if (second > 0 || mi > 0 || hour > 0 || day > 0) {
                sb.append((int) second % 60 + "秒" + (isStart ? "开始" : "结束"));
            }
            end = sb.toString();
        }
        return end;
    }

    /**
     * Formats as "yyyy-MM-dd HH:mm" in the default time zone, or gives "--" when the value is 0 or
     * negative.
     */
    public static String dateFormat(long value) {
        String dateString = "--";
        if (value > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateString = dateFormat.format(value);
        }
        return dateString;
    }

    public static String dateFormat(Long value) {
        String dateString = "--";
        if (value != null && value > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateString = dateFormat.format(value);
        }
        return dateString;
    }

    /**
     * Date-only form of dateFormat; null, 0 or negative values give "--".
     */
    public static String dateFormatYMD(Long value) {
        String dateString = "--";
        if (value != null && value > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateString = dateFormat.format(value);
        }
        return dateString;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to give 1–12.
     */
    public static int getMonth(Long value) {
        if (value == null) return -1;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(value);
        return instance.get(Calendar.MONTH) + 1;
    }

    /**
     * The window is 7*24*3600*1000 = 604,800,000 ms, which still fits in an int. A future date
     * gives a negative difference and so also counts. The date must not be null, and 0 always
     * gives false.
     */
    public static boolean isLessWeek(Long date) {
        long current = System.currentTimeMillis() - date;
        return current <= 7 * 24 * 3600 * 1000 && date != 0;
    }

    /**
     * The window is as many days as the current month has. For example, 30 days is 2,592,000,000
     * ms, which is beyond int range; the 1000L keeps the product in long.
     */
    public static boolean isLessMonth(Long date) {
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        int lastDay = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        long current = System.currentTimeMillis() - date;
        return current <= lastDay * 24 * 3600 * 1000L && date != 0;
    }

    /**
     * An empty or null format falls back to "yyyy-MM-dd HH:mm".
     */
    public static String dateFormat(Long value, String format) {
        if (StringUtil.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm";
        }
        String dateString = "--";
        if (value != null && value > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            dateString = dateFormat.format(value);
        }
        return dateString;
    }

    /**
     * Returns null, after printing the stack trace, when the text does not match "yyyy-MM-dd
     * HH:mm:ss".
     */
    public static Date formatDateFromString(String value) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Epoch milliseconds of the parsed text, or null when parsing fails.
     */
    public static Long formatDate(String value) {
        Date date = formatDateFromString(value);
        if (date == null) return null;
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance.getTimeInMillis();
    }

    /**
     * Month (1–12) and day of the month, with the 月 and 日 labels, in the default time zone. A null
     * value gives an empty string.
     */
    public static String getBirthday(Long birthTime) {
        String result = "";
        if (birthTime != null) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(birthTime);
            result = (instance.get(Calendar.MONTH) + 1) + "月" + (instance.get(Calendar.DAY_OF_MONTH)) + "日";
        }
        return result;
    }

    /**
     * Shifts the current time by year units of the given mode; an unmatched mode counts days.
     * Calendar's default lenient mode rolls out-of-range fields over. For example, day 30 plus 5
     * lands early in the next month, and a negative count moves back.
     */
    public static long addDate(int year, String mode) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        if ("天".equals(mode))
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + year);
        else if ("月".equals(mode))
            instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) + year);
        else if ("年".equals(mode))
            instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + year);
        else
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + year);
        return instance.getTimeInMillis();
    }

    /**
     * Same as the other addDate, but counts from valueDate instead of from now.
     */
    public static long addDate(long valueDate, int from, String mode) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(valueDate);
        if ("天".equals(mode))
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + from);
        else if ("月".equals(mode))
            instance.set(Calendar.MONTH, instance.get(Calendar.MONTH) + from);
        else if ("年".equals(mode))
            instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + from);
        else
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + from);
        return instance.getTimeInMillis();
    }

    public static long addDate(long valueDate, int from) {
        return addDate(valueDate, from, "天");
    }

    /**
     * The shifted current date, as "yyyy-MM-dd".
     */
    public static String addDateStr(int year, String mode) {
        return dateFormatYMD(addDate(year, mode));
    }
}
