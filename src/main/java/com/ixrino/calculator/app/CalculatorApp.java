/*
 * Holds app-wide display settings and applies them to each activity as it is created and resumed.
 * onCreate loads orientation, keep-screen-on and theme from the stored preferences and counts
 * launches. Activities call the static onCreate and then onActivityResume. A per-class SparseArray
 * records the stay-awake and theme values each activity last received, so a resume reapplies only
 * what changed. The setters update a value and apply it at once to the activity most recently
 * created or resumed, and a one-time rate prompt appears on the first resume after the fifth
 * launch.
 */
package com.ixrino.calculator.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.WindowManager;

import com.ixrino.calculator.app.model.PreferenceModel;
import com.ixrino.calculator.app.utils.Selector;
import com.ixrino.calculator.app.utils.preference.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class CalculatorApp extends Application {
    /**
     * Set in onCreate; the static accessors rely on Application.onCreate having run before any
     * activity is created.
     */
    private static CalculatorApp instance;

    private final int STAY_AWAKE_KEY = 0;
    private final int THEME_KEY = 1;

    private int orientation;
    private boolean stayAwake;
    private int themeRes;
    private boolean needRate;


    private PreferenceModel preferenceModel;
    /**
     * Keyed by activity class, so two live instances of one class share an entry, and the one
     * created later overwrites it.
     */
    private Map<Class<? extends Activity>, SparseArray<Object>> activitySettings;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        instance = this;
        PreferenceHelper.init(this);
        PreferenceHelper.setPreferenceName(PreferenceModel.PREFERENCE_NAME);
        activitySettings = new HashMap<Class<? extends Activity>, SparseArray<Object>>();
        preferenceModel = new PreferenceModel();
        orientation = preferenceModel.screenOrientation.get();
        stayAwake = preferenceModel.stayAwake.get();
        // Translates the stored theme setting into the matching style resource.
        themeRes = Selector.map(SettingActivity.THEME_DARK, R.style.DarkTheme, SettingActivity.THEME_LIGHT, R.style.LightTheme).get(preferenceModel.theme.get());
        int launcherCount = preferenceModel.launcherCount.get();
        // Counts process starts up to five. A stored 4 becomes 5 and arms the prompt, while a
        // stored 5 fails the test, so the count stops and the prompt is never armed again.
        if (launcherCount + 1 <= 5) {
            preferenceModel.launcherCount.set(launcherCount + 1);
            if (launcherCount + 1 == 5) {
                needRate = true;
            }
        }
        super.onCreate();
    }

    private void rateThis(final Activity activity) {
        // The dialog is built on the activity rather than the application, because a dialog needs
        // an activity window.
        new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.rate_title))
                .setMessage(getString(R.string.rate_message))
                .setPositiveButton(getString(R.string.rate_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // startActivity here is the application's, not an activity's, and starting
                        // an activity from a non-activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException nfe) {
                            // If no installed app handles the market scheme, the same store page
                            // is opened over the web instead.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.rate_no), null)
                .create()
                .show();
    }

    /**
     * Entry point for activities: records the activity and returns the shared instance, so the
     * caller can read the theme before inflating its views.
     */
    public static CalculatorApp onCreate(Activity activity) {
        instance.onActivityCreate(activity);
        return instance;
    }

    public void onActivityCreate(Activity activity) {
        currentActivity = activity;
        SparseArray<Object> settings = new SparseArray<Object>();
        activitySettings.put(activity.getClass(), settings);
        setScreenOrientation(activity);
        setStayAwake(activity, settings);
        // Recorded, not applied: the activity sets this theme itself before its views exist, and
        // resume compares against it to decide on a recreate.
        settings.put(THEME_KEY, themeRes);
    }

    public void onActivityResume(Activity activity) {
        currentActivity = activity;
        SparseArray<Object> settings = activitySettings.get(activity.getClass());
        setScreenOrientation(activity);
        // Reapplied only when the value recorded for this class differs, e.g. recorded true while
        // stayAwake is now false.
        if (needChange(settings, STAY_AWAKE_KEY, stayAwake)) {
            setStayAwake(activity, settings);
        }
        // A theme that changed since creation can only take effect by recreating the activity.
        if (needChange(settings, THEME_KEY, themeRes)) {
            setTheme(activity);
        }
        if (needRate) {
            rateThis(activity);
            // Cleared so the prompt shows once per process.
            needRate = false;
        }
    }

    public void onActivityDestroy(Activity activity) {

    }


    private void setScreenOrientation(Activity activity) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private void setTheme(Activity activity) {
        activity.recreate();
    }

    private void setStayAwake(Activity activity, SparseArray<Object> settings) {
        if (stayAwake) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        settings.put(STAY_AWAKE_KEY, stayAwake);
    }

    /**
     * Treats a missing entry as changed unless the new value is null. The values are boxed, so
     * equals compares the numbers or booleans rather than object identity.
     */
    private boolean needChange(SparseArray<Object> settings, int key, Object value) {
        boolean result;
        Object sValue = settings.get(key);
        if (sValue != null) {
            result = !sValue.equals(value);
        } else {
            result = value != null;
        }
        return result;
    }


    private void refresh(){
        onActivityResume(currentActivity);
    }
    /**
     * Stores the theme and recreates the activity last created or resumed so it picks it up.
     */
    public void setThemeRes(int themeRes) {
        this.themeRes = themeRes;
        setTheme(currentActivity);
    }

    /**
     * Stores the orientation and applies it at once to the activity last created or resumed.
     */
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        setScreenOrientation(currentActivity);
    }

    /**
     * Stores the flag, updates the current window and records the new value for that activity's
     * class.
     */
    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
        setStayAwake(currentActivity, activitySettings.get(currentActivity.getClass()));
    }

    public int getThemeRes() {
        return themeRes;
    }

    public PreferenceModel getPreferenceModel() {
        return preferenceModel;
    }

    public static CalculatorApp getInstance() {
        return instance;
    }
}
