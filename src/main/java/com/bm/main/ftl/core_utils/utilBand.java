/*
 * Formats an int amount as rupiah using the currency format of BaseActivity.config.locale, with
 * the symbol replaced by "Rp " and '.' as the grouping separator. The symbol's position and the
 * decimal separator still follow that locale.
 */
package com.bm.main.ftl.core_utils;

import com.bm.main.ftl.core_activity.BaseActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class utilBand {
    public static  String formatRupiah(int value) {
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance(BaseActivity.config.locale);
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols(BaseActivity.config.locale);

        formatRp.setCurrencySymbol("Rp ");
        formatRp.setGroupingSeparator('.');
        formatRupiah.setDecimalFormatSymbols(formatRp);

        return formatRupiah.format(value);

    }

    public static String rupiahFormate(int value) {
        DecimalFormat formatRupiah = (DecimalFormat) DecimalFormat.getCurrencyInstance(BaseActivity.config.locale);
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols(BaseActivity.config.locale);

        formatRp.setCurrencySymbol("Rp ");
        formatRp.setGroupingSeparator('.');

        formatRupiah.setDecimalFormatSymbols(formatRp);
        // Unlike formatRupiah, fraction digits are capped at 0 to 2 with a minimum of 0. An int
        // such as 1500000 therefore prints with no decimal part, its digits grouped as 1.500.000.
        formatRupiah.setDecimalSeparatorAlwaysShown(false);
        formatRupiah.setMinimumFractionDigits(0);
        formatRupiah.setMaximumFractionDigits(2);
        return formatRupiah.format(value);

    }
}
