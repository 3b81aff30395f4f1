/*
 * Drives MainActivity the way a user would and checks the display text after each step.
 * ScreenTest.keys taps the app's own keys through Start and returns the display text. Each test
 * calls start() first, and start() ends any earlier activity before it builds a new one.
 * Preferences set before start() are therefore what the new activity reads, and a second start()
 * tests what survives a restart. The tests cover input grouping, deleting, results, errors, the
 * timeout, hardware keys, the controller bar, and key layout. A few tests reach private members by
 * reflection: the historyModel field and the sound pool inside Keyboard$Sound.
 */
package com.ixrino.calculator.app;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrino.calculator.app.model.HistoryEntry;
import com.ixrino.calculator.app.model.HistoryModel;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalculatorScreenTest extends ScreenTest {

    @Test
    public void keysEnterInputRegroupedAndSlideUpEntersTopCode() throws Exception {
        start();
        // Four digit taps are grouped as they are typed: with the comma separator from the stored
        // preference, "1234" shows as "1,234".
        assertEquals("1,234", keys("1 2 3 4"));
        // "asin" is no key's own code, so Start.tap finds the key whose top code it is and slides
        // up off it. The word is appended after the number.
        assertEquals("1,234asin", keys("asin"));
    }

    @Test
    public void keyPressSoundsAndVibratesWhenEnabled() throws Exception {
        // Both flags are stored before start() so that the new activity reads them when it is
        // created.
        preferences().sound.set(true);
        preferences().vibration.set(true);
        start();
        keys("7");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        // The sound player is reached through the static field "instance" of Keyboard$Sound.
        // Because that field is static, get(null) returns it, and its "soundPool" field is then
        // read from that object.
        Field instance = Class.forName("com.ixrino.calculator.app.view.Keyboard$Sound").getDeclaredField("instance");
        instance.setAccessible(true);
        Field pool = instance.getType().getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool soundPool = (SoundPool) pool.get(instance.get(null));
        // The shadow pool is told that the key sound has finished loading, and only then is it
        // asked whether that sound was played.
        shadowOf(soundPool).notifyResourceLoaded(R.raw.key, true);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.key));
    }

    @Test
    public void deleteRemovesCharacterOrFunctionWordLineAndClear() throws Exception {
        start();
        // DEL after "sin" removes the whole function word in one step, leaving "2". The next DEL
        // removes the single digit, which leaves an empty display.
        assertEquals("2", keys("2 sin DEL"));
        assertEquals("", keys("DEL"));
        // After "=" the display ends with a new line. LINE then removes the "4" typed on that line
        // and leaves the earlier equation and its result.
        assertEquals("1+2\n=3\n", keys("1 + 2 = 4 LINE"));
        assertEquals("", keys("AC"));
    }

    @Test
    public void equalAddsResultLineAnswerAndHistory() throws Exception {
        start();
        assertEquals("12+3\n=15\n", keys("1 2 + 3 ="));
        assertEquals("15", preferences().lastAnswer.get());
        // historyModel is private in MainActivity, so it is read by reflection. Index 0 is the
        // only entry here.
        Field history = MainActivity.class.getDeclaredField("historyModel");
        history.setAccessible(true);
        HistoryEntry entry = ((HistoryModel) history.get(activity)).getHistory().get(0);
        assertEquals("12+3", entry.getEquation());
        assertEquals("15", entry.getAnswer());
    }

    @Test
    public void badExpressionGivesErrorLine() throws Exception {
        start();
        // Division by zero gives an error line that repeats the whole expression. "3!!+" fails
        // only on its trailing "+", so the error line names just "+".
        assertEquals("5÷0\nerror:5÷0\n", keys("5 ÷ 0 ="));
        keys("AC");
        assertEquals("3!!+\nerror:+\n", keys("3 ! ! + ="));
    }

    @Test
    public void longCalculationTimesOutAndLocksInputMeanwhile() throws Exception {
        start();
        // 999,999! runs long enough that the calculation reaches the app's time limit instead of a
        // result.
        keys("9 9 9 9 9 9 !");
        // tap() does not wait for "=" to finish, so the "1" arrives while input is locked. The
        // final text has no 1 in it, which shows the tap was dropped.
        Start.tap(activity, "=");
        Start.tap(activity, "1");
        Start.settle(activity);
        assertEquals("999,999!\nerror:timeout!\n", text());
    }

    @Test
    public void hardwareEnterAndEqualsCalculate() throws Exception {
        start();
        keys("2 + 2");
        // A hardware ENTER and a hardware EQUALS each calculate the line at the cursor. A lone
        // number such as "3" still gets its own "=3" line.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Start.settle(activity);
        assertEquals("2+2\n=4\n", text());
        keys("3");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_EQUALS));
        Start.settle(activity);
        assertEquals("2+2\n=4\n3\n=3\n", text());
    }

    @Test
    public void answerKeyInsertsLastAnswerAlsoAfterRestart() throws Exception {
        start();
        keys("6 × 7 =");
        // The second start() destroys the first activity. ANS still inserts 42, so the last answer
        // and the display text both come from stored preferences.
        start();
        assertEquals("6×7\n=42\n42", keys("ANS"));
    }

    @Test
    public void textTypedIntoDisplayGoesThroughModel() throws Exception {
        start();
        // The digits are written straight into the display's Editable, yet they come out grouped,
        // so edits made there still pass through the model.
        activity.mDisplay.getText().insert(0, "1234");
        assertEquals("1,234", text());
    }

    @Test
    public void controllerBarStartsAtStoredChoicesAndAppliesNewOnes() throws Exception {
        // With angle set to 2, the drg spinner opens at position 2 and sin100 gives 1. After
        // selecting position 0 the stored angle becomes 0, and sin90 gives 1.
        preferences().angle.set(2);
        start();
        Spinner drg = (Spinner) activity.getActionBar().getCustomView().findViewById(R.id.drg);
        assertEquals(2, drg.getSelectedItemPosition());
        assertEquals("sin100\n=1\n", keys("sin 1 0 0 ="));
        drg.setSelection(0);
        assertEquals(0, (int) preferences().angle.get());
        keys("AC");
        assertEquals("sin90\n=1\n", keys("sin 9 0 ="));
        Spinner fse = (Spinner) activity.getActionBar().getCustomView().findViewById(R.id.fse);
        // Selecting fse position 1 shows 12345 as 1.2345E4, and position 2 shows it as 12.345E3.
        // Position 0 is restored before the tab spinner is changed.
        fse.setSelection(1);
        assertTrue(keys("AC 1 2 3 4 5 =").endsWith("=1.2345E4\n"));
        fse.setSelection(2);
        assertTrue(keys("AC 1 2 3 4 5 =").endsWith("=12.345E3\n"));
        fse.setSelection(0);
        ((Spinner) activity.getActionBar().getCustomView().findViewById(R.id.tab)).setSelection(3);
        // After tab is set to position 3, 2÷3 is rounded to 0.67 and a numberPrecision of 2 is
        // stored.
        assertEquals("2÷3\n=0.67\n", keys("AC 2 ÷ 3 ="));
        assertEquals(2, (int) preferences().numberPrecision.get());
    }

    @Test
    public void displayIsKeptOnPauseUnlessClearOnExit() throws Exception {
        start();
        keys("1 2 +");
        start();
        assertEquals("12+", text());
        // The cursor is restored as well as the text: a selection end of 3 is the end of "12+".
        assertEquals(3, activity.mDisplay.getSelectionEnd());
        // clearOnExit is already on when start() ends the previous activity, so the new activity
        // shows an empty display.
        preferences().clearOnExit.set(true);
        start();
        assertEquals("", text());
    }

    @Test
    public void keysPlaceAndSizeTheirButtonAndLabelOnEveryLayoutPass() {
        start();
        View key = activity.findViewById(R.id.decimal);
        // The height stays at 120. Width 200 gives a text size of min(140,120)×0.525 = 63, and
        // width 100 gives min(70,120)×0.525 = 36.75. Running both passes shows that the sizes are
        // worked out again on each layout.
        for (int width : new int[]{200, 100}) {
            key.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
            key.layout(0, 0, width, 120);
            assertEquals(width, key.findViewById(R.id.background).getWidth());
            assertEquals(Math.min(width / 10 * 7, 120) * 0.525f, ((TextView) key.findViewById(R.id.text)).getTextSize(), 0.01);
        }
    }
}
