/*
 * Formats a count of seconds as a colon-separated hours, minutes and seconds string, zero-padding
 * each part to at least two digits.
 */
package org.privetix.ultimateairdrops.events;

public class SecondsToHHMMSS {
    public static String convert(int secs) {
        // For 3725, hours is 1, the remainder is 125, mins is 2 and seconds is 5, giving
        // "01:02:05".
        int hours = secs / 3600,
                remainder = secs - hours * 3600,
                mins = remainder / 60,
                seconds = remainder - mins * 60;
        String timeF = "";

        // Hours above 99 are not capped, so they print with three or more digits.
        if (hours < 10) {
            timeF += "0";
        }
        timeF += hours + ":";
        if (mins < 10) {
            timeF += "0";
        }
        timeF += mins + ":";
        if (seconds < 10) {
            timeF += "0";
        }
        timeF += seconds;

        return timeF;
    }
}
