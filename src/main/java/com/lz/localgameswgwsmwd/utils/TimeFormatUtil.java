/*
 * Formats a count of seconds as mm:ss, or as hh:mm:ss once it reaches one hour, with each part
 * padded to two digits.
 */
package com.lz.localgameswgwsmwd.utils;

public class TimeFormatUtil {

    /**
     * Example: 3725 gives h=1, m=2, s=5, which is "01:02:05", and 65 gives "01:05". Hours of 100
     * or more print all their digits.
     */
    public static String second2TimeSecond(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;

        String strH ;
        if (h < 10) {
            if (h == 0) {
                strH = "00";
            } else {
                strH = "0" + String.valueOf(h);
            }
        } else {
            strH = String.valueOf(h);
        }

        String strM ;
        if (m < 10) {
            if (m == 0) {
                strM = "00";
            } else {
                strM = "0" + String.valueOf(m);
            }
        } else {
            strM = String.valueOf(m);
        }

        String strS ;
        if (s < 10) {
            if (s == 0) {
                strS = "00";
            } else {
                strS = "0" + String.valueOf(s);
            }
        } else {
            strS = String.valueOf(s);
        }

        if (h > 0) {
            return strH + ":" + strM + ":" + strS;
        }else{
            return strM + ":" + strS;
        }
    }
}
