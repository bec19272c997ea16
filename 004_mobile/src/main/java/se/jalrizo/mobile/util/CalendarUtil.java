package se.jalrizo.mobile.util;

import java.util.Calendar;
import java.util.Date;

/**
 * The application's clock: the device clock corrected by an offset to the DM800 server's clock.
 * Dates travel as text in the form "yyyy-MM-dd HH:mm:ss", in local time.
 */
public class CalendarUtil {
	private static long diff;

	/** Now, on the server-corrected clock. */
	public static Date getTime() {
		return new Date(System.currentTimeMillis() + diff);
	}

	/** Sets the offset so that getTime() gives externalNow at this moment. */
	public static void setDiff(Date externalNow) {
		diff = externalNow.getTime() - System.currentTimeMillis();
	}

	/** A device-clock time converted to the corrected clock. */
	public static Date getAdjustedTime(Date deviceTime) {
		return new Date(deviceTime.getTime() + diff);
	}

	public static Date addSeconds(Date date, int seconds) {
		return new Date(date.getTime() + seconds * 1000L);
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" (the seconds may be left out). */
	public static Date parseDate(String text) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(text.substring(0, 4)));
		c.set(Calendar.MONTH, Integer.parseInt(text.substring(5, 7)) - 1);
		c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(8, 10)));
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text.substring(11, 13)));
		c.set(Calendar.MINUTE, Integer.parseInt(text.substring(14, 16)));
		c.set(Calendar.SECOND, text.length() >= 19 ? Integer.parseInt(text.substring(17, 19)) : 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static String getDateTimeString() {
		return getDateTimeString(getTime());
	}

	public static String getDateTimeString(Date date) {
		return format(date, true, true);
	}

	public static String getTimeString() {
		return format(getTime(), false, true);
	}

	/** Short time for buttons: "HH:mm". */
	public static String getFormattedTime(Date date) {
		return format(date, false, false);
	}

	/** "yyyy-MM-dd HH:mm". */
	public static String getFormattedDateTime(Date date) {
		return format(date, true, false);
	}

	private static String format(Date date, boolean withDate, boolean withSeconds) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		StringBuffer sb = new StringBuffer();
		if (withDate) {
			sb.append(c.get(Calendar.YEAR)).append('-').append(twoDigits(c.get(Calendar.MONTH) + 1)).append('-').append(twoDigits(c.get(Calendar.DAY_OF_MONTH))).append(' ');
		}
		sb.append(twoDigits(c.get(Calendar.HOUR_OF_DAY))).append(':').append(twoDigits(c.get(Calendar.MINUTE)));
		if (withSeconds) {
			sb.append(':').append(twoDigits(c.get(Calendar.SECOND)));
		}
		return sb.toString();
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
