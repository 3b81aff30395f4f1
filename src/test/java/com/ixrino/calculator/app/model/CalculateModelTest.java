/*
 * Tests CalculateModel on its own, without an activity. The only listener method that does
 * anything records the lock state, which lets calculate() sleep and idle the main looper until
 * onLock reports false. Because the loop is a do-while, at least one pass runs before the flag is
 * checked. setUp selects COMMA_DECIMAL, so numbers are grouped with commas and use a dot as the
 * decimal point. tearDown unregisters the model from the shared default EventBus, so that no model
 * from one test stays registered for the next.
 */
package com.ixrino.calculator.app.model;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculateModelTest {
    private CalculateModel model;
    private boolean locked;

    @Before
    public void setUp() {
        model = new CalculateModel();
        model.setListener(new CalculateModel.EventListener() {
            @Override
            public void onCalculate(String equation, String result) {
            }

            @Override
            public void onChange(int start, int end, String text) {
            }

            @Override
            public void onLock(boolean locked) {
                // Set from the main looper's callbacks and read by the waiting loop in calculate
                // below.
                CalculateModelTest.this.locked = locked;
            }
        });
        model.setSymbol(CalculateModel.COMMA_DECIMAL);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(model);
    }

    private String calculate(String text, int cursor) throws InterruptedException {
        model.setContent(text);
        model.calculate(cursor, cursor);
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (locked);
        return model.getText();
    }

    @Test
    public void inputRegroupsTheNumberAroundTheEdit() {
        // input replaces the range from start to end with the text and then regroups. Inserting
        // "5" at 5, the end of "1,234", gives "12,345", and inserting "9" at 1 gives "192,345".
        model.input(0, 0, "1234");
        assertEquals("1,234", model.getText());
        model.input(5, 5, "5");
        assertEquals("12,345", model.getText());
        model.input(1, 1, "9");
        assertEquals("192,345", model.getText());
        model.input(7, 7, "+1000.5");
        assertEquals("192,345+1,000.5", model.getText());
        // In "192,345+1,000.5" index 10 is the first 0 after the comma. Removing it leaves
        // "1,00.5", which is regrouped as "100.5".
        model.input(10, 11, "");
        assertEquals("192,345+100.5", model.getText());
    }

    @Test
    public void separatorChangeRegroupsTheText() {
        model.input(0, 0, "1234.5+2");
        assertEquals("1,234.5+2", model.getText());
        // DECIMAL_COMMA swaps the two symbols, BLANK_NORMAL groups with a space, and SYMBOL_NORMAL
        // leaves the number ungrouped.
        model.setSymbol(CalculateModel.DECIMAL_COMMA);
        assertEquals("1.234,5+2", model.getText());
        model.setSymbol(CalculateModel.BLANK_NORMAL);
        assertEquals("1 234.5+2", model.getText());
        model.setSymbol(CalculateModel.SYMBOL_NORMAL);
        assertEquals("1234.5+2", model.getText());
    }

    @Test
    public void calculatesTheLineAroundTheCursor() throws Exception {
        // Only the line holding the cursor is calculated. Cursor 1 picks "1+2" and cursor 6 picks
        // "3×4", and the result line goes straight after that line. An empty text stays empty.
        assertEquals("1+2\n=3\n3×4", calculate("1+2\n3×4", 1));
        assertEquals("1+2\n3×4\n=12\n", calculate("1+2\n3×4", 6));
        // The grouping comma in "1,000" does not disturb the calculation, and the result is
        // grouped in turn as "2,000".
        assertEquals("1,000×2\n=2,000\n", calculate("1,000×2", 3));
        assertEquals("", calculate("", 0));
    }

    @Test
    public void errorLineGoesUnderTheExpressionOrAtTheEnd() throws Exception {
        assertEquals("5÷0\nerror:5÷0\n", calculate("5÷0", 3));
        // An existing "=1" line below stays after the new error line.
        assertEquals("5÷0\nerror:5÷0\n=1", calculate("5÷0\n=1", 0));
        // An "=" inside the same line is not a result line: the error goes below the whole line
        // and names only "5÷0".
        assertEquals("5÷0=1\nerror:5÷0\n", calculate("5÷0=1", 0));
    }
}
