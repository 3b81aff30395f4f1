/*
 * Maps keys to values in a flat array of alternating key and value entries, returning the value
 * after the first matching key, or -1.
 */
package com.ixrino.calculator.app.utils;

public class Selector {

    private int[] mMap;

    public static Selector map(int... arr) {
        Selector selector = new Selector();
        selector.mMap = arr;
        return selector;
    }

    public int get(int key) {
        for (int i = 0; i < mMap.length; i += 2) {
            if (mMap[i] == key) {
                return mMap[i + 1];
            }
        }
        return -1;
    }
}
