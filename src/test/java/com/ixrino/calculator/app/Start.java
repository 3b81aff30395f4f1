package com.ixrino.calculator.app;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.calculator.app.view.AdvancedKey;
import com.ixrino.calculator.app.view.SimpleKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host: CalculatorApp and MainActivity come from the
 * manifest, the keys named in the system property "keys" (space-separated key codes, such as
 * "1 2 + 3 =") are tapped one after another on the app's own keyboard, a top code such as "asin"
 * by sliding up off its key, and the display's text is printed.
 * <p>
 * mvn -q test -Dtest=Start -Dkeys="1 2 + 3 ="
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String code : System.getProperty("keys", "").trim().split("\\s+")) {
            if (!code.isEmpty()) {
                press(activity, code);
            }
        }
        System.out.println(activity.mDisplay.getText());
    }

    /**
     * Taps the key whose code is {@code code}, or slides up off the key whose top code it is, then
     * lets the main looper and any calculation finish.
     */
    public static void press(MainActivity activity, String code) throws Exception {
        tap(activity, code);
        settle(activity);
    }

    /** Taps or slides as {@link #press} does, but leaves a calculation running. */
    public static void tap(MainActivity activity, String code) {
        View key = findKey(activity.mKeyboard, code, false);
        boolean top = key == null;
        if (top) {
            key = findKey(activity.mKeyboard, code, true);
        }
        if (key == null) {
            throw new IllegalArgumentException("no key with the code " + code);
        }
        int[] location = new int[2];
        key.getLocationInWindow(location);
        float x = location[0] + key.getWidth() / 2f;
        float y = location[1] + key.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        touch(activity, time, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, time, MotionEvent.ACTION_UP, x, top ? location[1] - key.getHeight() / 2f : y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no calculation holds the input locked. */
    public static void settle(MainActivity activity) throws Exception {
        Field locked = MainActivity.class.getDeclaredField("locked");
        locked.setAccessible(true);
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (locked.getBoolean(activity) && System.currentTimeMillis() < end && sleep());
    }

    private static boolean sleep() throws InterruptedException {
        Thread.sleep(10);
        return true;
    }

    private static void touch(MainActivity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View findKey(View view, String code, boolean top) {
        if (view instanceof SimpleKey) {
            SimpleKey key = (SimpleKey) view;
            String keyCode = top ? (key instanceof AdvancedKey ? ((AdvancedKey) key).getTopCode() : null) : key.getCode();
            return code.equals(keyCode) ? key : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), code, top);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
