/*
 * Reads and writes one int preference under a key, returning the default when nothing is stored.
 * The id constructor takes the key and the default from resources.
 */
package com.ixrino.calculator.app.utils.preference;

public class IntegerField extends PreferenceField<Integer> {

    private int defaultValue;

    public IntegerField(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public IntegerField(int keyId, int defaultValueId) {
        key = resources.getString(keyId);
        defaultValue = resources.getInteger(defaultValueId);
    }

    @Override
    public void set(Integer object) {
        sharedPreferences.edit().putInt(key, object).commit();
    }

    @Override
    public Integer get() {
        return sharedPreferences.getInt(key, defaultValue);
    }
}
