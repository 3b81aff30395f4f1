package com.ixrino.calculator.app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 选项框设置项目
 *
 */
public class CheckBoxPreference extends Preference implements CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBox;
    private boolean mState;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // No layout is inflated; the CheckBox is the whole row and shows the title itself.
        checkBox = new CheckBox(getContext());
        return checkBox;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The row may be recycled from another checkbox entry, so the given view is used and its
        // old listener dropped. The state is set before this listener is attached, so the bind
        // does not write back the value it just restored.
        checkBox = (CheckBox) view;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mState);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setText(getTitle());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mState = isChecked;
        persistBoolean(isChecked);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // If nothing is stored yet, this reads false, not the XML default.
            mState = getPersistedBoolean(false);
        } else {
            mState = (Boolean) defaultValue;
            persistBoolean(mState);
        }
    }
}
