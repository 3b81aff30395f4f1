/*
 * Declares the app's settings as typed fields, each pairing a preference key with a default value,
 * and keeps a handle to the shared preference store. Most keys and defaults are resource ids. The
 * select fields also name an array resource that lists their allowed values. The last few entries
 * hold calculator state rather than user options, such as the current expression, the cursor
 * index, the last answer and a launch count. The store handle is read from `PreferenceHelper` when
 * the model is built.
 */
package com.ixrino.calculator.app.model;

import android.content.SharedPreferences;

import com.ixrino.calculator.app.R;
import com.ixrino.calculator.app.utils.preference.BooleanField;
import com.ixrino.calculator.app.utils.preference.IntSelectField;
import com.ixrino.calculator.app.utils.preference.IntegerField;
import com.ixrino.calculator.app.utils.preference.PreferenceHelper;
import com.ixrino.calculator.app.utils.preference.StringField;

/**
 * 设置值
 *
 */
public class PreferenceModel {

    public static final String PREFERENCE_NAME = "settings";

    /**
     * The key and the default are both resource ids here, so they are resolved from app resources
     * rather than given as literals.
     */
    public final IntegerField fontSize = new IntegerField(R.string.font_size_key, R.integer.font_size_default);
    /**
     * A select field takes a third resource, the array of values that may be stored, besides the
     * key and the default.
     */
    public final IntSelectField screenOrientation = new IntSelectField(R.string.screen_orientation_key, R.array.screen_orientation_values, R.integer.screen_orientation_default);
    public IntSelectField separator = new IntSelectField(R.string.separator_key, R.array.separator_values, R.integer.separator_default);
    public IntSelectField theme = new IntSelectField(R.string.theme_key, R.array.theme_values, R.integer.theme_default);
    public BooleanField sound = new BooleanField(R.string.sound_key, R.bool.sound_default);
    public BooleanField vibration = new BooleanField(R.string.vibration_key, R.bool.vibration_default);
    public BooleanField clearOnExit = new BooleanField(R.string.auto_clear_key, R.bool.auto_clear_default);
    public BooleanField stayAwake = new BooleanField(R.string.stay_awake_key, R.bool.stay_awake_default);
    public IntegerField landscapeHeight = new IntegerField(R.string.landscape_height_key, R.integer.landscape_height_default);
    public IntegerField portraitHeight = new IntegerField(R.string.portrait_height_key, R.integer.portrait_height_default);
    public IntSelectField angle = new IntSelectField(R.string.angle_key, R.array.drg_values, R.integer.drg_default);//角度制
    public IntSelectField numberFormat = new IntSelectField(R.string.number_format_key, R.array.fse_values, R.integer.fse_default);//fse_values
    public IntSelectField numberPrecision = new IntSelectField(R.string.number_precision_key, R.array.tab_values, R.integer.tab_default);//tab_values
    /**
     * From here on, keys and defaults are plain literals rather than resources, with an empty
     * string or zero as the starting value.
     */
    public StringField displayContent = new StringField("display_content", "");//表达式
    public IntegerField displayIndex = new IntegerField("display_index", 0);//表达式Index
    public StringField lastAnswer = new StringField("last_answer", "");//上次计算的结果
    public final IntegerField launcherCount = new IntegerField("launcher_count", 0);//启动次数
    /**
     * Copies the helper's static reference when the model is constructed. A model built before the
     * helper sets it keeps null, and a later change to the helper is not seen here.
     */
    private SharedPreferences sharedPreferences = PreferenceHelper.sharedPreferences;


    public SharedPreferences getSharedPreferences() {
        return this.sharedPreferences;
    }
}
