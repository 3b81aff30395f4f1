/*
 * Binds the three ControllerBar spinners and forwards each selection to the matching handler. The
 * handler receives only the selected position. reset nulls the three fields.
 */
package com.ixrino.calculator.app.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.ixrino.calculator.app.R;

public class ControllerBar$$ViewInjector<T extends ControllerBar> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description strings name the field and method in the error raised when the layout lacks
    // the view.
    view = finder.findRequiredView(source, R.id.drg, "field 'mDeg' and method 'onDegSelected'");
    target.mDeg = finder.castView(view, R.id.drg, "field 'mDeg'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the position p2 is forwarded; the parent, view and row id are ignored.
        target.onDegSelected(p2);
      }

      // Clearing the selection sends nothing to the target.
      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.fse, "field 'mFse' and method 'onFseSelected'");
    target.mFse = finder.castView(view, R.id.fse, "field 'mFse'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onFseSelected(p2);
      }

      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab' and method 'onTabSelected'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        target.onTabSelected(p2);
      }

      @Override public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  /**
   * Only the field references are dropped here; the listeners set in inject stay on the spinners.
   */
  @Override public void reset(T target) {
    target.mDeg = null;
    target.mFse = null;
    target.mTab = null;
  }
}
