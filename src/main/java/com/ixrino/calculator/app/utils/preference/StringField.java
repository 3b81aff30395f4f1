/*
 * Reads and writes one string preference under a key, returning the default when nothing is
 * stored. The id constructor takes the key and the default from resources.
 */
package com.ixrino.calculator.app.utils.preference;

public class StringField extends PreferenceField<String> {

    private String defaultValue;

    public StringField(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public StringField(int keyId, int defaultValueId) {
        key = resources.getString(keyId);
        defaultValue = resources.getString(defaultValueId);
    }

    @Override
    public void set(String object) {
        sharedPreferences.edit().putString(key, object).commit();
    }

    @Override
    public String get() {
        return sharedPreferences.getString(key, defaultValue);
    }
}
