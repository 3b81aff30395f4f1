/*
 * Finds the slider row's title, seek bar and label in the given source and assigns them to the
 * target's fields, failing if any is missing. `reset` clears all three fields back to null.
 */
package com.ixrino.calculator.app.preference;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.R;

public class SliderPreference$$ViewInjector<T extends SliderPreference> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws when the id is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mSeekBar = null;
    target.mLabel = null;
  }
}
