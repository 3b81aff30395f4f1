/*
 * Advanced key styled by the deleteKeyStyle theme attribute, with AdvancedKey's dark style as
 * fallback.
 */
package com.ixrino.calculator.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrino.calculator.app.R;

public class DeleteKey extends AdvancedKey {

    public DeleteKey(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.deleteKeyStyle);
    }
}
