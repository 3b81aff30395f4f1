/*
 * Shows a setting as a radio group with one button per label and stores the chosen entry as an
 * int. The constructor reads the label and value arrays from XML attributes. The buttons get ids
 * equal to their positions, so `EntryHelper` converts between a position and its stored value in
 * both directions. Each bind rebuilds the buttons and checks the one matching `mValue`. A user's
 * change is persisted at once through the group listener.
 */
package com.ixrino.calculator.app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixrino.calculator.app.R;
import com.ixrino.calculator.app.utils.EntryHelper;

/**
 * 多选设置项目
 *
 */
public class RadioButtonPreference extends Preference implements RadioGroup.OnCheckedChangeListener {

    private String[] mEntries;
    private EntryHelper<Integer> mValues = new EntryHelper<Integer>();

    private int mValue;
    private RadioGroup mGroup;

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The labels and values pair by position and should be the same length.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonPreference);
        // Both the entries and values attributes are required; a missing array gives null here and
        // the length read fails.
        CharSequence[] entries = ta.getTextArray(R.styleable.RadioButtonPreference_entries);
        mEntries = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            mEntries[i] = entries[i].toString();
        }

        CharSequence[] values = ta.getTextArray(R.styleable.RadioButtonPreference_values);
        Integer[] ints = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value string must parse as a decimal int, or `NumberFormatException` is thrown;
            // for example "0","1","2" become 0, 1, 2.
            ints[i] = Integer.valueOf(values[i].toString());
        }
        setValues(ints);

        // The styled attributes array must be recycled once read, since the framework pools them.
        ta.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        mGroup = new RadioGroup(getContext());
        return mGroup;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The row may be recycled from another radio entry, or rebound, so the given view is used
        // and its old listener and checked id are cleared; else check() skips an id it still holds.
        mGroup = (RadioGroup) view;
        mGroup.setOnCheckedChangeListener(null);
        mGroup.clearCheck();
        mGroup.setOnCheckedChangeListener(this);

        setEntries(mEntries);
        // Button ids are positions, so the stored value is mapped back to its index. With values
        // {10, 20} and `mValue` 20, the group checks id 1, the second button.
        mGroup.check(mValues.getIndex(mValue));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The reverse mapping turns the checked id into its value. Checking id 0 with values {10,
        // 20} stores 10.
        Integer value = mValues.getValue(checkedId);
        mValue = value;
        persistInt(value);
    }

    /**
     * Before a view exists this only keeps the labels, and the buttons are built on the next bind.
     * Otherwise the old buttons are removed first so rebinding does not add duplicates.
     */
    public void setEntries(String[] entries) {
        mEntries = entries;
        if (mGroup != null) {
            mGroup.removeAllViews();

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < entries.length; i++) {
                RadioButton r = new RadioButton(getContext());
                r.setText(entries[i]);
                // The id is set to the loop index, which is what `getIndex` and `getValue` are
                // paired against.
                r.setId(i);
                mGroup.addView(r, params);
            }
        }
    }

    public void setValues(Integer[] values) {
        mValues.setValues(values);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default is read as an int, falling back to 0 when it is not an integer.
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restores the stored int, or 0 if none is stored; on the other path the default is
        // written at once so the store holds it.
        if (restorePersistedValue) {
            mValue = getPersistedInt(0);
        } else {
            mValue = (Integer) defaultValue;
            persistInt(mValue);
        }
    }
}
