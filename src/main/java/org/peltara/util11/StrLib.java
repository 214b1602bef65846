package org.peltara.util11;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Numbers as text. The decimal point is always '.', whatever the machine's locale, so that every
 * text written here parses again as a number.
 */
public class StrLib {

    /**
     * The patterns below use no grouping, so only the decimal point comes from these symbols.
     */
    private static final DecimalFormatSymbols SYMBOLS = new DecimalFormatSymbols(Locale.US);

    /**
     * At most places decimals, with trailing zeros dropped: round(2.456, 2) is "2.46" and
     * round(2.0, 2) is "2".
     */
    public static String round(double d, int places) {
        // String.valueOf writes "NaN" and "Infinity", which Double.parseDouble reads back.
        if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
        // A places value of 0 or less gives a whole number: round(2.5, 0) is "3".
        return clean(format(places <= 0 ? "0" : "0." + repeat('#', places), d));
    }

    /**
     * Like round(d, places), but in scientific notation (e.g. "1.5E5") when |d| is at least
     * 10^sciHigh or, not being 0, below 10^sciLow. A negative places prints the plain double.
     */
    public static String round(double d, int places, int sciHigh, int sciLow) {
        if (places < 0 || Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
        double a = Math.abs(d);
        // Example with sciHigh 5 and sciLow -3: 150000 becomes "1.5E5" and 0.0005 becomes "5E-4".
        // Zero is never written in this form.
        if (a != 0 && (a >= Math.pow(10, sciHigh) || a < Math.pow(10, sciLow)))
            return clean(format("0." + repeat('#', places) + "E0", d));
        return round(d, places);
    }

    /**
     * Exactly places decimals: round2(2.5, 2) is "2.50".
     */
    public static String round2(double d, int places) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
        return clean(format(places <= 0 ? "0" : "0." + repeat('0', places), d));
    }

    /**
     * nsigs significant digits, trailing zeros dropped: round3(1234.5, 3) is "1230" and
     * round3(0.012345, 2) is "0.012". Very large or small values come out as e.g. "1.2E+12".
     */
    public static String round3(double d, int nsigs) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return String.valueOf(d);
        if (d == 0) return "0";
        // new BigDecimal(d) takes the exact binary value, so 2.675, which is stored just below
        // that value, gives "2.67" at 3 digits. Math.max keeps the precision at 1 or more, because
        // a MathContext of 0 would mean no rounding.
        BigDecimal b = new BigDecimal(d).round(new MathContext(Math.max(1, nsigs),
            RoundingMode.HALF_UP)).stripTrailingZeros();
        double a = Math.abs(d);
        // After stripTrailingZeros, 1230 is held as 1.23E+3; toPlainString writes it as "1230".
        return (a >= 1e-4 && a < 1e7) ? b.toPlainString() : b.toString();
    }

    private static String format(String pattern, double d) {
        DecimalFormat f = new DecimalFormat(pattern, SYMBOLS);
        // DecimalFormat rounds half-even by default. HALF_UP makes round2(0.125, 2) come out as
        // "0.13", not "0.12".
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(d);
    }

    // A value that rounds to zero is written "0", never "-0".
    private static String clean(String s) {
        // Example: "-0.00" becomes "0.00". Anything left after removing '-', '0' and '.' means the
        // value is not zero.
        if (s.startsWith("-") && s.replaceAll("[-0.]", "").length() == 0) return s.substring(1);
        return s;
    }

    /**
     * An n of 0 or less gives "".
     */
    private static String repeat(char c, int n) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) b.append(c);
        return b.toString();
    }
}
