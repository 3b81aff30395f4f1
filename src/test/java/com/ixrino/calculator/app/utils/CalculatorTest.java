/*
 * Runs Calculator.calculate on equations written with the app's display symbols (×, ÷, −, √, π, !,
 * %, ‰) and checks either the BigDecimal result or the msg of the CalculatorError it throws. The
 * cases pin down operator precedence, implicit multiplication, unary signs, postfix operators,
 * lenient parentheses, functions, angle units and error texts. JUnit builds a new instance for
 * each test, so the drg changes in angleUnits do not carry over into other tests.
 */
package com.ixrino.calculator.app.utils;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class CalculatorTest {
    private final Calculator calculator = new Calculator();

    private void assertValue(String expected, String equation) throws Exception {
        BigDecimal value = calculator.calculate(equation);
        // compareTo ignores scale, so "1" matches a result such as 1.00, which equals would
        // reject.
        assertEquals(equation, 0, new BigDecimal(expected).compareTo(value));
    }

    private void assertError(String message, String equation) {
        try {
            calculator.calculate(equation);
            fail(equation);
        } catch (Calculator.CalculatorError e) {
            assertEquals(equation, message, e.msg);
        }
    }

    @Test
    public void precedenceAndAssociativity() throws Exception {
        assertValue("14", "2+3×4");
        assertValue("3", "8−3−2");
        assertValue("1", "4÷2÷2");
        // Power groups to the left here: (2^3)^2 = 64, not 2^9 = 512.
        assertValue("64", "2^3^2");
        // x√ takes the root of the given index: the cube root of 8 is 2.
        assertValue("2", "3x√8");
        assertValue("20", "(2+3)×4");
    }

    @Test
    public void implicitMultiplication() throws Exception {
        assertValue("6", "2(3)");
        assertValue("21", "(1+2)(3+4)");
        // The default angle unit is degrees, so 2 × sin 30° = 2 × 0.5 = 1.
        assertValue("1", "2sin30");
        assertValue("6.283185307179586", "2π");
    }

    @Test
    public void unaryMinusAndPlus() throws Exception {
        // The leading minus binds before the power: (−2)^2 = 4.
        assertValue("4", "-2^2");
        assertValue("-6", "2×−3");
        assertValue("2", "1−−1");
        assertValue("3", "+3");
    }

    @Test
    public void postfixOperators() throws Exception {
        assertValue("720", "3!!");
        // Factorial binds tighter than power: 2^(3!) = 2^6 = 64.
        assertValue("64", "2^3!");
        assertValue("1", "0!");
        assertValue("0.5", "50%");
        assertValue("0.005", "5‰");
    }

    @Test
    public void unclosedParentheses() throws Exception {
        assertValue("14", "2×(3+4");
        // A closing parenthesis with no opener is treated as if one stood at the start: (2+3)×4 =
        // 20.
        assertValue("20", "2+3)×4");
        assertError("(", "2×(");
        assertError(")", "()");
    }

    @Test
    public void functionsAndConstants() throws Exception {
        assertValue("2", "log100");
        assertValue("1", "ln(e)");
        assertValue("3", "abs−3");
        assertValue("4", "√16");
        assertValue("1000", "1E3");
        // deg reads 12.3045 as 12°30′45″: 12 + 30/60 + 45/3600 = 12.5125; dms goes the other way.
        assertValue("12.5125", "deg12.3045");
        assertValue("12.3045", "dms12.5125");
    }

    @Test
    public void angleUnits() throws Exception {
        assertValue("1", "sin90");
        assertValue("45", "atan1");
        calculator.drg = Calculator.RAD;
        assertValue("1", "sin(π÷2)");
        // In gradians a right angle is 100, so sin 100 = 1 and asin 1 = 100.
        calculator.drg = Calculator.GRD;
        assertValue("1", "sin100");
        assertValue("100", "asin1");
    }

    @Test
    public void errors() {
        assertError("5÷0", "5÷0");
        assertError("#", "2#3");
        assertError("+", "2+");
        assertError("", "");
        assertError("log0", "log0");
        assertError("ln0", "ln0");
        assertError("asin2", "asin2");
        // The expected messages use an ASCII hyphen although the input uses the display minus
        // sign.
        assertError("√-4", "√−4");
        assertError("-3!", "(−3)!");
        assertError("2.5!", "2.5!");
        assertError("overflow!", "10^400");
        assertError("overflow!", "1E400!");
    }
}
