/*
 * Bar of three spinners for the angle unit, the number style and the precision. Setters select a
 * position; each selection goes through a handler to one EventListener method with the raw
 * position.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemSelected;

import com.ixrino.calculator.app.R;

public class ControllerBar extends FrameLayout {

    public static final int ANGLE_DEG = 0;
    public static final int ANGLE_RAD = 1;
    public static final int ANGLE_GRAD = 2;

    /**
     * These values equal NumberFormat's DEFAULT, SCIENTIFIC and ENGINEERING, so a style position
     * can be passed to NumberFormat.setType unchanged.
     */
    public static final int FORMAT_NORM = 0;
    public static final int FORMAT_SCI = 1;
    public static final int FORMAT_ENG = 2;

    @InjectView(R.id.drg) protected Spinner mDeg;
    @InjectView(R.id.fse) protected Spinner mFse;
    @InjectView(R.id.tab) protected Spinner mTab;

    private EventListener listener;

    public ControllerBar(Context context) {
        super(context);
        // The layout must be inflated into this view before inject, which looks the spinners up in
        // it.
        inflate(context, R.layout.view_controller_bar, this);
        ButterKnife.inject(this);
    }

    public void setAngles(int angle) {
        mDeg.setSelection(angle);
    }

    public void setNumberFormat(int format) {
        mFse.setSelection(format);
    }

    /**
     * precision is used unchanged as a spinner position.
     */
    public void setNumberPrecision(int precision) {
        mTab.setSelection(precision);
    }

    /**
     * The handlers call the listener without a check, so setListener must run before any selection
     * is reported.
     */
    @OnItemSelected(R.id.drg)
    protected void onDegSelected(int i) {
        listener.onAngleChange(i);
    }

    @OnItemSelected(R.id.fse)
    protected void onFseSelected(int i) {
        listener.onNumberFormatChange(i);
    }

    @OnItemSelected(R.id.tab)
    protected void onTabSelected(int i) {
        listener.onNumberPrecisionChange(i);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public interface EventListener {
        void onAngleChange(int selected);

        void onNumberFormatChange(int selected);

        void onNumberPrecisionChange(int selected);
    }
}
