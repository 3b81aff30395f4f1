/*
 * Binds SimpleKey's text view and background button from the key's layout. Clicks on the button go
 * to the key's onClick through a debouncing listener that filters rapid repeat clicks. reset
 * clears both fields.
 */
package com.ixrino.calculator.app.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixrino.calculator.app.R;

public class SimpleKey$$ViewInjector<T extends SimpleKey> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    // The background button is the clickable surface of the key.
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onClick'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mText = null;
    target.mBackground = null;
  }
}
