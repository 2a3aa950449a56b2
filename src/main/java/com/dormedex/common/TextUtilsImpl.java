package com.dormedex.common;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implementation of common text utilities services.
 *
 */
public class TextUtilsImpl implements TextUtils {

    @Override
    public String formatRecentDate(Date date,
            String secondsAgoText,
            String minutesAgoText,
            String hoursAgoText,
            String yesterdayText) {
        // Relative to the current time.
        Date base = new Date();
        return formatRecentDate(base, date, secondsAgoText, minutesAgoText, hoursAgoText, yesterdayText);
    }

    @Override
    public String formatRecentDate(final Date baseDate,
            final Date date,
            final String secondsAgoText,
            final String minutesAgoText,
            final String hoursAgoText,
            final String yesterdayText) {

        String result;

        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar cal = new GregorianCalendar();

        now.setTime(baseDate);
        cal.setTime(date);
        // Milliseconds from date to baseDate; positive when date is earlier.
        long delta = now.getTime().getTime() - date.getTime();

        long threshold = 2;
        // Midnight at the start of yesterday; the day before it is no longer yesterday.
        GregorianCalendar yesterday = new GregorianCalendar(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1);

        // threshold is in days: 2 * 86400000 = 172,800,000 ms. Older dates, and dates before
        // yesterday, get the full date and time.
        if (delta < (threshold * 86400000) && !cal.before(yesterday)){
            // Within the threshold.
            int nowYear = now.get(Calendar.YEAR);
            int nowMonth = now.get(Calendar.MONTH);
            int nowDay = now.get(Calendar.DAY_OF_MONTH);

            int calYear = cal.get(Calendar.YEAR);
            int calMonth = cal.get(Calendar.MONTH);
            int calDay = cal.get(Calendar.DAY_OF_MONTH);

            // Compares calendar fields in the default time zone, not elapsed time.
            if (nowYear == calYear && nowMonth == calMonth && nowDay == calDay) {
                // Same day.
                int val = (int) (delta / 1000);
                if (val < 60) {
                    result = Integer.toString(val) + " " + secondsAgoText;
                } else if (val < 3600) {
                    result = Integer.toString(val / 60) + " " + minutesAgoText;
                } else {
                    result = Integer.toString(val / 3600) + " " + hoursAgoText;
                }
            } else {
                // Yesterday.
                DateFormat timeOnlyFormat =
                    DateFormat.getTimeInstance(DateFormat.MEDIUM);
                // Time only, MEDIUM style, in the default locale, prefixed by yesterdayText and a
                // space.
                result = yesterdayText + " " + timeOnlyFormat.format(date);
            }
        } else {
            // Older than the threshold: full date.
            DateFormat df =
                DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,  // This is style for date formatter.
                    DateFormat.SHORT);  // This is style for time formatter.
            // Date in MEDIUM style, time in SHORT, default locale.
            result = df.format(date);
        }
        return result;
    }

    @Override
    public String escapeXml(String text) {
        StringBuilder buffer = new StringBuilder();
        // A null text throws NullPointerException here.
        int max = text.length();
        for (int i = 0; i < max; i++) {
            char c = text.charAt(i);

            // Only the five predefined XML entities are replaced; every other char is copied as
            // is. Input that is already escaped is escaped again: "&lt;" becomes "&amp;lt;".
            if (c == '<') {
                buffer.append("&lt;");
            } else if (c == '>') {
                buffer.append("&gt;");
            } else if (c == '&') {
                buffer.append("&amp;");
            } else if (c == '\"') {
                buffer.append("&quot;");
            } else if (c == '\'') {
                buffer.append("&apos;");
            } else {
                buffer.append(c);
            }
        }

        return buffer.toString();
    }

}
