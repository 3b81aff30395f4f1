package com.ixrino.calculator.app;

public final class R {

    public static final class attr {
        public static final int code = 2130771979;
        public static final int deleteKeyStyle = 2130771968;
        public static final int displayStyle = 2130771969;
        public static final int end = 2130771982;
        public static final int entries = 2130771976;
        public static final int format = 2130771983;
        public static final int functionKeyStyle = 2130771970;
        public static final int numberKeyStyle = 2130771971;
        public static final int operatorKeyStyle = 2130771972;
        public static final int start = 2130771981;
        public static final int text = 2130771978;
        public static final int textColor = 2130771980;
        public static final int topCode = 2130771974;
        public static final int topText = 2130771973;
        public static final int topTextColor = 2130771975;
        public static final int values = 2130771977;
    }

    public static final class color {
        public static final int keyPressedColor_dark = 2131230720;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int adjuster = 2130837504;
        public static final int cursor = 2130837505;
        public static final int ic_launcher = 2130837506;
        public static final int ic_logo_dark = 2130837507;
        public static final int ic_logo_light = 2130837508;
        public static final int key_delete_dark = 2130837509;
        public static final int key_delete_light = 2130837510;
        public static final int key_function_dark = 2130837511;
        public static final int key_function_light = 2130837512;
        public static final int key_number_dark = 2130837513;
        public static final int key_number_light = 2130837514;
        public static final int key_operator_dark = 2130837515;
        public static final int key_operator_light = 2130837516;
    }

    public static final class id {
        public static final int action_adjust_height = 2131623954;
        public static final int action_history = 2131623953;
        public static final int action_screen_on = 2131623955;
        public static final int action_settings = 2131623956;
        public static final int answer = 2131623943;
        public static final int background = 2131623939;
        public static final int bar = 2131623950;
        public static final int decimal = 2131623952;
        public static final int deleteKey = 2131623951;
        public static final int display = 2131623936;
        public static final int drg = 2131623947;
        public static final int equation = 2131623942;
        public static final int fse = 2131623948;
        public static final int keyboard = 2131623937;
        public static final int label = 2131623946;
        public static final int seekBar = 2131623945;
        public static final int tab = 2131623949;
        public static final int text = 2131623940;
        public static final int title = 2131623944;
        public static final int topText = 2131623941;
        public static final int webView = 2131623938;
    }

    public static final class integer {
        public static final int drg_default = 2131361792;
        public static final int font_size_default = 2131361793;
        public static final int fse_default = 2131361794;
        public static final int landscape_height_default = 2131361795;
        public static final int portrait_height_default = 2131361796;
        public static final int screen_orientation_default = 2131361797;
        public static final int separator_default = 2131361798;
        public static final int tab_default = 2131361799;
        public static final int theme_default = 2131361800;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_manual = 2130903041;
        public static final int btn_advanced_key = 2130903042;
        public static final int btn_simple_key = 2130903043;
        public static final int item_history = 2130903044;
        public static final int pre_slider = 2130903045;
        public static final int view_controller_bar = 2130903046;
        public static final int view_height_adjuster = 2130903047;
        public static final int view_keyboard = 2130903048;
    }

    public static final class menu {
        public static final int menu_main = 2131558400;
    }

    public static final class raw {
        public static final int key = 2131034112;
    }

