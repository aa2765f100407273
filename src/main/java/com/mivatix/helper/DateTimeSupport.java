/*
 * Turns "HH:mm:ss" or full "yyyy-MM-dd HH:mm:ss" strings, read in a named zone, into instants and
 * into the milliseconds or seconds from those instants to now. Parse failures return a default
 * supplied by the caller.
 */
package com.mivatix.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeSupport {

    /**
     * Takes today's year, month and day as seen in the given zone and appends the time, so
     * "08:30:00" yields an instant earlier today in that zone; Calendar months start at 0, hence
     * the +1.
     */
    public static Date dateFromStringTimeZone(String time, String timezone) throws ParseException {

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = "" + year + "-" + String.format("%02d",month) + "-" + day + " " + time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return simpleDateFormat.parse(dateStr);
    }

    public static Date dateFromDateStringTimeZone(String dateStr, String timezone) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return simpleDateFormat.parse(dateStr);
    }
    /**
     * Divides the millisecond result by 1000 with truncation, and on a parse failure that includes
     * the returned default.
     */
    public static long secondsFromeTimeZoneTime(String time, String timezone, Long defaultVal){
        return miliSecondsFromeTimeZoneTime(time, timezone, defaultVal) / 1000;
    }

    /**
     * Now minus today's given time: positive once that time has passed, negative before it. At
     * 10:00 with "08:30:00" this is 5,400,000. A parse failure returns defaultVal, and a null
     * default then fails on unboxing.
     */
    public static long miliSecondsFromeTimeZoneTime(String time, String timezone, Long defaultVal){
        Date date1 = null;
        try {
            date1 = dateFromStringTimeZone(time, timezone);
        } catch (ParseException e) {
            return defaultVal;
        }
        //in milliseconds
        long diff = Calendar.getInstance(TimeZone.getTimeZone(timezone)).getTime().getTime() - date1.getTime();
        return diff;
    }

    /**
     * Unlike the time-of-day variant, a parse failure returns defaultVal without dividing it by
     * 1000.
     */
    public static long secondsFromeDateTimeZoneTime(String dateStr, String timezone, Long defaultVal){
        long milli;
        try {
            Date date = dateFromDateStringTimeZone(dateStr, timezone);
            milli = milliSecondsFromDateTimeZoneTime(date, "Asia/Jerusalem");
        } catch (ParseException e) {
            return defaultVal;
        }
        return milli / 1000;
    }

    /**
     * Both values are epoch milliseconds, so the zone argument does not change the difference.
     */
    public static long milliSecondsFromDateTimeZoneTime(Date date, String timezone){
        //in milliseconds
        long diff = Calendar.getInstance(TimeZone.getTimeZone(timezone)).getTime().getTime() - date.getTime();
        return diff;
    }
    /**
     * A parse failure makes this Long.MAX_VALUE.
     */
    public static long getMiliSecondsFromMidnight(){
        return miliSecondsFromeTimeZoneTime("00:00:00", "Asia/Jerusalem", Long.MAX_VALUE);
    }

    public static long getMilisecondsFrom70(){
        return System.currentTimeMillis();
    }

    /**
     * A wait of zero or less becomes 500 ms; an interrupt ends the wait early and is swallowed.
     */
    public static void doDelay(int miliSecondToWait){
        try {
            Thread.sleep(miliSecondToWait > 0 ? miliSecondToWait : 500);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Computes a seconds value and discards it; output appears only on a parse failure.
     */
    public static void main(String[] args){
        try {
            long miliSeconds = milliSecondsFromDateTimeZoneTime(dateFromDateStringTimeZone("2019-10-12 00:00:00", "Asia/Jerusalem"), "Asia/Jerusalem")/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
}
