/*
 * Checks TextUtils.formatRecentDate against a fixed base time. Recent dates must show a count
 * followed by the seconds, minutes or hours label. The previous calendar day must show the
 * yesterday label followed by the medium time, and anything older the medium date with a short
 * time. The file also checks that escapeXml replaces the five XML special characters.
 */
package com.dormedex.common;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class TextUtilsTest {

	private final TextUtils text = CoreServiceLocator.getTextUtils();
	/**
	 * A fixed base at 15:00 means each case is measured from a known moment rather than from the
	 * clock.
	 */
	private final Date base = new GregorianCalendar(2026, 2, 10, 15, 0, 0).getTime();

	private String ago(Date date) {
		return text.formatRecentDate(base, date, "seconds ago", "minutes ago", "hours ago", "yesterday");
	}

	@Test
	public void formatRecentDateBySecondsMinutesHoursDays() {
		// 30 seconds, 5 minutes and 3 hours back each give the count, a space, then the matching
		// label.
		assertEquals("30 seconds ago", ago(new Date(base.getTime() - 30 * 1000L)));
		assertEquals("5 minutes ago", ago(new Date(base.getTime() - 5 * 60 * 1000L)));
		assertEquals("3 hours ago", ago(new Date(base.getTime() - 3 * 3600 * 1000L)));
		Date yesterday = new GregorianCalendar(2026, 2, 9, 20, 0, 0).getTime();
		// 19 hours back falls on the previous calendar day, so the yesterday label is followed by
		// the medium time format.
		assertEquals("yesterday " + DateFormat.getTimeInstance(DateFormat.MEDIUM).format(yesterday), ago(yesterday));
		Date older = new GregorianCalendar(2026, 2, 7, 20, 0, 0).getTime();
		// Three calendar days back falls through to the full medium date with a short time.
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(older), ago(older));
		// Under 48 hours back, but two calendar days: no longer yesterday.
		Date afterMidnight = new GregorianCalendar(2026, 2, 10, 0, 30, 0).getTime();
		// From 00:30 back to 23:00 two days earlier is only 25.5 hours, yet it spans two calendar
		// days, so the result is the full date.
		Date twoDaysBack = new GregorianCalendar(2026, 2, 8, 23, 0, 0).getTime();
		assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(twoDaysBack),
				text.formatRecentDate(afterMidnight, twoDaysBack, "seconds ago", "minutes ago", "hours ago", "yesterday"));
	}

	@Test
	public void escapeXmlEscapesTheFiveCharacters() {
		// Each of < > & " ' becomes its entity, while letters, spaces and the digit pass through
		// unchanged.
		assertEquals("&lt;a b=&quot;x&quot;&gt;Tom &amp; &apos;Jerry&apos; 1&lt;/a&gt;",
				text.escapeXml("<a b=\"x\">Tom & 'Jerry' 1</a>"));
	}
}
