/*
 * Shows an integer setting as a seek bar over a range from `start` to `end` read from XML. The
 * bar's progress runs from 0 to end minus start and is offset by `mStart` to give the value. Every
 * move updates the label through the format string, but the value is persisted only when a touch
 * ends. The row's views are injected afresh on each bind.
 */
package com.ixrino.calculator.app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixrino.calculator.app.R;

/**
 * 滚动选择设置项目
 *
 */
public class SliderPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    @InjectView(R.id.seekBar)
    protected SeekBar mSeekBar;
    @InjectView(R.id.label)
    protected TextView mLabel;
    @InjectView(R.id.title)
    protected TextView mTitle;

    private int mStart;
    private int mEnd;
    private int mValue;
    private String mFormat;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must hold views with the `title`, `seekBar` and `label` ids, since injection
        // fails without them.
        setLayoutResource(R.layout.pre_slider);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SliderPreference);
        mStart = ta.getInteger(R.styleable.SliderPreference_start, 0);
        // The range defaults to 0 through 100 when the attributes are absent.
        mEnd = ta.getInteger(R.styleable.SliderPreference_end, 100);
        // The format must be set and take one int, such as "%d px", since every label update
        // formats `mValue` with it.
        mFormat = ta.getString(R.styleable.SliderPreference_format);
        ta.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ButterKnife.inject(this, view);

        // With start 10 and end 50 the bar's max is 40. A value of 25 then sits at progress 15.
        mSeekBar.setMax(mEnd - mStart);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setProgress(getProgress(mValue));
        // An unchanged progress fires no callback, so the label is filled here as well.
        mLabel.setText(String.format(mFormat, mValue));
        mTitle.setText(getTitle());
    }

    protected int getValue(int progress) {
        return mStart + progress;
    }

    protected int getProgress(int value) {
        return value - mStart;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 15 with start 10 gives value 25; the label follows each move while the store
        // waits for the touch to end.
        mValue = getValue(progress);
        mLabel.setText(String.format(mFormat, mValue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a finished touch writes the value, so changes made without a touch stay in memory.
        persistInt(mValue);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInteger(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            // Restores the stored int, falling back to 0. The other path writes the XML default
            // immediately.
            mValue = getPersistedInt(0);
        } else {
            mValue = (Integer) defaultValue;
            persistInt(mValue);
        }
    }
}
