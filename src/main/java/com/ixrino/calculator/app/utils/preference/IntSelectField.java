/*
 * Holds an int preference whose allowed choices come from a string-array resource, parsed to ints,
 * so a list position can be turned into a stored value and back.
 */
package com.ixrino.calculator.app.utils.preference;

public class IntSelectField extends PreferenceField<Integer> {

    private int[] values;

    private int defaultValue;

    public IntSelectField(int keyId, int valuesId, int defaultValueId) {
        key = resources.getString(keyId);
        String[] strings = resources.getStringArray(valuesId);
        values = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // A non-numeric entry makes Integer.valueOf throw NumberFormatException, so
            // construction fails.
            values[i] = Integer.valueOf(strings[i]);
        }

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

    /**
     * Stores the choice at index and returns it; an index outside the array throws.
     */
    public int setValueByIndex(int index) {
        int value =  values[index];
        set(value);
        return value;
    }

    /**
     * Returns -1 when the stored value, or the default, is not among the choices.
     */
    public int getValueIndex() {
        int value = get();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
