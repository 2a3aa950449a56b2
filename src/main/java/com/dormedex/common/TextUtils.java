package com.dormedex.common;

import java.util.Date;

/**
 * Interface providing text utilities for mobile devices.
 *
 */
public interface TextUtils {
    /**
     * Format {@code date} relative to now as a String (five minutes ago etc).
     * @param date The Date to format.
     * @param secondsAgoText Text for "seconds ago".
     * @param minutesAgoText Text for "minutes ago".
     * @param hoursAgoText Text for "hours ago".
     * @param yesterdayText Text for "yesterday".
     * @return The Date formatted as a String.
     */
    String formatRecentDate(Date date, String secondsAgoText, String minutesAgoText, String hoursAgoText, String yesterdayText);

    /**
     * Format {@code date} relative to {@code baseDate} as a String (5 minutes ago etc).
     * @param baseDate The start date for the conversion. Usually now.
     * @param date The Date to format.
     * @param secondsAgoText Text for "seconds ago".
     * @param minutesAgoText Text for "minutes ago".
     * @param hoursAgoText Text for "hours ago".
     * @param yesterdayText Text for "yesterday".
     * @return The Date formatted as a String.
     */
    String formatRecentDate(Date baseDate, Date date, String secondsAgoText, String minutesAgoText, String hoursAgoText, String yesterdayText);

    /**
     * Escape any special characters in {@code text} to XML format.
     * @param text The unescaped text.
     * @return Text with any special characters escaped.
     */
    String escapeXml(String text);
}
