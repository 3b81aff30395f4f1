/*
 * EditText used as a calculator display with the soft keyboard suppressed. Changes made through
 * setText and replace go through. Any other edit, such as typing or pasting, is undone at once and
 * sent to the listener as the range it replaced in the old text plus the new text, leaving the
 * change to the listener. editedByUser tells the two kinds apart, and each programmatic change
 * turns it off for its duration.
 */
package com.ixrino.calculator.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrino.calculator.app.R;

import java.lang.reflect.Method;

public class Display extends EditText {

    private Listener listener;
    private boolean editedByUser;

    public Display(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.displayStyle);
        offSoftKeyboard();
        // user edits are reverted and reported to the listener instead
        addTextChangedListener(new TextWatcher() {
            // In each callback a parameter shadows one of these Point fields; each callback writes
            // only the field that is not shadowed.
            private Point before, after;
            private CharSequence changed, changedTo;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editedByUser) {
                    before = new Point(start, start + count);
                    changed = s.subSequence(before.x, before.y);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editedByUser) {
                    after = new Point(start, start + count);
                    changedTo = s.subSequence(after.x, after.y);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editedByUser) {
                    editedByUser = false;
                    // The flag is cleared so putting the old text back is not itself reverted.
                    // E.g. "12+3" with "+" pasted over as "45": the old text "+" is at (2,3), the
                    // new text "45" at (2,4), the text returns to "12+3" and onEdit(2, 3, "45") is
                    // sent.
                    s.replace(after.x, after.y, changed);
                    editedByUser = true;
                    listener.onEdit(before.x, before.y, changedTo.toString());
                }
            }
        });
        // Set only after the watcher is attached, so text set during construction is never
        // reverted.
        editedByUser = true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        editedByUser = false;
        super.setText(text, type);
        editedByUser = true;

    }

    public void replace(int start, int end, String string) {
        editedByUser = false;
        getEditableText().replace(start, end, string);
        editedByUser = true;
    }

    /**
     * Skipped in the layout editor; otherwise the context must be an Activity. If
     * setShowSoftInputOnFocus cannot be looked up or called, the error is printed and only the
     * window-level hiding remains.
     */
    private void offSoftKeyboard() {
        if(!isInEditMode()) {
            Activity activity = (Activity) getContext();
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setHeight(int heightInPixel) {
        // 0 means 40% of the screen height, computed as (y / 10) * 4 in integers, e.g. 1925 gives
        // 768. The parent must lay this view out with LinearLayout params.
        if (heightInPixel == 0) {
            Point size = new Point();
            Activity activity = (Activity) getContext();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            heightInPixel = (size.y / 10) * 4;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.height = heightInPixel;
        requestLayout();
    }

    public void setFontSize(int percentage) {
        // Percentage of 24 sp, e.g. 150 gives 3600 / 100f = 36 sp.
        setTextSize(percentage * 24 / 100f);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEdit(int start, int end, String replacement);
    }
}
