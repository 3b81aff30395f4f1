/*
 * Checks the rating prompt that MainActivity shows once launches reach five. Launches are counted
 * each time Application.onCreate runs. Robolectric has already run it once, so fifthStart runs it
 * four more times before it shows the activity, and the latest AlertDialog is taken as the prompt.
 * The positive button opens the store page, or the web page when no app resolves the store
 * address, and the negative button only closes the prompt.
 */
package com.ixrino.calculator.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingTest extends ScreenTest {
    /**
     * This is the application Robolectric created for the test, and its onCreate has already run
     * once as launch 1.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /** Launches the app again until this is its fifth start, then shows the first screen. */
    private AlertDialog fifthStart() {
        for (int launch = 2; launch <= 5; launch++) {
            application.onCreate();
        }
        start();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fifthStartAsksOnceAndYesOpensTheStorePage() {
        AlertDialog dialog = fifthStart();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals("market://details?id=com.ixrino.calculator.app", intent.getDataString());
        // Clearing the recorded dialogs means that a null result after a sixth launch shows no new
        // prompt was made.
        ShadowAlertDialog.reset();
        application.onCreate();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // launcherCount is still 5 after that sixth onCreate, so the count stops once the prompt
        // has been answered.
        assertEquals(5, (int) preferences().launcherCount.get());
    }

    @Test
    public void yesFallsBackToTheWebPageWithoutAStoreApp() {
        // With activity checking on, an intent that no installed activity resolves cannot be
        // started. Only the http address is given a browser, so the market address fails and the
        // web address is used instead.
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ixrino.calculator.app"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(fifthStart(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), shadowOf(application).getNextStartedActivity().getData());
    }

    @Test
    public void noJustClosesThePrompt() {
        AlertDialog dialog = fifthStart();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // No activity is started, so "No" only closes the prompt.
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
