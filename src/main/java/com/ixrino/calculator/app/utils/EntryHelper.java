package com.ixrino.calculator.app.utils;

public class EntryHelper<T> {
    private T[] mVales;

    public void setValues(T[] values) {
        mVales = values;
    }

    /**
     * Returns the position of the first element equal to value, or -1 if none.
     */
    public int getIndex(T value) {
        for (int i = 0; i < mVales.length; ++i) {
            if (mVales[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public T getValue(int index) {
        return mVales[index];
    }
}
