/*
 * Holds a string preference whose allowed choices come from a string-array resource, so a list
 * position can be stored as its string and the stored string found again.
 */
package com.ixrino.calculator.app.utils.preference;

public class StringSelectField extends PreferenceField<String> {

    private String[] values;

    private String defaultValue;

    public StringSelectField(int keyId, int valuesId, int defaultValueId) {
        key = resources.getString(keyId);
        values = resources.getStringArray(valuesId);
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

    /**
     * An index outside the array throws before anything is written.
     */
    public void setValueByIndex(int index) {
        set(values[index]);
    }

    /**
     * Matching uses equals; -1 means the stored string, or the default, is not among the choices.
     */
    public int getValueIndex() {
        String value = get();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }


}
