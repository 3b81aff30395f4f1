/*
 * A SimpleKey whose default look comes from the theme's operatorKeyStyle attribute.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrino.calculator.app.R;

public class OperatorKey extends SimpleKey {
    public OperatorKey(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.operatorKeyStyle);
    }
}
