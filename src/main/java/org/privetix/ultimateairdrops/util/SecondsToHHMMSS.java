/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds joined by colons; for
 * example, 3725 gives 01:02:05.
 */
package org.privetix.ultimateairdrops.util;

public class SecondsToHHMMSS {

    public static String convert(long secs) {
        long h = secs / 3600;
        long rest = secs - h * 3600;
        long m = rest / 60;
        long s = rest - m * 60;

        String timeF = "";

        // Hours never wrap at a day, so 360000 seconds prints as 100:00:00.
        if(h<10){
            timeF += "0";
        }
        timeF += h + ":";

        if(m<10){
            timeF += "0";
        }
        timeF += m + ":";

        if(s<10){
            timeF += "0";
        }
        timeF += s;

        return timeF;
    }

}
