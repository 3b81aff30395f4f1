/*
 * Formats BigDecimal values in one of three styles picked by setType: plain decimals, scientific
 * notation or engineering notation. The outer object keeps the separator symbols and the
 * fraction-digit setting, but pushes them only into the current Format, so setType reapplies both
 * on every switch. A negative digit count means a variable number of fraction places, up to 14.
 * Each Format wraps one DecimalFormat. The plain style also keeps a scientific DecimalFormat for
 * numbers too long to show plainly, and the engineering style formats twice so its mantissa is
 * rounded half-up.
 */
package com.ixrino.calculator.app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;

public class NumberFormat {

    public static final int DEFAULT = 0;
    public static final int SCIENTIFIC = 1;
    public static final int ENGINEERING = 2;

    private DefaultFormat defaultFormat = new DefaultFormat();
    private ScientificFormat scientificFormat = new ScientificFormat();
    private EngineeringFormat engineeringFormat = new EngineeringFormat();

    private DecimalFormatSymbols symbols = new DecimalFormatSymbols();

    /**
     * Kept so setType can hand it to a newly selected Format; it starts at 0, so a style chosen
     * before any setFractionDigits call shows no fraction places.
     */
    private int fractionDigits;

    private Format currentFormat = defaultFormat;

    /**
     * An unknown type leaves the current Format selected but still reapplies symbols and digits to
     * it.
     */
    public void setType(int type) {
        switch (type) {
            case DEFAULT:
                currentFormat = defaultFormat;
                break;
            case SCIENTIFIC:
                currentFormat = scientificFormat;
                break;
            case ENGINEERING:
                currentFormat = engineeringFormat;
                break;
        }
        currentFormat.setSymbols(symbols);
        currentFormat.setFractionDigits(fractionDigits);
    }

    /**
     * Only the current Format gets the new symbols now; the others get them when setType next
     * selects them.
     */
    public void setSymbols(char grouping, char decimal) {
        symbols.setGroupingSeparator(grouping);
        symbols.setDecimalSeparator(decimal);
        currentFormat.setSymbols(symbols);
    }

    public void setFractionDigits(int digits) {
        fractionDigits = digits;
        currentFormat.setFractionDigits(digits);
    }

    public String format(BigDecimal num) {
        return currentFormat.format(num);
    }

    private static class Format {
        protected DecimalFormat decimalFormat;

        public Format() {
            decimalFormat = new DecimalFormat();
            decimalFormat.setGroupingSize(3);
        }

        public void setSymbols(DecimalFormatSymbols symbols) {
            // A grouping character of 0 turns grouping off. The symbols, including the decimal
            // separator, are applied either way.
            if (symbols.getGroupingSeparator() == 0) {
                decimalFormat.setGroupingUsed(false);
            } else {
                decimalFormat.setGroupingUsed(true);
            }
            decimalFormat.setDecimalFormatSymbols(symbols);
        }

        public void setFractionDigits(int digits) {

        }

        public String format(BigDecimal num) {
            return decimalFormat.format(num);
        }
    }

    private static class DefaultFormat extends Format {
        /**
         * Caps fraction places in variable mode, and is the digit count past which format switches
         * to scientific notation.
         */
        private final static int FRACTION_DIGITS_LIMIT = 14;
        private DecimalFormat scientificFormat;

        public DefaultFormat() {
            super();
            scientificFormat = new DecimalFormat("0.#E0");
        }

        @Override
        public void setFractionDigits(int digits) {
            char[] chars;

            // Fixed mode sets exactly digits places in both formats, e.g. 3 gives the fallback
            // pattern 0.000E0; a negative count allows 0 to 14 places, with 14 optional # places
            // in the fallback.
            if (digits >= 0) {
                decimalFormat.setMinimumFractionDigits(digits);
                decimalFormat.setMaximumFractionDigits(digits);
                chars = new char[digits];
                Arrays.fill(chars, '0');
            } else {
                decimalFormat.setMinimumFractionDigits(0);
                decimalFormat.setMaximumFractionDigits(FRACTION_DIGITS_LIMIT);
                chars = new char[FRACTION_DIGITS_LIMIT];
                Arrays.fill(chars, '#');
            }
            scientificFormat.applyPattern(String.format("0.%sE0", String.valueOf(chars)));
        }

        @Override
        public void setSymbols(DecimalFormatSymbols symbols) {
            super.setSymbols(symbols);
            scientificFormat.setDecimalFormatSymbols(symbols);
        }

