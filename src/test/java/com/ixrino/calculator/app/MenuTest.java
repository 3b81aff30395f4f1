/*
 * Covers the options menu of MainActivity: the history dialog, the height-adjusting overlay and
 * the stay-awake toggle. The history dialog belongs to a DialogFragment tagged "history", and its
 * rows are read from the dialog's ListView. The overlay is a HeightAdjuster added straight to the
 * window manager, so it is looked up in the shadow window manager's list of views. After each menu
 * click or touch the main looper is idled so that posted work, such as fragment transactions, has
 * run before anything is checked.
 */
package com.ixrino.calculator.app;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrino.calculator.app.view.HeightAdjuster;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends ScreenTest {

    private AlertDialog openHistory() {
        shadowOf(activity).clickMenuItem(R.id.action_history);
        // Showing a DialogFragment is committed on the main looper, so the fragment can only be
        // found after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return history();
    }

    private AlertDialog history() {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("history");
        // Returns null when no fragment with the tag exists, and that is how a closed or cleared
        // dialog is detected.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private View row(AlertDialog dialog, int position, int id) {
        // getChildAt counts the views on screen, so a position here matches an adapter position
        // only while the list is at its top.
        return dialog.getListView().getChildAt(position).findViewById(id);
    }

    @Test
    public void historyListsNewestFirstAndInsertsTappedEquation() throws Exception {
        start();
        // Two calculations are made. The list shows the newest first, so row 0 is 2×3 with answer
        // 6 and row 1 is 1+2.
        keys("1 + 2 = 2 × 3 =");
        AlertDialog dialog = openHistory();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("2×3", ((TextView) row(dialog, 0, R.id.equation)).getText().toString());
        assertEquals("6", ((TextView) row(dialog, 0, R.id.answer)).getText().toString());
        // Tapping the equation of row 1 inserts "1+2" at the cursor, which is at the end of the
        // text, and closes the dialog.
        row(dialog, 1, R.id.equation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1+2\n=3\n2×3\n=6\n1+2", text());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyClearEmptiesTheList() throws Exception {
        start();
        keys("1 + 2 =");
        // The negative button clears the history, so a dialog opened again has no rows.
        openHistory().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, openHistory().getListView().getAdapter().getCount());
    }

    @Test
    public void historyOutlivesRestartAndDialogRecreation() throws Exception {
        start();
        keys("1 + 2 =");
        // The calculation was made before the restart, so a row in the reopened dialog shows that
        // the history was stored.
        start();
        openHistory();
        // The saved state is written to a Parcel and read back, as a recreated activity would
        // receive it. setDataPosition(0) rewinds the parcel before it is read.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The old activity is ended before the new one is built from the restored Bundle, which
        // then restores the history dialog itself.
        finish();
        controller = Robolectric.buildActivity(MainActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel));
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) row(history(), 0, R.id.answer)).getText().toString());
    }

    private HeightAdjuster adjuster() {
        // The overlay is not part of the activity's views, so it is searched for among the views
        // the window manager holds. The result is null once the overlay is closed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (view instanceof HeightAdjuster) {
                return (HeightAdjuster) view;
            }
        }
        return null;
    }

    private HeightAdjuster openAdjuster() {
        shadowOf(activity).clickMenuItem(R.id.action_adjust_height);
        shadowOf(Looper.getMainLooper()).idle();
        return adjuster();
    }

    /** Sends a touch at the overlay's y to the bar and returns the display's new height. */
    private int drag(View bar, int action, float y) {
        long time = SystemClock.uptimeMillis();
        // MotionEvent coordinates are local to the bar, so bar.getY() is subtracted to turn a y on
        // the overlay into a y on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y - bar.getY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mDisplay.getLayoutParams().height;
    }

    @Test
    public void adjustHeightDragsDisplayWithinBoundsAndStoresHeightForNextStart() throws Exception {
        start();
        int actionBar = activity.getActionBar().getHeight();
        View bar = openAdjuster().findViewById(R.id.bar);
        // The middle of the bar sits at the bottom of the display, that is, the display's height
        // plus the action bar's height, within 1 pixel.
        assertEquals(activity.mDisplay.getHeight() + actionBar, bar.getY() + bar.getHeight() / 2, 1);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        // A drag far below the screen is clamped to the screen height minus the action bar and the
        // bar. A drag to 0 is clamped to the bar's own height.
        assertEquals(screen.y - actionBar - bar.getHeight(), drag(bar, MotionEvent.ACTION_MOVE, 10000));
        assertEquals(bar.getHeight(), drag(bar, MotionEvent.ACTION_MOVE, 0));
        // A y of 100 plus the action bar height sets the display height to exactly 100.
        assertEquals(100, drag(bar, MotionEvent.ACTION_MOVE, 100 + actionBar));
        // Lifting the finger closes the overlay and stores 100 as portraitHeight, and the next
        // start applies that height.
        drag(bar, MotionEvent.ACTION_UP, 100 + actionBar);
        assertNull(adjuster());
        assertEquals(100, (int) preferences().portraitHeight.get());
        start();
        assertEquals(100, activity.mDisplay.getLayoutParams().height);
    }

    @Test
    public void adjusterClosesOnBackKeyOrTouchOutsideBar() throws Exception {
        start();
        // The back key closes the overlay. A touch at y 2 lies outside the bar, which sits lower
        // down at the bottom of the display, so it closes the overlay too.
        openAdjuster().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(adjuster());
        long time = SystemClock.uptimeMillis();
        openAdjuster().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 2, 0));
        assertNull(adjuster());
    }

    private MenuItem stayAwakeItem() {
        // A PopupMenu is used only to get a Menu to fill. Because onCreateOptionsMenu fills it,
        // the checked state of the item reflects the stored setting at that moment.
        Menu menu = new PopupMenu(activity, activity.mDisplay).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_screen_on);
    }

    @Test
    public void stayAwakeFlipsStoredSettingAndWindowFlag() throws Exception {
        start();
        MenuItem item = stayAwakeItem();
        assertFalse(item.isChecked());
        // Selecting the item checks it, stores true, and sets FLAG_KEEP_SCREEN_ON on the window.
        activity.onOptionsItemSelected(item);
        assertTrue(item.isChecked());
        assertTrue(preferences().stayAwake.get());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // After a restart the flag is set again from the stored preference.
        start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A freshly built item starts checked, so selecting it turns the setting and the flag off.
        activity.onOptionsItemSelected(stayAwakeItem());
        assertFalse(preferences().stayAwake.get());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
