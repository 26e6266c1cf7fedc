/*
 * Formats durations as zero-padded clock strings. timeFont takes whole seconds, timeFont2 and
 * timeParse take milliseconds, and formatTime formats milliseconds as a Date with the pattern
 * mm:ss.
 */
package hg.zp.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timefont {

    public static String timeFont(int timef) {
        StringBuffer sbf = new StringBuffer();
        // 125 seconds gives "02:05". Minutes do not wrap at 60, so 3700 seconds gives "61:40".
        int fz = timef / 60;
        if (fz < 10) {
            sbf.append("0");
        }
        sbf.append(fz + ":");
        fz = timef % 60;
        if (fz < 10) {
            sbf.append("0");
        }
        sbf.append(fz);
        return sbf.toString();
    }

    public static String formatTime(int time) {
        Date date = new Date(time);
        // The Date is formatted in the default time zone, so a zone with a non-whole-hour offset
        // shifts the minutes shown.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        String format = formatter.format(date);
        return format;
    }

    public static String timeFont2(Integer time) {
        StringBuffer sbf = new StringBuffer();
        int fz = time / 1000 / 60;
        if (fz < 10) {
            sbf.append("0");
        }
        sbf.append(fz + ":");
        fz = (time / 1000) % 60;
        if (fz < 10) {
            sbf.append("0");
        }
        sbf.append(fz + ":");
        // The third field is tenths of a second, padded to two digits: 65432 ms gives "01:05:04".
        fz = time % 1000 / 100;
        if (fz < 10) {
            sbf.append("0");
        }
        sbf.append(fz);
        return sbf.toString();
    }

    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        // Seconds are rounded, so 59600 ms rounds to 60 and carries into the minutes, giving
        // "01:00".
        long seconds = Math.round((duration % 60000) / 1000f);
        if (seconds == 60) {
            minute++;
            seconds = 0;
        }

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

}