        @Override
        public String format(BigDecimal num) {
            // After stripping, scale counts the fraction digits and precision - scale counts the
            // integer digits, e.g. 100 becomes 1E+2 with precision 1 and scale -2, which gives 3
            // integer digits.
            num = num.stripTrailingZeros();
            String numString;
            // && binds tighter than ||, so scientific is used when more than 14 fraction digits
            // meet a maximum of 14 (variable mode or a fixed 14), or when there are more than 14
            // integer digits. E.g. 1E-15 goes scientific in variable mode but shows as 0.00 with 2
            // fixed places.
            if (num.scale() > FRACTION_DIGITS_LIMIT &&
                    decimalFormat.getMaximumFractionDigits() == FRACTION_DIGITS_LIMIT ||
                    num.precision() - num.scale() > FRACTION_DIGITS_LIMIT) {
                numString = scientificFormat.format(num);
                // A zero exponent is cut only when E0 ends the string, e.g. 1.000000000000001 in
                // variable mode formats as 1E0 and is shown as 1.
                int i = numString.lastIndexOf("E0");
                if(i != -1 && i == numString.length() - 2) {
                    numString = numString.substring(0, numString.length() - 2);
                }
            } else {
                numString = super.format(num);
            }
            return numString;
        }
    }

    private static class ScientificFormat extends Format {

        @Override
        public void setFractionDigits(int digits) {
            char[] chars;
            if (digits >= 0) {
                chars = new char[digits];
                Arrays.fill(chars, '0');
            } else {
                chars = new char[DefaultFormat.FRACTION_DIGITS_LIMIT];
                Arrays.fill(chars, '#');
            }
            decimalFormat.applyPattern(String.format("0.%sE0", String.valueOf(chars)));
        }


        public ScientificFormat() {
            super();
            decimalFormat.applyPattern("0.#E0");
        }
    }

    private static class EngineeringFormat extends Format {

        /**
         * Places the mantissa is rounded to, and places it is padded to with zeros; in variable
         * mode these are 14 and 0.
         */
        private int maxFractionDigits;
        private int minFractionDigits;

        public EngineeringFormat() {
            super();
            decimalFormat.applyPattern("##0.#E0");
            // DOWN applies only to the first pass in format; the mantissa is then rounded
            // HALF_UP. Cutting toward zero keeps negatives from being pushed past a midpoint.
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
        }

        @Override
        public void setFractionDigits(int digits) {
            char[] chars;
            // The pattern keeps three more optional places than the target, so the rounded-down
            // first pass leaves digits for the half-up rounding in format; e.g. 2 gives
            // ##0.#####E0.
            if (digits >= 0) {
                maxFractionDigits = digits;
                minFractionDigits = maxFractionDigits;

                chars = new char[maxFractionDigits + 3];
            } else {
                maxFractionDigits = DefaultFormat.FRACTION_DIGITS_LIMIT;
                minFractionDigits = 0;
                chars = new char[maxFractionDigits];
            }
            Arrays.fill(chars, '#');
            decimalFormat.applyPattern(String.format("##0.%sE0", String.valueOf(chars)));

        }

        @Override
        public String format(BigDecimal num) {
            String numString = decimalFormat.format(num);
            int i = numString.indexOf('E');
            char separator = decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
            // The mantissa is parsed with '.' as separator, rounded half-up and shifted back by
            // the exponent, e.g. a first pass of 12.3456E3 with 2 places becomes 12.35 × 10^3,
            // which formats again as 12.35E3.
            num = new BigDecimal(numString.substring(0, i).replace(separator, '.'))
                    .setScale(maxFractionDigits, BigDecimal.ROUND_HALF_UP)
                    .scaleByPowerOfTen(Double.valueOf(numString.substring(i + 1)).intValue());
            StringBuilder stringBuilder = new StringBuilder(decimalFormat.format(num));

            int s = stringBuilder.indexOf("E");
            int d = stringBuilder.indexOf(String.valueOf(separator));
            // Optional places drop trailing zeros, so a missing separator is inserted before E:
            // with a minimum of 2, 12E3 becomes 12.E3 (d = 2, s = 3) and then 12.00E3. With a
            // minimum of 0, d stays -1 and n below is not positive.
            if (d == -1 && minFractionDigits != 0) {
                stringBuilder.insert(s, separator);
                d = s;
                s = d + 1;
            }
            // pad the mantissa with zeros up to the minimum fraction digits
            int n = minFractionDigits - (s - d - 1);
            // n is the minimum minus the digits between separator and E, e.g. 12.5E3 with a
            // minimum of 2 gets one zero and becomes 12.50E3.
            while (n > 0) {
                stringBuilder.insert(s, '0');
                n--;
            }
            return stringBuilder.toString();
        }


    }


}
