/*
 * Base of the typed preference fields. Each instance copies PreferenceHelper's static resources
 * and preferences when it is built, so PreferenceHelper must be set up first.
 */
package com.ixrino.calculator.app.utils.preference;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class PreferenceField<E> {
    protected String key;
    protected Resources resources = PreferenceHelper.resources;
    protected SharedPreferences sharedPreferences = PreferenceHelper.sharedPreferences;

    public void set(E object) {

    }

    public E get() {
        return null;
    }

    public String getKey() {
        return key;
    }
}
