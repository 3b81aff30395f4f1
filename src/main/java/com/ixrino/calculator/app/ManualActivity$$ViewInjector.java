/*
 * Binds ManualActivity's webView field to the view with id webView during ButterKnife.inject,
 * failing if that view is absent, and reset sets the field back to null.
 */
package com.ixrino.calculator.app;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class ManualActivity$$ViewInjector<T extends ManualActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void reset(T target) {
    target.webView = null;
  }
}
