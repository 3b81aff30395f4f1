/*
 * Maps between values and their positions in an array given to setValues; getIndex searches
 * linearly with equals and returns -1 when the value is absent.
 */
package com.ixrino.calculator.app.utils;

public class EntryHelper<T> {
    private T[] mValues;

    public void setValues(T[] values) {
        mValues = values;
    }

    public int getIndex(T value) {
        for (int i = 0; i < mValues.length; ++i) {
            if (mValues[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public T getValue(int index) {
        return mValues[index];
    }
}
