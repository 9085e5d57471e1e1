package com.ixveto.cocolib.utils;

import java.text.DecimalFormat;

public class StringUtil {
    /** Two decimals with thousands separators, e.g. 1234.5 gives "1,234.50". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("#,##0.00").format(value);
    }
}
