/*
 * Holds the process-wide context, resources and preferences file that the preference fields copy
 * when built. init must come before setPreferenceName, which uses the stored context. Fields built
 * earlier keep the previous file.
 */
package com.ixrino.calculator.app.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class PreferenceHelper {

    private static Context context;
    public static SharedPreferences sharedPreferences;
    public static Resources resources;

    public static void init(Context appContext) {
        context = appContext;
        resources = context.getResources();
    }

    public static void setPreferenceName(String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
