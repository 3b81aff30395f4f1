/*
 * Binds MainActivity's keyboard and display fields to the views with the matching ids when
 * ButterKnife.inject runs, and clears them in reset. The quoted field names appear in the error
 * raised when a required view is missing.
 */
package com.ixrino.calculator.app;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.view.Display;
import com.ixrino.calculator.app.view.Keyboard;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.display, "field 'mDisplay'");
    target.mDisplay = finder.castView(view, R.id.display, "field 'mDisplay'");
  }

  @Override public void reset(T target) {
    target.mKeyboard = null;
    target.mDisplay = null;
  }
}
