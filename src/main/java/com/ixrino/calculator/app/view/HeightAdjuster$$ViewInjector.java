/*
 * Binds HeightAdjuster's bar button from the bar id in the given source. It routes the bar's touch
 * events, without the view argument, to the target's onTouch, whose result is returned to the
 * framework. reset clears the field.
 */
package com.ixrino.calculator.app.view;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.R;

public class HeightAdjuster$$ViewInjector<T extends HeightAdjuster> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'mBar' and method 'onTouch'");
    target.mBar = finder.castView(view, R.id.bar, "field 'mBar'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p1);
      }
    });
  }

  @Override public void reset(T target) {
    target.mBar = null;
  }
}
