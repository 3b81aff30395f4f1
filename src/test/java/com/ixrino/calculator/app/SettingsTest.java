/*
 * Tests SettingActivity as it is reached from the main activity's menu, at a height where every
 * list entry is laid out so that find can reach any row by its text. openSettings takes the intent
 * the menu starts for a result, stops the main activity, and builds SettingActivity from that
 * intent. up() plays the way back: it presses home, destroys the settings activity, and restarts
 * and resumes the main activity. The tests check that each entry shows and stores its value, that
 * reused list rows keep to their own entry, and that changes reach the calculator. They also check
 * that orientation and theme apply at once and that the manual page opens.
 */
package com.ixrino.calculator.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tall enough that the settings list shows every entry at once. */
@Config(qualifiers = "h2000dp")
public class SettingsTest extends ScreenTest {
    /**
     * This controller is separate from the inherited controller of the main activity.
     */
    private ActivityController<SettingActivity> settings;

    private SettingActivity openSettings() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Robolectric records the intent started for a result but does not start the activity, so
        // the intent is read back and launched here.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The main activity is paused and stopped, as it would be while the settings screen covers
        // it.
        controller.pause().stop();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.get();
    }

    /** The view in the settings list that shows {@code text}, or null. */
    private View find(View view, String text) {
        // Searches depth first and returns the first match. CheckBox and RadioButton are
        // TextViews, so their labels match as well.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the entry titled {@code title} in the settings list. */
    private int position(String title) {
        ListView list = settings.get().getListView();
        // Has no upper bound and walks adapter positions from 0 until the title matches. It
        // therefore counts every entry, including the row after a title, such as a radio group.
        for (int i = 0; ; i++) {
            if (title.equals(String.valueOf(((Preference) list.getItemAtPosition(i)).getTitle()))) {
                return i;
            }
        }
    }

    private void click(String text) {
        find(settings.get().getListView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void up() {
        // A menu item with android.R.id.home stands for the action bar's up button.
        settings.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settings.pause().stop().destroy();
        // restart and resume bring the main activity back, so it picks up the changed settings on
        // its way to the front.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyEntryShowsAndStoresItsValue() {
        start();
        openSettings();
        SeekBar seekBar = (SeekBar) find(settings.get().getListView(), "Font size").getRootView().findViewById(R.id.seekBar);
        // Progress 50 means a font size of 100%. The label reads the progress plus 50, so moving
        // to 100 shows "150%".
        assertEquals(50, seekBar.getProgress());
        assertTrue(((RadioButton) find(settings.get().getListView(), "Comma: 1,234,567.89")).isChecked());
        seekBar.setProgress(100);
        assertEquals("150%", ((TextView) find(settings.get().getListView(), "150%")).getText().toString());
        // Moving the bar only changes the label. The size is stored as 150 once the touch ends.
        assertEquals(100, (int) preferences().fontSize.get());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(150, (int) preferences().fontSize.get());
        // The "Point" choice stores separator 3, and the three check boxes each turn their setting
        // from off to on.
        click("Point: 1.234.567,89");
        assertEquals(3, (int) preferences().separator.get());
        click("Key sound");
        click("Key vibration");
        click("Clear the display on exit");
        assertTrue(preferences().sound.get() && preferences().vibration.get() && preferences().clearOnExit.get());
        settings.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void sliderAtTheStartOfItsRangeShowsItsValue() {
        // A font size of 50 puts the bar at progress 0, the start of its range, and the label must
        // still read "50%".
        preferences().fontSize.set(50);
        start();
        openSettings();
        View slider = (View) find(settings.get().getListView(), "Font size").getParent();
        assertEquals("50%", ((TextView) slider.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void recycledRowsShowAndStoreTheirOwnEntry() {
        preferences().sound.set(true);
        start();
        openSettings();
        ListView list = settings.get().getListView();
        // The Key sound row is passed back as the reused view for Key vibration. It must show the
        // vibration setting, off, even though sound is on.
        CheckBox row = (CheckBox) list.getAdapter().getView(position("Key sound"), null, list);
        list.getAdapter().getView(position("Key vibration"), row, list);
        assertFalse(row.isChecked());
        // Clicking the reused row turns vibration on and leaves sound on.
        row.performClick();
        assertTrue(preferences().vibration.get() && preferences().sound.get());
        // The radio group under the Theme title is reused twice for the separator row. It must
        // keep 4 buttons rather than add more.
        RadioGroup group = (RadioGroup) list.getAdapter().getView(position("Theme") + 1, null, list);
        list.getAdapter().getView(position("Number separators") + 1, group, list);
        list.getAdapter().getView(position("Number separators") + 1, group, list);
        assertEquals(4, group.getChildCount());
        // The checked id and the checked child are both 2, so each button's id matches its
        // position.
        assertEquals(2, group.getCheckedRadioButtonId());
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
        group.getChildAt(3).performClick();
        // The click stores separator 3 and leaves theme at 0, so the reused group no longer writes
        // to the theme.
        assertEquals(3, (int) preferences().separator.get());
        assertEquals(0, (int) preferences().theme.get());
    }

    @Test
    public void changedSettingsReachTheCalculatorWhenLeftWithBack() throws Exception {
        start();
        // "1234.5" later shows as "1.234,5" once the Point separator is chosen. The decimal key
        // shows "," at that point as well.
        keys("1 2 3 4 . 5");
        openSettings();
        SeekBar seekBar = (SeekBar) find(settings.get().getListView(), "Font size").getRootView().findViewById(R.id.seekBar);
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        click("Point: 1.234.567,89");
        click("Key vibration");
        up();
        assertEquals("1.234,5", text());
        assertEquals(",", ((TextView) activity.findViewById(R.id.decimal).findViewById(R.id.text)).getText().toString());
        // 150% font size makes the display text 36sp.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, activity.getResources().getDisplayMetrics()), activity.mDisplay.getTextSize(), 0.01);
        keys("6");
        // The vibration turned on in settings now gives 40 ms on the next key press.
        assertEquals(40, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        openSettings();
        click("Clear the display on exit");
        up();
        // With clear on exit turned on, the stored display content is empty after returning.
        assertEquals("", preferences().displayContent.get());
    }

    @Test
    public void orientationAndThemeApplyAtOnce() throws Exception {
        start();
        openSettings();
        click("Landscape");
        // Choosing Landscape requests orientation 0, which is SCREEN_ORIENTATION_LANDSCAPE, on the
        // settings screen straight away.
        assertEquals(0, settings.get().getRequestedOrientation());
        SettingActivity before = settings.get();
        click("Light");
        // A theme change recreates the settings activity, so the controller now returns a new
        // instance.
        assertTrue(settings.get() != before);
        assertEquals(R.style.displayStyle_light, displayStyle(settings.get()));
        up();
        // Both the orientation and the theme reach the main activity after the way back.
        assertEquals(0, controller.get().getRequestedOrientation());
        assertEquals(R.style.displayStyle_light, displayStyle(controller.get()));
    }

    private int displayStyle(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves the displayStyle attribute through the activity's theme. resourceId is the
        // style that the attribute points to.
        activity.getTheme().resolveAttribute(R.attr.displayStyle, value, true);
        return value.resourceId;
    }

    @Test
    public void manualEntryOpensTheManualPage() throws Exception {
        start();
        openSettings();
        ListView list = settings.get().getListView();
        int entry = position("Manual");
        // The click goes through the list's item click, the same path a tap on the Manual entry
        // takes.
        list.performItemClick(list.getChildAt(entry), entry, list.getItemIdAtPosition(entry));
        Intent intent = shadowOf(settings.get()).getNextStartedActivity();
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class, intent).setup().get();
        String url = shadowOf(manual.webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/manual.html", url);
        // Opening the asset named by the loaded URL shows that the manual page exists in the app's
        // assets.
        manual.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }
}
