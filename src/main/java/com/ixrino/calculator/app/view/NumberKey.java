/*
 * A SimpleKey whose default look comes from the theme's numberKeyStyle attribute.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrino.calculator.app.R;

public class NumberKey extends SimpleKey {
    public NumberKey(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.numberKeyStyle);
    }
}
