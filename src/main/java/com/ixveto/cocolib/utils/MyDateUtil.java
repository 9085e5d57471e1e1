package com.ixveto.cocolib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MyDateUtil {
    /** Milliseconds of date read with pattern, or 0 when it doesn't match the pattern. */
    public static long getTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
