/*
 * Formats a timestamp in milliseconds as a relative label, using string resources from the
 * application singleton. timeAgo yields a just-now text, minutes, hours today, yesterday, or a
 * month-day date. dayAgo yields within-an-hour, hours today, days up to about a month, or a full
 * date. Both compare against the current clock on each call.
 */
package com.talraria.android.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeAgo {

    /**
     * 微信那种格式
     * @param date
     * @return
     */
    public static String timeAgo(Date date) {
        return timeAgo(date.getTime());
    }

    /**
     * 微信那种格式
     * @param time
     * @return
     */
    public static String timeAgo(long time) {
        long now = new Date().getTime();
        long diff = now - time;

        // Only hour, minute and second are cleared, so the milliseconds of now remain in this
        // midnight boundary.
        Calendar c1 = new GregorianCalendar();
        c1.setTimeInMillis(now);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);

        Calendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(now);
        // Lowering DAY_OF_MONTH relies on the lenient calendar, so on the 1st it rolls back to the
        // last day of the previous month.
        c2.set(Calendar.DAY_OF_MONTH, c2.get(Calendar.DAY_OF_MONTH) - 1);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);

        Date todayBegin = c1.getTime();
        Date yerstoday = c2.getTime();

        Resources r = CyvaToApplication_.getInstance().getResources();
        CharSequence words;
        // The division is on longs before widening, so ds is whole seconds. For example, 89999 ms
        // gives 89 s and dm 1.48, which rounds to 1 minute. Future times use the absolute
        // difference.
        double ds = Math.abs(diff) / 1000;
        double dm = ds / 60;
        double dh = dm / 60;
        if (ds < 60 && dm < 1 && dh < 1) {
            words = "刚刚";
        } else if (dm < 60) {
            // Minutes range up to 60 after rounding: 3599 s gives dm 59.98, which Math.round turns
            // into 60.
            words = r.getString(R.string.txt_minutes_ago, Math.round(dm));
        } else if (diff >= 60 && time > todayBegin.getTime()) {
            // Beyond an hour, any time after midnight today shows rounded hours; 90 minutes is
            // 1.5, which rounds to 2.
            words = r.getString(R.string.txt_hour_ago, Math.round(dh));
        } else if (time < todayBegin.getTime() && time > yerstoday.getTime()) {
            // The strict comparisons send a time exactly on a day boundary to the date format.
            words = r.getString(R.string.txt_yesterday);
        } else {
            // Anything older than yesterday, and any future time more than an hour ahead, ends
            // here as month and day with no year.
            words = DateFormat.format("MM-dd", time);
        }
        return (words + "").trim();
    }

    /**
     *
     * @param time
     * @return
     */
    @SuppressLint("StringFormatMatches")
    public static String dayAgo(long time) {
        long now = new Date().getTime();
        long diff = now - time;

        Calendar c1 = new GregorianCalendar();
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);

        Calendar c2 = new GregorianCalendar();
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.SECOND, 59);

        Date todayBegin = c1.getTime();
        Date todayEnd = c1.getTime();

        Resources r = CyvaToApplication_.getInstance().getResources();
        CharSequence words;
        // As in timeAgo, the seconds are truncated before dm, dh and dd are derived from them.
        double ds = Math.abs(diff) / 1000;
        double dm = ds / 60;
        double dh = dm / 60;
        double dd = dh / 24;
        // 3600000 ms is one hour. A future time later today also has diff below it, so it takes
        // this branch.
        if (time > todayBegin.getTime() && diff < 3600000) {
            words = r.getString(R.string.txt_between_one_hour);
        }else if(time > todayBegin.getTime()) {
            // Hours count up, because the cast truncates and then 1 is added: anything from 1.0 to
            // 1.99 hours shows 2.
            words = r.getString(R.string.txt_hours_in_today, (int)(dh + 1));
        }  else if (dd > 29) {
            // More than 29 whole days gives the full year-month-day date.
            words = DateFormat.format("yyyy-MM-dd", time);
        } else{
            // Days also count up. A time 10 hours ago but before midnight has dd about 0.42 and
            // shows 1, and exactly 29 days shows 30.
            words = r.getString(R.string.txt_days_in_month, (int)(dd + 1));
        }
        return (words + "").trim();
    }
}
