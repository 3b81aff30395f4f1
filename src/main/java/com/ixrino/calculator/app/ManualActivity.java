/*
 * Shows the user manual: a WebView loads an HTML page from the app's assets whose file name comes
 * from a string resource, so each locale can name its own page. Form data saving is turned off.
 */
package com.ixrino.calculator.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class ManualActivity extends Activity {

    @InjectView(R.id.webView)
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        ButterKnife.inject(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        String indexPath = String.format("file:///android_asset/html/%s.html", getResources().getString(R.string.manual_name));
        webView.loadUrl(indexPath);
    }

}
