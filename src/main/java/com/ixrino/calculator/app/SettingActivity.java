/*
 * Shows the preference screen built from R.xml.preferences and watches the shared preferences file
 * behind it. Orientation and theme changes are passed to the application object as soon as they
 * happen. Every other changed key is gathered in a set, which is posted on the default EventBus
 * when the user leaves through the back key or the home arrow. The change listener is registered
 * in onCreate and removed in onDestroy.
 */
package com.ixrino.calculator.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.ixrino.calculator.app.model.PreferenceModel;
import com.ixrino.calculator.app.utils.Selector;

import java.util.HashSet;
import java.util.Set;

import org.simple.eventbus.EventBus;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final int CHANGED = 1;
    public static final int NOTHING = 0;
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    private CalculatorApp application;
    private Set<String> changedKey;
    private SharedPreferences mPreference;
    private PreferenceModel preferenceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.application = CalculatorApp.onCreate(this);
        // The theme has to be set before super.onCreate so the chosen style is in place before any
        // view is built.
        setTheme(this.application.getThemeRes());
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(true);
        this.changedKey = new HashSet<>();
        this.preferenceModel = this.application.getPreferenceModel();
        this.mPreference = this.preferenceModel.getSharedPreferences();
        this.mPreference.registerOnSharedPreferenceChangeListener(this);
        // Pointing the PreferenceManager at PreferenceModel's file before the resource is loaded
        // makes the preference widgets read and write the same file that is being listened to.
        getPreferenceManager().setSharedPreferencesName(PreferenceModel.PREFERENCE_NAME);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (this.preferenceModel.screenOrientation.getKey().equals(key)) {
            this.application.setScreenOrientation(this.preferenceModel.screenOrientation.get());
        } else if (this.preferenceModel.theme.getKey().equals(key)) {
            // Pairs THEME_DARK with DarkTheme and THEME_LIGHT with LightTheme, then looks up the
            // stored theme value.
            int theme = Selector.map(THEME_DARK, R.style.DarkTheme, THEME_LIGHT, R.style.LightTheme).get(this.preferenceModel.theme.get());
            this.application.setThemeRes(theme);
        } else {
            // Keys go into a set, so a setting changed several times is reported once.
            this.changedKey.add(key);
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing is posted when no other key changed; subscribers receive the set itself.
        if (!(this.changedKey == null || this.changedKey.isEmpty())) {
            EventBus.getDefault().post(this.changedKey);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        this.mPreference.unregisterOnSharedPreferenceChangeListener(this);
        this.application.onActivityDestroy(this);
        super.onDestroy();
    }
}
