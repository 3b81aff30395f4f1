/*
 * Reads and writes one boolean preference under a key, falling back to the default when nothing is
 * stored. The id constructor takes both key and default from resources.
 */
package com.ixrino.calculator.app.utils.preference;

public class BooleanField extends PreferenceField<Boolean> {

    private boolean defaultValue;

    public BooleanField(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public BooleanField(int keyId, int defaultValueId) {
        key = resources.getString(keyId);
        defaultValue = resources.getBoolean(defaultValueId);
    }

    @Override
    public void set(Boolean object) {
        // commit writes synchronously before returning.
        sharedPreferences.edit().putBoolean(key, object).commit();
    }

    @Override
    public Boolean get() {
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
