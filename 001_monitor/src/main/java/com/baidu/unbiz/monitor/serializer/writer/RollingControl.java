/*
 * Tracks the day the current log file belongs to, so a writer can detect a date change and compute
 * the previous day's date.
 */
package com.baidu.unbiz.monitor.serializer.writer;

import java.util.Calendar;
import java.util.Date;

public class RollingControl {
	private final Calendar initCalendar = Calendar.getInstance();

    private static RollingControl instance = null;

    public static void reset() {
        instance = null;
    }

    /**
     * Only the first call uses initDate; later calls return the existing instance until reset
     * clears it.
     */
    public static synchronized RollingControl create(Date initDate) {
        if (instance == null) {
            instance = new RollingControl(initDate);
        }
        return instance;
    }

    private RollingControl(Date initDate) {
        initCalendar.setTime(initDate);
    }

	public boolean needChangeDate() {
		Date nowDate = new Date();
		Calendar calNew = Calendar.getInstance();
		calNew.setTime(nowDate);

		// Only the day of the month is compared, and a change moves the tracked date to now, so
		// the next call returns false.
		boolean needChange = calNew.get(Calendar.DAY_OF_MONTH) != initCalendar.get(Calendar.DAY_OF_MONTH);
		if (needChange) initCalendar.setTime(nowDate);

		return needChange;
	}

	public Date addDaysToDate(Date date, int days) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);

	    // Truncating to midnight before adding means -1 gives the start of yesterday, and Calendar
	    // carries across months, so the 1st minus one day gives the previous month's last day.
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);

	    cal.add(Calendar.DAY_OF_MONTH, days);
	    return cal.getTime();
	}
}
