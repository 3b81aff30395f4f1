/*
 * Binds Keyboard's decimal key field from the decimal id in the given source and clears it on
 * reset. The lookup is required, so a layout without that id fails.
 */
package com.ixrino.calculator.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.R;

public class Keyboard$$ViewInjector<T extends Keyboard> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.decimal, "field 'decimalBtn'");
    target.decimalBtn = finder.castView(view, R.id.decimal, "field 'decimalBtn'");
  }

  @Override public void reset(T target) {
    target.decimalBtn = null;
  }
}
