/*
 * Formats a numeric string as rupiah with dots between thousands and no decimal part.
 */
package com.bm.main.ftl.core_utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class FormatUtil {

    /** "150000" → "Rp. 150.000". */
    public static String FormatMoneySymbol(String amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // An empty string formats as "Rp. 0". The pattern has no fraction digits, so fractions are
        // rounded away. Non-numeric text throws NumberFormatException from parseDouble.
        return "Rp. " + new DecimalFormat("#,##0", symbols).format(amount.isEmpty() ? 0 : Double.parseDouble(amount));
    }
}