    public static final class string {
        public static final int action_resize_keyboard = 2131427328;
        public static final int action_settings = 2131427329;
        public static final int action_stay_awake = 2131427330;
        public static final int angle_key = 2131427331;
        public static final int answer = 2131427332;
        public static final int app_name = 2131427333;
        public static final int auto_clear_key = 2131427334;
        public static final int clear = 2131427335;
        public static final int delete = 2131427336;
        public static final int deleteLine = 2131427337;
        public static final int equal = 2131427338;
        public static final int font_size_key = 2131427339;
        public static final int history = 2131427340;
        public static final int history_dialog_clear = 2131427341;
        public static final int history_dialog_close = 2131427342;
        public static final int history_dialog_title = 2131427343;
        public static final int landscape_height_key = 2131427344;
        public static final int manual_name = 2131427345;
        public static final int number_format_key = 2131427346;
        public static final int number_precision_key = 2131427347;
        public static final int portrait_height_key = 2131427348;
        public static final int rate_message = 2131427349;
        public static final int rate_no = 2131427350;
        public static final int rate_title = 2131427351;
        public static final int rate_yes = 2131427352;
        public static final int screen_orientation_key = 2131427353;
        public static final int separator_key = 2131427354;
        public static final int setting_auto_clear = 2131427355;
        public static final int setting_font_size = 2131427356;
        public static final int setting_keyboard = 2131427357;
        public static final int setting_manual = 2131427358;
        public static final int setting_more = 2131427359;
        public static final int setting_orientation = 2131427360;
        public static final int setting_separator = 2131427361;
        public static final int setting_shutdown = 2131427362;
        public static final int setting_sound = 2131427363;
        public static final int setting_theme = 2131427364;
        public static final int setting_vibration = 2131427365;
        public static final int sound_key = 2131427366;
        public static final int stay_awake_key = 2131427367;
        public static final int theme_key = 2131427368;
        public static final int vibration_key = 2131427369;
    }

    public static final class style {
        public static final int DarkTheme = 2131492864;
        public static final int LightTheme = 2131492865;
        public static final int actionBarStyle = 2131492866;
        public static final int actionBarStyle_dark = 2131492867;
        public static final int actionBarStyle_light = 2131492868;
        public static final int advancedKeyStyle_dark = 2131492869;
        public static final int advancedKeyStyle_light = 2131492870;
        public static final int deleteKeyStyle_dark = 2131492871;
        public static final int deleteKeyStyle_light = 2131492872;
        public static final int displayStyle_dark = 2131492873;
        public static final int displayStyle_light = 2131492874;
        public static final int functionKeyStyle_dark = 2131492875;
        public static final int functionKeyStyle_light = 2131492876;
        public static final int keyStyle = 2131492877;
        public static final int numberKeyStyle_dark = 2131492878;
        public static final int numberKeyStyle_light = 2131492879;
        public static final int operatorKeyStyle_dark = 2131492880;
        public static final int operatorKeyStyle_light = 2131492881;
        public static final int simpleKeyStyle_dark = 2131492882;
        public static final int simpleKeyStyle_light = 2131492883;
        public static final int spinnerStyle = 2131492884;
        public static final int tableRowStyle = 2131492885;
    }

    public static final class array {
        public static final int drg = 2131099648;
        public static final int drg_values = 2131099649;
        public static final int fse = 2131099650;
        public static final int fse_values = 2131099651;
        public static final int screen_orientation = 2131099652;
        public static final int screen_orientation_values = 2131099653;
        public static final int separator = 2131099654;
        public static final int separator_values = 2131099655;
        public static final int tab = 2131099656;
        public static final int tab_values = 2131099657;
        public static final int theme = 2131099658;
        public static final int theme_values = 2131099659;
    }

    public static final class bool {
        public static final int auto_clear_default = 2131165184;
        public static final int sound_default = 2131165185;
        public static final int stay_awake_default = 2131165186;
        public static final int vibration_default = 2131165187;
    }

    public static final class xml {
        public static final int preferences = 2130968576;
    }

    public static final class styleable {
        public static final int[] AdvancedKey = {2130771973, 2130771974, 2130771975};
        public static final int AdvancedKey_topText = 0;
        public static final int AdvancedKey_topCode = 1;
        public static final int AdvancedKey_topTextColor = 2;
        public static final int[] RadioButtonPreference = {2130771976, 2130771977};
        public static final int RadioButtonPreference_entries = 0;
        public static final int RadioButtonPreference_values = 1;
        public static final int[] SimpleKey = {2130771978, 2130771979, 2130771980};
        public static final int SimpleKey_text = 0;
        public static final int SimpleKey_code = 1;
        public static final int SimpleKey_textColor = 2;
        public static final int[] SliderPreference = {2130771981, 2130771982, 2130771983};
        public static final int SliderPreference_start = 0;
        public static final int SliderPreference_end = 1;
        public static final int SliderPreference_format = 2;
    }
}
