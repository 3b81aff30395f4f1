package com.ixrino.calculator.app;

import com.ixrino.calculator.app.model.PreferenceModel;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the app does and ends it after each test, so that no activity of an
 * earlier start stays subscribed to the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected PreferenceModel preferences() {
        return CalculatorApp.getInstance().getPreferenceModel();
    }

    protected MainActivity start() {
        finish();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Presses the space-separated key codes and returns the display's text. */
    protected String keys(String codes) throws Exception {
        for (String code : codes.split(" ")) {
            Start.press(activity, code);
        }
        return text();
    }

    protected String text() {
        return activity.mDisplay.getText().toString();
    }

    @After
    public void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }
}
