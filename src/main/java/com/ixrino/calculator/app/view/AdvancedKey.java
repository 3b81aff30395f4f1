/*
 * Calculator key with a main label and a smaller top label, each sending its own code. A touch
 * released above the key's top edge sends the top code to the listener. Otherwise the touch is
 * handled as in SimpleKey. Subclasses pass a style attribute, and the AdvancedKey styleable
 * supplies the top label's color, text and code.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ixrino.calculator.app.R;

public abstract class AdvancedKey extends SimpleKey {

    @InjectView(R.id.topText)
    protected TextView mTopText;

    protected String mTopCode;

    public AdvancedKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected AdvancedKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Falls back to the dark style. mTopText must already be bound when super returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvancedKey, defStyle, R.style.advancedKeyStyle_dark);
        mTopText.setTextColor(typedArray.getColorStateList(R.styleable.AdvancedKey_topTextColor));
        setTopText(typedArray.getString(R.styleable.AdvancedKey_topText));
        setTopCode(typedArray.getString(R.styleable.AdvancedKey_topCode));
        typedArray.recycle();
    }

    @Override
    protected void setTextSize() {
        // Both labels scale with the smaller of 82% of the width and the full height, e.g. a
        // 100×80 key gives 80, so the main text is 35.12 px and the top text 25.6 px.
        int size = (int) Math.min(getMeasuredWidth() * 0.82, getMeasuredHeight());
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.439f);
        mTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.32f);

        // The top label's box is set to 90% of that size wide and 38.5% of the key's height tall,
        // e.g. 72 by 30 px for the key above.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopText.getLayoutParams();
        params.width = (int) (size * 0.9f);
        params.height = (int) (getMeasuredHeight() * 0.5f * 0.77f);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.btn_advanced_key;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Only a release above the key (y < 0) is taken; returning true claims it from the child
        // views.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getY() < 0) {
            listener.onInput(getTopCode());
            return true;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setTopText(String text) {
        this.mTopText.setText(format(text));
    }

    public void setTopCode(String code) {
        mTopCode = code;
    }

    public String getTopCode() {
        // With no top code set, the top label's shown text is sent instead.
        return mTopCode == null ? mTopText.getText().toString() : mTopCode;
    }
}
