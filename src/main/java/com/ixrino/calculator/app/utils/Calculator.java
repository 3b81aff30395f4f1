/*
 * Evaluates a calculator expression string to a BigDecimal. calculate first tokenizes the text
 * with split. analyse then turns the tokens into a flat list of numbers and operator objects,
 * inserting implicit multiplications, and works out the order in which the operators run: deeper
 * parentheses first, then higher operator levels. Each operator folds its operands into a
 * Calculation stored at both ends of the span it covers, so later operators read earlier results
 * through get and set. Operators are built once in initOperatorMap and keyed by symbol, the public
 * drg field selects the angle unit, and every failure surfaces as a CalculatorError with a short
 * message.
 */
package com.ixrino.calculator.app.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Calculator {

    /**
     * Angle units accepted in drg; toRadians and toDegrees treat any other value as radians.
     */
    public static final int DEG = 0;
    public static final int RAD = 1;
    public static final int GRD = 2;

    private final BigDecimal B_1 = new BigDecimal("1");
    private final BigDecimal B_60 = new BigDecimal("60");
    private final BigDecimal B_3600 = new BigDecimal("3600");
    /**
     * Constants substituted by split for the tokens e and π; BigDecimal.valueOf keeps the digits
     * Double.toString gives for these doubles.
     */
    private final BigDecimal B_E = BigDecimal.valueOf(2.718281828459045d);
    private final BigDecimal B_PI = BigDecimal.valueOf(3.141592653589793d);
    /**
     * Upper bound compared by checkOverflow.
     */
    private final BigDecimal B_MAX = BigDecimal.valueOf(Double.MAX_VALUE);
    /**
     * Operator precedence levels, also used as indices into each group built by getGroup; a higher
     * level runs earlier: 0 add and subtract, 1 multiply and divide, 2 power and root, 3 prefix
     * operators, 4 postfix operators.
     */
    private final int LEVEL_0 = 0;
    private final int LEVEL_1 = 1;
    private final int LEVEL_2 = 2;
    private final int LEVEL_3 = 3;
    private final int LEVEL_4 = 4;

    /**
     * Maps each symbol to either an IOperator or an OperatorAdapter that picks between a binary
     * form and a prefix form.
     */
    private Map<String, Object> mOperators;
    /**
     * Angle unit for the trigonometric operators, one of DEG, RAD or GRD; it starts at 0, which is
     * DEG, and is read on each trigonometric call.
     */
    public int drg;

    private interface IOperator {
        /**
         * Replaces the operand slots around position index of the evaluated array with a
         * Calculation holding the result; it may throw CalculateException on a domain error, or
         * TimeoutException when the thread is interrupted.
         */
        void calculate(Object[] equation, int index)
                throws CalculateException, TimeoutException;

        /**
         * Precedence level, used by analyse as an index into a group's per-level lists.
         */
        int getLevel();
    }

    private interface OperatorAdapter {
        /**
         * leftIsNumber tells whether the preceding token ends an operand, which decides between
         * the binary form and the sign form.
         */
        IOperator getOperator(boolean leftIsNumber);
    }

    /** Binary operator taking the numbers on both sides. */
    private abstract class Operator implements IOperator {

        @Override
        public int getLevel() {
            // Default level for binary operators; add, subtract, power and root override it.
            return LEVEL_1;
        }

        @Override
        public void calculate(Object[] equation, int index)
                throws CalculateException {
            // Either neighbour may be a raw number or the endpoint of a span already computed by
            // an earlier operator; get reads both kinds.
            BigDecimal leftNumber = get(equation, index - 1);
            BigDecimal rightNumber = get(equation, index + 1);
            set(equation, index - 1, index + 1, calculate(leftNumber, rightNumber));
        }

        protected BigDecimal calculate(BigDecimal leftNumber, BigDecimal rightNumber)
                throws CalculateException {
            return null;
        }
    }

    /** Prefix operator taking the number on its right. */
    private abstract class ROperator implements IOperator {

        @Override
        public int getLevel() {
            return LEVEL_3;
        }

        @Override
        public void calculate(Object[] equation, int index)
                throws CalculateException {
            // The result replaces the operator and its operand, so it lands at the operator's own
            // index; when the expression starts with a prefix operator, that is index 0, where
            // calculate reads the final value.
            BigDecimal rightNumber = get(equation, index + 1);
            set(equation, index, index + 1, calculate(rightNumber));
        }

        protected BigDecimal calculate(BigDecimal rightNumber)
                throws CalculateException {
            return null;
        }
    }

    /** Postfix operator taking the number on its left. */
    private abstract class LOperator implements IOperator {

        @Override
        public int getLevel() {
            return LEVEL_4;
        }

        @Override
        public void calculate(Object[] equation, int index) throws CalculateException, TimeoutException {
            // The result covers the operand and the postfix operator itself; for example, 50%
            // stores 0.50 over both slots.
            BigDecimal leftNumber = get(equation, index - 1);
            set(equation, index - 1, index, calculate(leftNumber));
        }

        protected BigDecimal calculate(BigDecimal leftNumber) throws CalculateException, TimeoutException {
            return null;
        }
    }

    public Calculator() {
        super();
        // Builds the symbol table once per instance; apart from drg, it is the only state
        // calculate relies on.
        initOperatorMap();
    }

    // Divides the mantissas and applies the exponent difference separately.
    private BigDecimal divide(BigDecimal v1, BigDecimal v2, int scale) {
        // toEngineeringString yields either a plain number or a mantissa followed by E and a
        // signed exponent that is a multiple of three, so splitting at E separates the two parts.
        String n1 = v1.toEngineeringString();
        String n2 = v2.toEngineeringString();
        int exponentIndex = n1.indexOf("E");
        BigDecimal num1;
        int exp1;
        if (exponentIndex == -1) {
            num1 = new BigDecimal(n1);
            exp1 = 0;
        } else {
            num1 = new BigDecimal(n1.substring(0, exponentIndex));
            // Double.valueOf accepts the leading plus sign of exponents such as +3.
            exp1 = Double.valueOf(n1.substring(exponentIndex + 1)).intValue();
        }
        exponentIndex = n2.indexOf("E");
        BigDecimal num2;
        int exp2;
        if (exponentIndex == -1) {
            num2 = new BigDecimal(n2);
            exp2 = 0;
        } else {
            num2 = new BigDecimal(n2.substring(0, exponentIndex));
            exp2 = Double.valueOf(n2.substring(exponentIndex + 1)).intValue();
        }
        // The mantissa quotient is rounded HALF_UP to scale fractional digits, so 1 ÷ 3 gives
        // 0.33333333333333; the exponent difference is then applied exactly.
        BigDecimal num = num1.divide(num2, scale, BigDecimal.ROUND_HALF_UP);
        return num.scaleByPowerOfTen(exp1 - exp2);
    }

    private BigDecimal divide(BigDecimal v1, BigDecimal v2) {
        // Precision used by ÷ and by the deg conversion: 14 fractional digits in the mantissa
        // quotient.
        return divide(v1, v2, 14);
    }

    // The last argument is the operator, all others are its symbols.
    private void addOperator(Object... args) {
        // Every argument but the last is cast to String, and all of those symbols share one
        // operator object; registering a symbol again replaces the earlier entry in the HashMap.
        int len = args.length - 1;
        Object operator = args[len];
        for (int i = 0; i < len; i++) {
            mOperators.put((String) args[i], operator);
        }
    }

    private double toRadians(BigDecimal v) {
        double d;
        // Radians pass through unchanged and degrees are converted directly; gradians are first
        // scaled by 9/10 to degrees, so 100 grads becomes 90° and then π/2.
        switch (drg) {
            case RAD:
                d = v.doubleValue();
                break;
            case GRD:
                d = Math.toRadians(v.doubleValue() * 9 / 10);
                break;
            case DEG:
                d = Math.toRadians(v.doubleValue());
                break;
            default:
                d = v.doubleValue();
                break;
        }
        return d;
    }

    /**
     * Converts results of asin, acos and atan back into the drg unit; with RAD no case matches and
     * the value stays in radians, while π/2 becomes 90° in DEG and 100 in GRD.
     */
    private BigDecimal toDegrees(double v) {
        switch (drg) {
            case GRD:
                v = Math.toDegrees(v) * 10 / 9;
                break;
            case DEG:
                v = Math.toDegrees(v);
                break;
        }
        return round(v);
    }

    private BigDecimal round(double v) {
        // Goes through Double.toString and keeps 13 significant digits HALF_UP, which hides binary
        // noise: sin of 30° computes 0.49999999999999994 and becomes 0.5000000000000.
        return new BigDecimal(Double.toString(v), new MathContext(13, RoundingMode.HALF_UP));
    }

    private void checkCircular(String msg, BigDecimal num)
            throws CalculateException {
        // Domain check for asin and acos: any value whose absolute value exceeds 1 fails with a
        // message such as asin2.
        if (num.abs().compareTo(B_1) > 0) {
            throw new CalculateException(msg, num);
        }
    }

    private void initOperatorMap() {
        mOperators = new HashMap<>();
        // Divides by 100 by moving the decimal point, so the result is exact.
        addOperator("%", new LOperator() {

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber) {
                return leftNumber.scaleByPowerOfTen(-2);
            }
        });
        // Per mille divides by 1000 the same way.
        addOperator("‰", new LOperator() {

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber) {
                return leftNumber.scaleByPowerOfTen(-3);
            }
        });
        addOperator("!", new LOperator() {

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber)
                    throws CalculateException, TimeoutException {
                // Only non-negative integers qualify, judged by scale, so 5.0 (scale 1) is
                // rejected along with 2.5 and -3.
                if ((leftNumber.signum() < 0) || (leftNumber.scale() > 0)) {
                    throw new CalculateException("%s!", leftNumber);
                }
                BigDecimal num;
                if (leftNumber.signum() == 0) {
                    num = B_1;
                } else {
                    // Above Double.MAX_VALUE, the loop bound taken from doubleValue below would be
                    // infinite.
                    checkOverflow(leftNumber);
                    num = B_1;
                    // Multiplies 2 through n, so 5 gives 2×3×4×5 = 120; checkTimeout on each step
                    // lets an interrupt stop a large factorial.
                    for (double i = 2, v = leftNumber.doubleValue(); i <= v; ++i) {
                        num = num.multiply(BigDecimal.valueOf((long) i));
                        checkTimeout();
                    }
                }
                return num;
            }
        });
        addOperator("sin", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber) {
                // sin, cos and tan take their argument in the drg unit and round the double result
                // to 13 significant digits.
                return round(Math.sin(toRadians(rightNumber)));
            }
        });
        addOperator("asin", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                checkCircular("asin%s", rightNumber);
                // The argument has already been checked to lie within [-1, 1], where Math.asin
                // does not return NaN.
                return toDegrees(Math.asin(rightNumber.doubleValue()));
            }
        });
        addOperator("cos", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber) {
                return round(Math.cos(toRadians(rightNumber)));
            }
        });
        addOperator("acos", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                checkCircular("acos%s", rightNumber);
                return toDegrees(Math.acos(rightNumber.doubleValue()));
            }
        });
        addOperator("tan", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber) {
                return round(Math.tan(toRadians(rightNumber)));
            }
        });
        addOperator("atan", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber) {
                // atan accepts any real argument, so it needs no domain check.
                return toDegrees(Math.atan(rightNumber.doubleValue()));
            }
        });
        addOperator("log", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                // Zero and negative values are rejected here because Math.log10 does not give a
                // finite result for them; ln below does the same before calling Math.log.
                if (rightNumber.signum() <= 0) {
                    throw new CalculateException("log%s", rightNumber);
                }
                return BigDecimal.valueOf(Math.log10(rightNumber.doubleValue()));
            }
        });
        addOperator("ln", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                if (rightNumber.signum() <= 0) {
                    throw new CalculateException("ln%s", rightNumber);
                }
                return BigDecimal.valueOf(Math.log(rightNumber.doubleValue()));
            }
        });
        // d.mmss -> decimal degrees
        addOperator("deg", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                checkOverflow(rightNumber);
                // Works on the magnitude so that flooring truncates toward zero, and the sign is
                // restored at the end; for example, -12.3045 gives -12.5125.
                BigDecimal number = rightNumber.abs();
                // On the absolute value ROUND_FLOOR just drops the fraction. 12.3045 gives
                // 12 + 30/60 + 45/3600 = 12.5125.
                BigDecimal d = number.setScale(0, BigDecimal.ROUND_FLOOR);
                BigDecimal v = number.subtract(d).scaleByPowerOfTen(2);
                BigDecimal m = v.setScale(0, BigDecimal.ROUND_FLOOR);
                // Digits past the fourth decimal place become fractional seconds: 12.30455 gives s
                // = 45.5.
                BigDecimal s = v.subtract(m).scaleByPowerOfTen(2);
                // Minutes and seconds go through divide, so each fraction is rounded to 14 digits.
                number = d.add(divide(m, B_60)).add(divide(s, B_3600));
                // signum() <= 0 also covers zero, and negating zero leaves it zero.
                if (rightNumber.signum() <= 0) {
                    number = number.negate();
                }
                return number;
            }
        });
        // decimal degrees -> d.mmss
        addOperator("dms", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                checkOverflow(rightNumber);
                BigDecimal number = rightNumber.abs();
                // Inverse of deg: 12.5125 splits into 12 degrees, then 0.5125 × 60 = 30.75 gives
                // 30 minutes, then 0.75 × 60 = 45 seconds, packed as 12 + 0.30 + 0.0045 = 12.3045.
                BigDecimal d = number.setScale(0, BigDecimal.ROUND_FLOOR);
                BigDecimal v = number.subtract(d).multiply(B_60);
                BigDecimal m = v.setScale(0, BigDecimal.ROUND_FLOOR);
                BigDecimal s = v.subtract(m).multiply(B_60);
                number = d.add(m.scaleByPowerOfTen(-2)).add(
                        s.scaleByPowerOfTen(-4));
                if (rightNumber.signum() <= 0) {
                    number = number.negate();
                }
                return number;
            }
        });
        addOperator("√", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber)
                    throws CalculateException {
                // Math.sqrt gives NaN for negative input, which becomes a domain error such as
                // √-4.
                double num = Math.sqrt(rightNumber.doubleValue());
                if (Double.isNaN(num)) {
                    throw new CalculateException("√%s", rightNumber);
                }
                return BigDecimal.valueOf(num);
            }
        });
        addOperator("abs", new ROperator() {

            @Override
            protected BigDecimal calculate(BigDecimal rightNumber) {
                return rightNumber.abs();
            }
        });
        // ^ and x√ sit at level 2, above × and ÷, but prefix minus is level 3, so -2^2 evaluates
        // as (-2)^2 = 4; chains run left to right, so 2^3^2 is 64.
        addOperator("^", new Operator() {

            @Override
            public int getLevel() {
                return LEVEL_2;
            }

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber,
                                           BigDecimal rightNumber) throws CalculateException {
                // NaN from Math.pow, such as a negative base with a fractional exponent, becomes a
                // domain error; an infinite result makes BigDecimal.valueOf throw
                // NumberFormatException, which calculate reports as overflow!.
                double num = Math.pow(leftNumber.doubleValue(),
                        rightNumber.doubleValue());
                if (Double.isNaN(num)) {
                    throw new CalculateException("%s^%s", leftNumber,
                            rightNumber);
                }
                return BigDecimal.valueOf(num);
            }
        });
        addOperator("x√", new Operator() {

            @Override
            public int getLevel() {
                return LEVEL_2;
            }

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber,
                                           BigDecimal rightNumber) throws CalculateException {
                // The left operand is the root's degree and the right operand is the radicand, so
                // 3x√8 raises 8 to the power 1/3, about 2.
                double num = Math.pow(rightNumber.doubleValue(),
                        1 / leftNumber.doubleValue());
                if (Double.isNaN(num)) {
                    throw new CalculateException("%sx√%s", leftNumber,
                            rightNumber);
                }
                return BigDecimal.valueOf(num);
            }
        });
        // × and * map to the same object; BigDecimal multiplication is exact.
        addOperator("×", "*", new Operator() {

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber,
                                           BigDecimal rightNumber) {
                return leftNumber.multiply(rightNumber);
            }
        });
        addOperator("÷", "/", new Operator() {

            @Override
            protected BigDecimal calculate(BigDecimal leftNumber,
                                           BigDecimal rightNumber) throws CalculateException {
                // Division by zero is caught here with a message such as 5÷0 before divide is
                // reached.
                if (rightNumber.signum() == 0) {
                    throw new CalculateException("%s÷%s", leftNumber,
                            rightNumber);
                }
                return divide(leftNumber, rightNumber);
            }
        });
        // Binary add after a number, unary plus otherwise.
        addOperator("+", new OperatorAdapter() {

            // Binary addition has the lowest level, so it runs after every other operator at the
            // same parenthesis depth.
            private Operator mAdd = new Operator() {

                @Override
                public int getLevel() {
                    return LEVEL_0;
                }

                @Override
                protected BigDecimal calculate(BigDecimal leftNumber,
                                               BigDecimal rightNumber) {
                    return leftNumber.add(rightNumber);
                }
            };
            private ROperator mPlus = new ROperator() {

                @Override
                protected BigDecimal calculate(BigDecimal rightNumber) {
                    // Unary plus returns its operand unchanged; as a level 3 prefix operator it
                    // binds tighter than any binary operator.
                    return rightNumber;
                }
            };

            @Override
            public IOperator getOperator(boolean leftIsNumber) {
                // The symbol is binary after a number, a closing parenthesis or a postfix
                // operator; at the start, or after another operator or an opening parenthesis, it
                // is a sign.
                return leftIsNumber ? mAdd : mPlus;
            }
        });
        // Binary subtract after a number, unary minus otherwise.
        addOperator("−", "-", new OperatorAdapter() {

            private Operator mSubtract = new Operator() {

                @Override
                public int getLevel() {
                    return LEVEL_0;
                }

                @Override
                protected BigDecimal calculate(BigDecimal leftNumber,
                                               BigDecimal rightNumber) {
                    return leftNumber.subtract(rightNumber);
                }
            };
            private ROperator mMinus = new ROperator() {

                @Override
                protected BigDecimal calculate(BigDecimal rightNumber) {
                    // Unary minus chains right to left, so --3 negates twice and gives 3.
                    return rightNumber.negate();
                }
            };

            @Override
            public IOperator getOperator(boolean leftIsNumber) {
                return leftIsNumber ? mSubtract : mMinus;
            }
        });
    }

    // Tokenizes the equation into numbers, constants and operator symbols.
    private Object[] split(String equation) throws NumberFormatException {
        LinkedList<Object> list = new LinkedList<>();
        Pattern pattern = Pattern
                .compile("(\\d*\\.?\\d+(E[\\-\\+−]?\\d+)?)|(x√)|([a-zA-Z]+)|(.)");
        Matcher matcher = pattern.matcher(equation);
        while (matcher.find()) {
            String s = matcher.group();
            // Group 1 matched, so the token is a number; − is replaced so that BigDecimal can
            // parse an exponent such as 1E−5.
            if (matcher.start(1) != -1) {
                list.add(new BigDecimal(s.replace("−", "-")));
            } else {
                // e and π become constants; every other string, including unknown words, is kept
                // for analyse to look up.
                if (s.equals("e")) {
                    list.add(B_E);
                } else if (s.equals("π")) {
                    list.add(B_PI);
                } else {
                    list.add(s);
                }
            }
        }
        return list.toArray();
    }

    /**
     * One list of operator indices per level from 0 to LEVEL_4, for one parenthesis depth.
     */
    private ArrayList<LinkedList<Integer>> getGroup() {
        ArrayList<LinkedList<Integer>> l = new ArrayList<>();
        for (int i = 0; i <= LEVEL_4; i++) {
            l.add(new LinkedList<Integer>());
        }
        return l;
    }

    /**
     * Fills {@code list} with numbers and operators (inserting implicit
     * multiplications) and returns the operator indices in evaluation order,
     * grouped by parenthesis depth and operator level.
     */
    private List<Integer> analyse(Object[] equation,
                                  List<Object> list, Map<Integer, Integer> operatorPosition)
            throws AnalysisException, TimeoutException {
        // Implicit multiplication reuses the × operator object and its level.
        IOperator multiply = (IOperator) mOperators.get("*");
        // ordersList holds one group per parenthesis depth, and orders is the group of the current
        // depth.
        LinkedList<ArrayList<LinkedList<Integer>>> ordersList = new LinkedList<>();
        ArrayList<LinkedList<Integer>> orders = getGroup();
        ordersList.addLast(orders);
        int level = 0;
        boolean lastIsNumber = false;
        for (int i = 0; i < equation.length; ++i) {
            Object token = equation[i];
            if (token.equals("(")) {
                // An opening parenthesis cannot be the last token.
                if (i == equation.length - 1) {
                    throw new AnalysisException(i);
                }
                // A number or closed group before ( means multiplication, so 2(3+4) is 2×(3+4) and
                // (1)(2) is 2; the × belongs to the enclosing depth.
                if (lastIsNumber) {
                    orders.get(multiply.getLevel()).addFirst(list.size());
                    list.add(multiply);
                }
                ++level;
                // A depth's group is reused when that depth is entered again, so separate
                // parenthesised parts at one depth share a group.
                if (level == ordersList.size()) {
                    orders = getGroup();
                    ordersList.addLast(orders);
                } else {
                    orders = ordersList.get(level);
                }
                lastIsNumber = false;
            } else if (token.equals(")")) {
                // A leading ) and empty parentheses are errors.
                if ((i == 0) || (equation[i - 1].equals("("))) {
                    throw new AnalysisException(i);
                }
                if (level > 0) {
                    --level;
                    orders = ordersList.get(level);
                } else {
                    // An unmatched ) keeps depth 0 but starts a new group placed first in
                    // ordersList, whose operators therefore run after all earlier ones: 1+2)×3
                    // gives (1+2)×3 = 9.
                    orders = getGroup();
                    ordersList.addFirst(orders);
                }
                lastIsNumber = true;
            } else if (token instanceof String) {
                Object operator = mOperators.get(token);
                if (operator == null) {
                    throw new AnalysisException(i);
                }
                if (operator instanceof OperatorAdapter) {
                    operator = ((OperatorAdapter) operator)
                            .getOperator(lastIsNumber);
                }
                // After an operand, a postfix operator leaves the operand open (5!2 multiplies), a
                // prefix operator gets an implicit × before it (2sin30 is 2×sin30), and a binary
                // operator expects a new operand; without a preceding operand, only prefix
                // operators are allowed.
                if (lastIsNumber) {
                    if (!(operator instanceof LOperator)) {
                        if (operator instanceof ROperator) {
                            orders.get(multiply.getLevel()).addFirst(
                                    list.size());
                            list.add(multiply);
                        }
                        lastIsNumber = false;
                    }
                } else if (!(operator instanceof ROperator)) {
                    throw new AnalysisException(i);
                }
                int index = list.size();
                // Prefix operators are appended and all others prepended; because the final order
                // is reversed, prefix chains run right to left (sin cos 0 applies cos first) while
                // binary and postfix operators run left to right.
                if (operator instanceof ROperator) {
                    orders.get(((IOperator) operator).getLevel()).addLast(index);
                } else {
                    orders.get(((IOperator) operator).getLevel()).addFirst(index);
                }
                list.add(operator);
                operatorPosition.put(index, i);
            } else {
                if (lastIsNumber) {
                    orders.get(multiply.getLevel()).addFirst(list.size());
                    list.add(multiply);
                }
                list.add(token);
                lastIsNumber = true;
            }
        }
        checkTimeout();
        // The expression must end with an operand; an empty input fails here with index -1.
        if (!lastIsNumber) {
            throw new AnalysisException(equation.length - 1);
        }
        // Prepending each index reverses the concatenation of all groups, so later groups in
        // ordersList run first, and within a group the levels run from 4 down to 0.
        LinkedList<Integer> result = new LinkedList<>();
        for (ArrayList<LinkedList<Integer>> group : ordersList) {
            for (LinkedList<Integer> o : group) {
                for (Integer i : o) {
                    result.addFirst(i);
                }
            }
        }
        checkTimeout();
        return result;
    }

    /**
     * A caller can stop a long evaluation by interrupting the thread, since checkTimeout turns the
     * interrupt into a timeout! error; every failure reaches the caller as a CalculatorError with
     * msg set.
     */
    public BigDecimal calculate(String equation) throws CalculatorError {
        Object[] objects = null;
        Map<Integer, Integer> operatorPosition = new HashMap<>();
        try {
            objects = split(equation);
            List<Object> list = new LinkedList<>();
            List<Integer> orders = analyse(objects, list, operatorPosition);
            // Operators work on this fixed array in place; positions never shift, which is why
            // results are kept as spans instead of removing elements.
            Object[] array = list.toArray();
            for (Integer o : orders) {
                int index = o;
                IOperator operator = (IOperator) array[index];
                // For 1+2×3 the array is [1, +, 2, ×, 3]: × at position 3 stores a span of 6 over
                // positions 2 to 4, then + at position 1 reads that 6 at position 2, widens its
                // span to cover 0 to 4, and stores 7 there.
                operator.calculate(array, index);
                checkTimeout();
            }
            // After all operators have run, position 0 holds the value; with no operators it is
            // the single number there.
            return get(array, 0);
        } catch (AnalysisException | CalculateException e) {
            CalculatorError error = new CalculatorError();
            if (e instanceof AnalysisException) {
                // For analysis errors the message is the input token at the failing position. An
                // empty expression fails at -1, where there is no token.
                int index = ((AnalysisException) e).index;
                error.msg = index < 0 ? "" : (String) objects[index];
            } else {
                // Domain errors carry their formatted message, such as log-2.
                error.msg = ((CalculateException) e).msg;
            }
            throw error;
        } catch (TimeoutException e) {
            CalculatorError error = new CalculatorError();
            error.msg = "timeout!";
            throw error;
        } catch (Exception e) {
            CalculatorError error = new CalculatorError();
            error.msg = "overflow!";
            throw error;
        }
    }

    /**
     * Used by factorial and by the deg and dms conversions before they work on the value.
     */
    private void checkOverflow(BigDecimal num) throws CalculateException {
        if (num.compareTo(B_MAX) > 0) {
            throw new CalculateException("overflow!");
        }
    }

    private void checkTimeout() throws TimeoutException {
        // Thread.interrupted also clears the interrupt flag, so one interrupt produces one
        // TimeoutException.
        if (Thread.interrupted()) {
            throw new TimeoutException();
        }
    }

    private BigDecimal get(Object[] array, int index) {
        Object o = array[index];
        // A slot holds a BigDecimal until an operator covers it; after that it holds the
        // Calculation of the span it ends.
        return o instanceof BigDecimal ? (BigDecimal) o : ((Calculation) o).value;
    }

    // Stores the result at both ends of the span it covers, widening the span
    // over results that were already computed at its edges.
    private void set(Object[] array, int start, int end, BigDecimal value) {
        // If an edge already ends a span, the new span extends to that span's far end: start minus
        // range on the left, end plus range on the right.
        if (array[start] instanceof Calculation) {
            start -= ((Calculation) array[start]).range;
        }
        if (array[end] instanceof Calculation) {
            end += ((Calculation) array[end]).range;
        }
        Calculation calculation = new Calculation();
        calculation.value = value;
        calculation.range = end - start;
        // Only the two endpoints are rewritten; neighbouring operators reach the value through
        // whichever endpoint touches them.
        array[end] = calculation;
        array[start] = calculation;
    }

    /**
     * A computed value spanning from one endpoint to the other; range is the distance between
     * those endpoints.
     */
    private static class Calculation {
        public BigDecimal value;
        public int range;
    }

    private static class CalculateException extends Exception {
        public String msg;

        /**
         * BigDecimal arguments lose trailing zeros for display, so 1.50 prints as 1.5; with no
         * arguments the format is used as-is, so a % in it is not interpreted.
         */
        public CalculateException(String format, Object... args) {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg instanceof BigDecimal) {
                    args[i] = ((BigDecimal) arg).stripTrailingZeros();
                }
            }
            msg = args.length > 0 ? String.format(format, args) : format;
        }
    }

    private static class AnalysisException extends Exception {
        /**
         * Position in the split token array where analysis failed, or -1 for an empty input.
         */
        public int index;

        public AnalysisException(int index) {
            this.index = index;
        }
    }

    private static class TimeoutException extends Exception {
    }

    public static class CalculatorError extends Exception {
        /**
         * Message for the caller: a formatted domain error, the offending token, timeout!,
         * overflow!, or an empty string for an empty input.
         */
        public String msg = "";
    }
}
