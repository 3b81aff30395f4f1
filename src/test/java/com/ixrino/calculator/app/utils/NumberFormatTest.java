/*
 * Exercises NumberFormat, which renders a BigDecimal as display text under one of three types
 * (DEFAULT, SCIENTIFIC, ENGINEERING), a fraction-digit setting and a pair of grouping and decimal
 * symbols. Each test changes settings through the setters, and the helper sets the type before
 * every format call.
 */
package com.ixrino.calculator.app.utils;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class NumberFormatTest {
    private final NumberFormat format = new NumberFormat();

    @Before
    public void setUp() {
        // The first symbol is the grouping separator and the second the decimal point, as the
        // separators test shows with "1.234.567,5".
        format.setSymbols(',', '.');
        // −1 selects automatic precision: trailing zeros are dropped, so 1.500 shows as 1.5.
        format.setFractionDigits(-1);
    }

    private String format(int type, String number) {
        format.setType(type);
        return format.format(new BigDecimal(number));
    }

    @Test
    public void threeTypes() {
        assertEquals("12,345", format(NumberFormat.DEFAULT, "12345"));
        assertEquals("1.2345E4", format(NumberFormat.SCIENTIFIC, "12345"));
        assertEquals("12.345E3", format(NumberFormat.ENGINEERING, "12345"));
        // Engineering exponents are multiples of three, so 1E-20 becomes 10E-21.
        assertEquals("10E-21", format(NumberFormat.ENGINEERING, "1E-20"));
    }

    @Test
    public void fixedAndAutoPrecision() {
        assertEquals("0.66666666666667", format(NumberFormat.DEFAULT, "0.66666666666667"));
        assertEquals("1.5", format(NumberFormat.DEFAULT, "1.500"));
        format.setFractionDigits(2);
        assertEquals("0.67", format(NumberFormat.DEFAULT, "0.666"));
        // Rounding to two places can carry into a new digit and group: 999.996 becomes 1,000.00.
        assertEquals("1,000.00", format(NumberFormat.DEFAULT, "999.996"));
        assertEquals("1.23E4", format(NumberFormat.SCIENTIFIC, "12345"));
        assertEquals("12.35E3", format(NumberFormat.ENGINEERING, "12345"));
        // The carry happens before choosing the exponent, so 999.996 ends as 1.00E3 rather than
        // 1000.00E0.
        assertEquals("1.00E3", format(NumberFormat.ENGINEERING, "999.996"));
    }

    @Test
    public void separators() {
        format.setSymbols('.', ',');
        assertEquals("1.234.567,5", format(NumberFormat.DEFAULT, "1234567.5"));
        format.setSymbols(' ', '.');
        assertEquals("1 234 567.5", format(NumberFormat.DEFAULT, "1234567.5"));
        // A zero char turns grouping off.
        format.setSymbols((char) 0, '.');
        assertEquals("1234567.5", format(NumberFormat.DEFAULT, "1234567.5"));
        format.setSymbols('.', ',');
        // Checks that the decimal symbol goes back to '.' after being ',' in the call before.
        format.setSymbols((char) 0, '.');
        assertEquals("1234567.5", format(NumberFormat.DEFAULT, "1234567.5"));
        format.setSymbols((char) 0, ',');
        assertEquals("1234567,5", format(NumberFormat.DEFAULT, "1234567.5"));
    }

    @Test
    public void longNumbersSwitchToScientificNotation() {
        assertEquals("12,345,678,901,234", format(NumberFormat.DEFAULT, "12345678901234"));
        // Fourteen integer digits stay plain, but sixteen switch to scientific, rounded to 15
        // significant digits: ...3456 becomes ...346.
        assertEquals("1.23456789012346E15", format(NumberFormat.DEFAULT, "1234567890123456"));
        assertEquals("1E-20", format(NumberFormat.DEFAULT, "1E-20"));
    }
}
