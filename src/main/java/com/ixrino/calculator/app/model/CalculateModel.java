/*
 * Holds the calculator's editable text and mirrors each edit to an EventListener, since every
 * change goes through replace. Edits and separator changes rewrite the digit runs they touch with
 * the current grouping and decimal separators. calculate picks the expression around the selection
 * and evaluates it on a worker thread watched by a 2.5 second timer, then posts the outcome on the
 * default EventBus under "calculate". onCalculate inserts the answer or error line and unlocks the
 * listener. setListener must run before the first edit, because replace calls the listener without
 * a check.
 */
package com.ixrino.calculator.app.model;

import com.ixrino.calculator.app.CalculatorApp;
import com.ixrino.calculator.app.utils.Calculator;
import com.ixrino.calculator.app.utils.NumberFormat;
import com.ixrino.calculator.app.utils.preference.StringField;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class CalculateModel {
    public static final int BLANK_NORMAL = 1;
    public static final int COMMA_DECIMAL = 2;
    public static final int DECIMAL_COMMA = 3;
    public static final int SYMBOL_NORMAL = 0;
    private final String TAG = "calculate";
    /**
     * Stays at char 0 until setSymbol runs; calculate turns it into '.' before evaluation.
     */
    private char decimalSeparator;
    /**
     * Preference-backed copy of the last successful answer, stored already formatted and inserted
     * by insertAnswer.
     */
    private StringField lastAnswer;
    private Calculator calculator;
    private NumberFormat format;
    private StringBuilder content = new StringBuilder();
    private EventListener listener;
    private char groupingSeparator;

    public CalculateModel() {
        this.calculator = new Calculator();
        this.format = new NumberFormat();
        this.lastAnswer = CalculatorApp.getInstance().getPreferenceModel().lastAnswer;
        EventBus.getDefault().register(this);
    }

    /**
     * The old decimal separator is kept so format can still find the fraction part of numbers
     * already in the text, then the whole text is rewritten. Example: with the old '.' decimal,
     * switching to '.' grouping and ',' decimal turns "1,234.5" into "1.234,5".
     */
    public void setSymbol(char grouping, char decimal) {
        char oldDecimal = this.decimalSeparator;
        this.groupingSeparator = grouping;
        this.decimalSeparator = decimal;
        this.format.setSymbols(grouping, decimal);
        replace(0, this.content.length(), format(this.content.toString(), oldDecimal));
    }

    public void setSymbol(int id) {
        switch (id) {
            case SYMBOL_NORMAL:
                setSymbol((char) 0, '.');
                return;
            case BLANK_NORMAL:
                setSymbol(' ', '.');
                return;
            case COMMA_DECIMAL:
                setSymbol(',', '.');
                return;
            case DECIMAL_COMMA:
                setSymbol('.', ',');
                return;
            default:
                return;
        }
    }

    public void setContent(String content) {
        replace(0, this.content.length(), content);
    }

    public void setNumberFormatType(int type) {
        this.format.setType(type);
    }

    public void setNumberFormatPrecision(int precision) {
        this.format.setFractionDigits(precision);
    }

    public void setAngles(int type) {
        this.calculator.drg = type;
    }

    public String getText() {
        return this.content.toString();
    }

    public char getDecimalSeparator() {
        return this.decimalSeparator;
    }

    /**
     * Covers every separator setSymbol can choose, so blanks, commas and points count as part of a
     * number whatever the current setting.
     */
    private boolean isNumeric(char c) {
        return Character.isDigit(c) || c == ',' || c == '.' || c == ' ';
    }

    // Rewrites every number in the text with the current separators, scanning from the end;
    // the rightmost old decimal separator of a number marks its fraction part.
    private String format(String str, char oldDecimal) {
        StringBuilder builder = new StringBuilder(str.length());
        for (int i = str.length() - 1; i >= 0; i--) {
            char c = str.charAt(i);
            // A run of number characters is rebuilt from its digits with the new separators, and
            // blanks inside the run are dropped; any other character is copied unchanged.
            if (isNumeric(c)) {
                int begin = 0;
                int decimalIdx = i + 1;
                int counter = 0;
                int j;
                for (j = i; j >= 0; j--) {
                    c = str.charAt(j);
                    if (c == oldDecimal) {
                        if (decimalIdx > i) {
                            decimalIdx = j;
                        }
                    } else if (!isNumeric(c)) {
                        begin = j + 1;
                        break;
                    }
                }
                for (j = i; j > decimalIdx; j--) {
                    c = str.charAt(j);
                    if (Character.isDigit(c)) {
                        builder.append(c);
                    }
                }
                if (decimalIdx <= i) {
                    builder.append(this.decimalSeparator);
                }
                for (j = decimalIdx - 1; j >= begin; j--) {
                    c = str.charAt(j);
                    if (Character.isDigit(c)) {
                        if (this.groupingSeparator != 0) {
                            // counter holds the integer digits already written from the right, so
                            // a separator goes in before the 4th digit and then before every third
                            // one; "1234" with ',' grouping gives "1,234".
                            if (counter % 3 == 0 && counter + 1 > 3) {
                                builder.append(this.groupingSeparator);
                            }
                            counter++;
                        }
                        builder.append(c);
                    }
                }
                i = begin;
            } else {
                builder.append(c);
            }
        }
        return builder.reverse().toString();
    }

    private String format(String str) {
        return format(str, this.decimalSeparator);
    }

    /**
     * When the edit joins numbers on either side, the replaced range is widened to take in those
     * whole numbers, and the combined text is reformatted. Example: with ',' grouping, typing "5"
     * at the end of "1,234" sets start2 to 0 and gives the replacement "1,2345" and the text
     * "12,345".
     */
    public void input(int start, int end, String code) {
        int start2 = start;
        int end2 = end;
        int len = this.content.length();
        boolean rightNumeric = true;
        boolean reformat = false;
        if (start > 0 && isNumeric(this.content.charAt(start - 1))) {
            reformat = true;
        }
        if (end >= len || !isNumeric(this.content.charAt(end))) {
            rightNumeric = false;
        }
        boolean empty = code.isEmpty();
        // The number on the left is only pulled in if it will touch something numeric: a digit run
        // already at start, the right number brought against it by a deletion, or code that begins
        // with a number character.
        if (reformat && ((start < len && isNumeric(this.content.charAt(start))) || (empty && rightNumeric) || (!empty && isNumeric(code.charAt(0))))) {
            start2 = 0;
            for (int i = start - 2; i >= 0; i--) {
                if (!isNumeric(this.content.charAt(i))) {
                    start2 = i + 1;
                    break;
                }
            }
        }
        if (rightNumeric && ((end - 1 >= 0 && isNumeric(this.content.charAt(end - 1))) || (empty && reformat) || (!empty && isNumeric(code.charAt(code.length() - 1))))) {
            end2 = len;
            for (int i2 = end; i2 < len; i2++) {
                if (!isNumeric(this.content.charAt(i2))) {
                    end2 = i2;
                    break;
                }
            }
        }
        String replacement = this.content.substring(start2, start) + code + this.content.substring(end, end2);
        replace(start2, end2, format(replacement));
    }

    /**
     * With no selection, the range grows to the cursor's whole line, newlines excluded. Example:
     * in "1+2\n=3" with the cursor at 5, start becomes 4 and end becomes 6, so "=3" is removed and
     * the newline stays.
     */
    public void deleteLine(int start, int end) {
        if (start == end) {
            int prev = this.content.lastIndexOf("\n", start - 1);
            if (prev != -1) {
                start = prev + 1;
            } else {
                start = 0;
            }
            int next = this.content.indexOf("\n", end);
            if (next != -1) {
                end = next;
            } else {
                end = this.content.length();
            }
        }
        delete(start, end);
    }

    /**
     * Without a selection, this removes the character before the cursor and, if that is a letter,
     * the whole run of letters ending there. Example: in "2sin" with the cursor at 4, start2 ends
     * at 1 and "sin" goes in one step.
     */
    public void delete(int start, int end) {
        if (start == end && start > 0) {
            int start2 = start - 1;
            for (int i = start2; i >= 0 && Character.isLetter(this.content.charAt(i)); i--) {
                start2 = i;
            }
            replace(start2, end, "");
        } else {
            replace(start, end, "");
        }
    }

    public void insertAnswer(int start, int end) {
        input(start, end, this.lastAnswer.get());
    }

    public void clear() {
        replace(0, this.content.length(), "");
    }

    /**
     * The only place that changes content; start and end refer to the text before the change.
     */
    private void replace(int start, int end, String code) {
        this.content.replace(start, end, code);
        this.listener.onChange(start, end, code);
    }

    public void calculate(int start, int end) {
        // The expression runs from just after the last '=' or newline before start to the first
        // '=' or newline at or after end, or to the end of the text.
        final int len = this.content.length();
        int begin = 0;
        int i = start - 1;
        while (true) {
            if (i < 0) {
                break;
            }
            char c = this.content.charAt(i);
            if (c == '=' || c == '\n') {
                begin = i + 1;
                break;
            } else {
                i--;
            }
        }
        int last = len;
        int i2 = end;
        while (true) {
            if (i2 >= len) {
                break;
            }
            char c2 = this.content.charAt(i2);
            if (c2 != '=') {
                if (c2 == '\n') {
                    last = i2;
                    break;
                }
                i2++;
            } else {
                last = i2;
                break;
            }
        }
        // Grouping separators are removed before the decimal one becomes '.', because otherwise
        // the new points would be stripped under DECIMAL_COMMA: "1.234,5" becomes "1234,5" and
        // then "1234.5".
        final String expression = this.content.substring(begin, last).replace(String.valueOf(this.groupingSeparator), "").replace(String.valueOf(this.decimalSeparator), ".").trim();
        if (!expression.isEmpty()) {
            // The listener stays locked until onCalculate runs; an empty expression neither locks
            // nor evaluates.
            this.listener.onLock(true);
            new Thread() {
                private int endIndex;

                public Thread setEndIndex(int endIndex) {
                    this.endIndex = endIndex;
                    return this;
                }

                @Override
                public void run() {
                    super.run();
                    final Thread owner = this;
                    // interrupts the calculation if it takes longer than 2.5 seconds
                    final Thread watchdog = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2500);
                                owner.interrupt();
                            } catch (InterruptedException e) {
                            }
                        }
                    };
                    watchdog.start();
                    int length = CalculateModel.this.content.length();
                    CalculateEvent event = new CalculateEvent();
                    try {
                        String ans = CalculateModel.this.format.format(CalculateModel.this.calculator.calculate(expression));
                        // endIndex is the '=' or newline that closed the expression, or the text
                        // length. A trailing newline is added unless a newline already follows, so
                        // "1+2" with answer A becomes "1+2\n=A\n".
                        if (this.endIndex >= length || CalculateModel.this.content.charAt(this.endIndex) != '\n') {
                            event.msg = String.format("\n=%s\n", ans);
                        } else {
                            event.msg = String.format("\n=%s", ans);
                        }
                        event.index = this.endIndex;
                        event.equation = expression;
                        event.result = ans;
                        CalculateModel.this.lastAnswer.set(ans);
                    } catch (Calculator.CalculatorError e) {
                        // An error on an expression that is not followed by a newline is appended
                        // at the very end of the text; otherwise it goes right after the
                        // expression.
                        if (this.endIndex >= length || CalculateModel.this.content.charAt(this.endIndex) != '\n') {
                            event.msg = String.format("\nerror:%s\n", e.msg);
                            event.index = length;
                        } else {
                            event.msg = String.format("\nerror:%s", e.msg);
                            event.index = this.endIndex;
                        }
                    }
                    // Interrupting the watchdog ends its sleep early, so it cannot interrupt this
                    // thread after the result is in.
                    watchdog.interrupt();
                    EventBus.getDefault().post(event, "calculate");
                }
            }.setEndIndex(last).start();
        }
    }

    /**
     * The message is inserted as an empty-range replace, so the listener sees an insertion. Only
     * results with an answer reach onCalculate, since errors leave result null, but the lock is
     * always released.
     */
    @Subcriber(tag = "calculate")
    private void onCalculate(CalculateEvent event) {
        replace(event.index, event.index, event.msg);
        if (event.result != null) {
            this.listener.onCalculate(event.equation, event.result);
        }
        this.listener.onLock(false);
    }

    private static class CalculateEvent {
        public String equation;
        public int index;
        public String msg;
        public String result;
    }

    /**
     * onChange gets the replaced range in the old text and its new text; onLock brackets a running
     * calculation.
     */
    public interface EventListener {
        void onCalculate(String equation, String result);

        void onChange(int start, int end, String text);

        void onLock(boolean locked);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public StringBuilder getContent() {
        return this.content;
    }
}
