/*
 * Runs the calculator screen. Keyboard presses and display edits go into CalculateModel together
 * with the display's current selection. The model reports back text replacements to the display,
 * finished calculations to the history, and a lock flag that swallows all input while set.
 * Settings live in the shared PreferenceModel: onCreate applies them, onResume restores the
 * history and the saved expression, onPause saves them back, and changes made elsewhere arrive as
 * EventBus events. A ControllerBar in the action bar switches angle unit, number format and
 * precision, writing each choice to the preferences before passing it to the model.
 */
package com.ixrino.calculator.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixrino.calculator.app.model.CalculateModel;
import com.ixrino.calculator.app.model.HistoryEntry;
import com.ixrino.calculator.app.model.HistoryModel;
import com.ixrino.calculator.app.model.PreferenceModel;
import com.ixrino.calculator.app.view.ControllerBar;
import com.ixrino.calculator.app.view.Display;
import com.ixrino.calculator.app.view.HeightAdjuster;
import com.ixrino.calculator.app.view.HistoryDialog;
import com.ixrino.calculator.app.view.Keyboard;

import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class MainActivity extends Activity {


    /**
     * Bound by the generated injector during ButterKnife.inject; null before that.
     */
    @InjectView(R.id.keyboard)
    protected Keyboard mKeyboard;
    @InjectView(R.id.display)
    protected Display mDisplay;

    private CalculatorApp application;
    private CalculateModel calculateModel;
    private HistoryModel historyModel;
    private PreferenceModel preferenceModel;

    /**
     * Set by the model through onLock; while true, touch and key dispatch consume events without
     * delivering them.
     */
    private boolean locked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it registers this activity with the application and supplies the theme,
        // which has to be set before super.onCreate and setContentView for the window and inflated
        // views to use it.
        application = CalculatorApp.onCreate(this);
        setTheme(application.getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs after setContentView so the keyboard and display views exist to be bound.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        historyModel = new HistoryModel(this);
        preferenceModel = application.getPreferenceModel();
        calculateModel = new CalculateModel();
        // Changes flow from the model into the display; the display's own edits come back through
        // its listener below.
        calculateModel.setListener(new CalculateModel.EventListener() {
            @Override
            public void onChange(int start, int end, String content) {
                mDisplay.replace(start, end, content);
            }

            @Override
            public void onCalculate(String equation, String result) {
                historyModel.append(new HistoryEntry(equation, result));
            }

            @Override
            public void onLock(boolean locked) {
                MainActivity.this.locked = locked;
            }
        });
        calculateModel.setSymbol(preferenceModel.separator.get());
        mKeyboard.setDecimal(calculateModel.getDecimalSeparator());
        mKeyboard.setEnableSound(preferenceModel.sound.get());
        mKeyboard.setEnableVibrate(preferenceModel.vibration.get());
        // Every keyboard action passes the display's selection, so input replaces a selected range
        // rather than only inserting at a cursor.
        mKeyboard.setListener(new Keyboard.Listener() {
            @Override
            public void onDelete() {
                calculateModel.delete(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
            }

            @Override
            public void onDeleteLine() {
                calculateModel.deleteLine(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
            }

            @Override
            public void onClear() {
                calculateModel.clear();
            }

            @Override
            public void onAnswer() {
                calculateModel.insertAnswer(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
            }

            @Override
            public void onEqual() {
                calculate();
            }

            @Override
            public void onInput(String content) {
                calculateModel.input(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd(), content);
            }
        });
        mDisplay.setListener(new Display.Listener() {
            @Override
            public void onEdit(int start, int end, String content) {
                calculateModel.input(start, end, content);
            }
        });
        mDisplay.setFontSize(preferenceModel.fontSize.get());
        // Display height is kept separately per orientation, and the value for the current one is
        // used.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDisplay.setHeight(preferenceModel.portraitHeight.get());
        } else {
            mDisplay.setHeight(preferenceModel.landscapeHeight.get());
        }
        ControllerBar controllerBar = new ControllerBar(this);
        controllerBar.setListener(new ControllerBar.EventListener() {
            @Override
            public void onAngleChange(int index) {
                // setValueByIndex stores the chosen entry, and its result is what the model
                // receives.
                calculateModel.setAngles(preferenceModel.angle.setValueByIndex(index));
            }

            @Override
            public void onNumberFormatChange(int index) {
                calculateModel.setNumberFormatType(preferenceModel.numberFormat.setValueByIndex(index));
            }

            @Override
            public void onNumberPrecisionChange(int index) {
                calculateModel.setNumberFormatPrecision(preferenceModel.numberPrecision.setValueByIndex(index));
            }
        });
        // Set after the listener: a spinner may report the selection as soon as it is set.
        controllerBar.setAngles(preferenceModel.angle.getValueIndex());
        controllerBar.setNumberFormat(preferenceModel.numberFormat.getValueIndex());
        controllerBar.setNumberPrecision(preferenceModel.numberPrecision.getValueIndex());
        ActionBar actionBar = getActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // & binds tighter than |, so this clears the horizontal gravity bits and then sets START,
        // placing the bar at the leading edge.
        params.gravity = params.gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK |
                Gravity.START;
        actionBar.setCustomView(controllerBar, params);
    }

    /**
     * Calculates over the current selection; shared by the on-screen equals key and the hardware
     * key handling below.
     */
    private void calculate() {
        calculateModel.calculate(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd());
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When locked, returns true without calling super, so no view receives the touch.
        return locked || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (locked) {
            return true;
        }
        char displayCharLabel = event.getDisplayLabel();
        // Only key-down triggers, so one press calculates once. A display label of '=' with no
        // meta state means the plain equals key, since the label ignores modifiers, so modified
        // presses on that key pass through; a newline label calculates regardless of modifiers.
        if (event.getAction() == KeyEvent.ACTION_DOWN && ((displayCharLabel == '=' && event.getMetaState() == 0) || displayCharLabel == '\n')) {
            calculate();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem stayAwakeMenu = menu.findItem(R.id.action_screen_on);
        // The checked state mirrors the stored preference each time the menu is built.
        stayAwakeMenu.setChecked(preferenceModel.stayAwake.get());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_history:
                HistoryDialog historyDialog = new HistoryDialog();
                historyDialog.popup(this, historyModel.getHistory());
                break;
            case R.id.action_adjust_height:
                HeightAdjuster heightAdjuster = new HeightAdjuster(this);
                // Starts from the display's current height. onChange resizes it live, and
                // onComplete saves the final height only under the current orientation.
                heightAdjuster.show(mDisplay.getHeight());
                heightAdjuster.setListener(new HeightAdjuster.EventListener() {
                    @Override
                    public void onChange(int height) {
                        mDisplay.setHeight(height);
                    }

                    @Override
                    public void onComplete() {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            preferenceModel.portraitHeight.set(mDisplay.getHeight());
                        } else {
                            preferenceModel.landscapeHeight.set(mDisplay.getHeight());
                        }
                    }
                });
                break;
            case R.id.action_screen_on:
                // The new state is computed from the old one, stored, then applied through the
                // application to the current window.
                boolean checked = !item.isChecked();
                item.setChecked(checked);
                preferenceModel.stayAwake.set(checked);
                application.setStayAwake(checked);
                break;
            case R.id.action_settings:
                startActivityForResult(new Intent(this, SettingActivity.class), 0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        historyModel.load();
        // Restores only into an empty model: if the display already holds text the model adopts
        // it, otherwise the saved expression is loaded unless clear-on-exit is on.
        if (calculateModel.getText().length() == 0) {
            if (mDisplay.getText().length() != 0) {
                calculateModel.getContent().append(mDisplay.getText().toString());
            } else if (!preferenceModel.clearOnExit.get()) {
                calculateModel.setContent(preferenceModel.displayContent.get());
                // Clamped to the display length: a saved index of 12 with 8 characters of text
                // puts the cursor at 8.
                mDisplay.setSelection(Math.min(preferenceModel.displayIndex.get(), mDisplay.length()));
            }
        }
        // Runs after the content is restored; it may reapply orientation and keep-screen-on,
        // recreate for a new theme or show the rate prompt.
        application.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        historyModel.save();
        // With clear-on-exit on nothing is saved here, so onResume has nothing to restore.
        if (!preferenceModel.clearOnExit.get()) {
            preferenceModel.displayContent.set(calculateModel.getText());
            preferenceModel.displayIndex.set(mDisplay.getSelectionEnd());
        }
    }

    /**
     * Delivered by EventBus for events posted with this tag; the string payload is unused.
     */
    @Subcriber(tag = HistoryDialog.CLEAR_EVENT)
    public void onClear(String string) {
        historyModel.clear();
    }

    @Subcriber(tag = HistoryDialog.SELECTED_EVENT)
    public void onSelected(CharSequence expression) {
        // The payload is cast, so the posted expression must be a String; it is inserted over the
        // current selection like typed input.
        calculateModel.input(mDisplay.getSelectionStart(), mDisplay.getSelectionEnd(), (String) expression);
    }


    /**
     * Receives the set of preference keys that changed and reapplies only the affected settings.
     */
    @Subcriber
    private void onSettingsChange(Set<String> keys) {
        if (keys.contains(preferenceModel.fontSize.getKey())) {
            mDisplay.setFontSize(preferenceModel.fontSize.get());
        }
        if (keys.contains(preferenceModel.separator.getKey())) {
            // The keyboard's decimal key follows the model's separator, and the model's current
            // text is saved again unless clear-on-exit is on.
            calculateModel.setSymbol(preferenceModel.separator.get());
            mKeyboard.setDecimal(calculateModel.getDecimalSeparator());
            if (!preferenceModel.clearOnExit.get()) {
                preferenceModel.displayContent.set(calculateModel.getText());
            }
        }
        if (keys.contains(preferenceModel.sound.getKey())) {
            mKeyboard.setEnableSound(preferenceModel.sound.get());
        }
        if (keys.contains(preferenceModel.vibration.getKey())) {
            mKeyboard.setEnableVibrate(preferenceModel.vibration.get());
        }
        // Turning clear-on-exit on wipes the saved expression and cursor at once, not only at the
        // next pause.
        if (keys.contains(preferenceModel.clearOnExit.getKey()) && preferenceModel.clearOnExit.get()) {
            preferenceModel.displayContent.set("");
            preferenceModel.displayIndex.set(0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Both the activity and its model are unregistered from the default bus, so no events
        // reach either after destruction.
        EventBus.getDefault().unregister(calculateModel);
        application.onActivityDestroy(this);
        super.onDestroy();
    }
}
