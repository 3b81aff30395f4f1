/*
 * Advanced key styled by the functionKeyStyle theme attribute, with AdvancedKey's dark style as
 * fallback.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrino.calculator.app.R;

public class FunctionKey extends AdvancedKey {

    public FunctionKey(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.functionKeyStyle);
    }
}
