package com.ixrino.calculator.app;

import android.app.Activity;

import com.ixrino.calculator.app.view.ControllerBar;
import com.ixrino.calculator.app.view.Display;
import com.ixrino.calculator.app.view.Keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityShowsDisplayKeyboardAndControllerBar() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(CalculatorApp.getInstance(), activity.getApplication());
        assertTrue(activity.findViewById(R.id.display) instanceof Display);
        assertTrue(activity.findViewById(R.id.keyboard) instanceof Keyboard);
        assertTrue(activity.getActionBar().getCustomView() instanceof ControllerBar);
    }
}
