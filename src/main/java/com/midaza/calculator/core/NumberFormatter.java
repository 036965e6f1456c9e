package com.midaza.calculator.core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatter {

    public static String formatNumber(double value) {
        // US symbols fix the decimal point to "." whatever the device locale, so parseNumber can
        // read the output back.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');

        DecimalFormat formatter = new DecimalFormat();
        // Up to 12 fraction digits and no grouping, so 1234.5 formats as "1234.5".
        formatter.setMaximumFractionDigits(12);
        formatter.setDecimalFormatSymbols(symbols);
        formatter.setGroupingUsed(false);
        return formatter.format(value);
    }

    public static Double parseNumber(String val) {
        try {
            // Commas are stripped first. Empty or unparsable text yields 0 rather than throwing.
            val = val.replaceAll(",", "");
            if (!val.isEmpty()) {
                return Double.parseDouble(val);
            } else {
                return Double.valueOf(0);
            }
        } catch (NumberFormatException e) {
            return Double.valueOf(0);
        }
    }

}
