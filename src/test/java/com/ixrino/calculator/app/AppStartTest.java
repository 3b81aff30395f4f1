/*
 * Checks that a single start of MainActivity, made through ScreenTest, brings up a Display and a
 * Keyboard in the layout and a ControllerBar as the action bar's custom view.
 */
package com.ixrino.calculator.app;

import android.app.Activity;

import com.ixrino.calculator.app.view.ControllerBar;
import com.ixrino.calculator.app.view.Display;
import com.ixrino.calculator.app.view.Keyboard;

import org.junit.Test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ScreenTest {

    @Test
    public void mainActivityShowsDisplayKeyboardAndControllerBar() {
        Activity activity = start();
        // assertSame needs the singleton from getInstance to be the very object the activity holds
        // as its application, not merely an equal one.
        assertSame(CalculatorApp.getInstance(), activity.getApplication());
        assertTrue(activity.findViewById(R.id.display) instanceof Display);
        assertTrue(activity.findViewById(R.id.keyboard) instanceof Keyboard);
        assertTrue(activity.getActionBar().getCustomView() instanceof ControllerBar);
    }
}
