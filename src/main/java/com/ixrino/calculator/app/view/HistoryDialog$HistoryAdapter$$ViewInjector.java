/*
 * Binds the adapter's equation and answer text views from a row view. Clicks on either view go to
 * the adapter's onClick with the clicked view, through debouncing listeners that filter rapid
 * repeat clicks. reset clears both fields.
 */
package com.ixrino.calculator.app.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixrino.calculator.app.R;

public class HistoryDialog$HistoryAdapter$$ViewInjector<T extends HistoryDialog.HistoryAdapter>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.equation, "field 'mEquation' and method 'onClick'");
    target.mEquation = finder.castView(view, R.id.equation, "field 'mEquation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each call rebinds the same two fields, so they refer to the most recently bound row.
    view = finder.findRequiredView(source, R.id.answer, "field 'mAnswer' and method 'onClick'");
    target.mAnswer = finder.castView(view, R.id.answer, "field 'mAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mEquation = null;
    target.mAnswer = null;
  }
}
