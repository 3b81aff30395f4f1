/*
 * Binds an AdvancedKey's top label after the SimpleKey injector has bound the inherited views, and
 * clears it on reset. findRequiredView fails when the layout has no topText view.
 */
package com.ixrino.calculator.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.R;

public class AdvancedKey$$ViewInjector<T extends AdvancedKey> extends SimpleKey$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.topText, "field 'mTopText'");
    target.mTopText = finder.castView(view, R.id.topText, "field 'mTopText'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mTopText = null;
  }
}
