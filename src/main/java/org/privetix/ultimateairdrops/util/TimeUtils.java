/*
 * Formats a second count as hours, minutes and seconds, each zero-padded to at least two digits.
 */
package org.privetix.ultimateairdrops.util;

public class TimeUtils {
    public static String secondsToHourMinSec(long secs) {
        long h = secs / 3600;
        long rest = secs - (h * 3600);
        long m = rest / 60;
        long s = rest - (m * 60);
        String timeF = "";
        // Example: 3725 gives h=1, m=2, s=5, producing 01:02:05.
        if (h < 10) timeF += "0";
        timeF += h+":";
        if (m < 10) timeF += "0";
        timeF += m + ":";
        if (s < 10) timeF += "0";
        timeF+= s;
        return timeF;
    }
}
