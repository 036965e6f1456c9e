/*
 * Central table of string keys and mutable static slots for the ad setup. The final constants name
 * preference entries, response fields and per-placement tags, such as the tag AdsListActivity
 * passes when preloading, so the code that writes a value and the code that reads it must use the
 * same constant. The non-final static strings are runtime slots: the unit-id fields start as null,
 * and the ab-prefixed fields start as empty strings.
 */
package com.midaza.calculator.ads;

public class Const {

    /**
     * A compile-time constant: javac copies its value into every class that reads it, so changing
     * it requires recompiling those classes.
     */
    public static final boolean isTest = false;

    /**
     * Unlike the keys around it, this field is not final, so it can be reassigned at runtime, and
     * code reading it before and after such a change sees different names.
     */
    public static String PREF_NAME = "PreferencesPhotoArt";
    public static final String KEY_USER = "user";

    /**
     * Lookups by these keys are exact and case-sensitive, so "ads" and "ADS" would be separate
     * entries.
     */
    public static final String KEY_APP_DATA = "app_data";
    public static final String KEY_ADS = "ads";
    /**
     * "banner" has the same value as PREF_ADMOB_BANNER, so both constants address the same entry
     * wherever they are used as keys of one store.
     */
    public static final String KEY_BANNER_ADS = "banner";
    /**
     * Shares its value "banner_home" with PREF_ADMOB_BANNER_HOME.
     */
    public static final String KEY_BANNER_ADS_HOME = "banner_home";
    public static final String KEY_SQUARE_ADS = "square_ads";
    public static final String KEY_SQUARE_ADS_WELCOME= "square_ads_welcome";
    public static final String KEY_SQUARE_ADS_SCROLL= "square_ads_scroll";
    public static final String KEY_SQUARE_ADS_EXIT = "square_ads_exit";
    public static final String KEY_SQUARE_ADS_HOME = "square_ads_home";
    public static final String KEY_SQUARE_ADS_MEDIUM = "square_ads_medium";
    public static final String KEY_REWARD_COMMON = "reward";
    /**
     * Shares its value with PREF_REWARD_TEMPLATE, and the next key shares its value with
     * PREF_REWARD_REMOVE_TAG, so each pair addresses one entry.
     */
    public static final String KEY_REWARD_TEMPLLATES = "reward_templates";
    public static final String KEY_REWARD_REMOVE_TAG = "reward_remove_tag";

    /**
     * These three use upper-case values, unlike the lower-case keys above them.
     */
    public static final String KEY_REWARD_TAG = "REWARD_TAG";
    public static final String KEY_REWARD_INTERSTITIAL_TAG = "REWARD_INTERSTITIAL_TAG";
    public static final String KEY_REWARD_INTERSTITIAL = "REWARD_INTERSTITIAL";
    /**
     * Runtime slots with no initialiser, so each stays null until assigned and readers must handle
     * null.
     */
    public static String admob_interstitial;
    public static String admob_banner;
    public static String admob_native;
    public static String reward_social;
    public static String reward_templates;
    public static String reward_remove_tag;
    public static String reward_interstitial_social;
    public static String reward_interstitial_templates;
    public static String reward_interstitial_remove_tag;

    /**
     * Per-placement unit-id slots; like the ones above, they are null until something assigns
     * them.
     */
    public static String admob_banner_home;
    public static String admob_banner_300x250;
    public static String admob_banner_300x250_welcome;
    public static String admob_banner_300x250_home;
    public static String admob_native_home;
    public static String admob_native_welcome;
    public static String admob_native_scroll;
    public static String admob_native_welcome_scroll;
    public static String admob_native_menu;
    public static String admob_interstitial_welcome;
    public static String admob_interstitial_splash;
    public static String admob_app_open;
    public static String admob_native_popup;
    public static String admob_native_exit;
    public static String admob_banner_inline_adaptive;

    /**
     * These start as empty strings rather than null, so calling string methods on them before
     * assignment does not throw.
     */
    public static String abBnr = "";
    public static String abBnrHome = "";
    public static String abSqrCommon = "";
    public static String abSqrWelcome = "";
    public static String abSqrScroll = "";
    public static String abSqrExit = "";
    public static String abSqrHome = "";
    public static String abSqrMedium = "";
    public static String abRewardCommon = "";
    public static String abRewardTemplates = "";
    public static String abRewardRemoveTag = "";

    /**
     * Keys for values read with MyApp.getPrefString, as AdsListActivity does with
     * PREF_ADMOB_INTERSTITIAL; a key with no stored value yields whatever that getter returns for
     * a missing entry.
     */
    public static final String PREF_ADMOB_APP_OPEN = "app_open";
    /**
     * Has the same value as KEY_BANNER_ADS, so the two constants are interchangeable as keys.
     */
    public static final String PREF_ADMOB_BANNER = "banner";
    public static final String PREF_ADMOB_INTERSTITIAL = "interstitial";
    public static final String PREF_ADMOB_NATIVE = "native_ads";
    public static final String PREF_REWARD_COMMON = "reward_common";
    /**
     * The two reward keys here repeat the values of KEY_REWARD_TEMPLLATES and
     * KEY_REWARD_REMOVE_TAG.
     */
    public static final String PREF_REWARD_TEMPLATE = "reward_templates";
    public static final String PREF_REWARD_REMOVE_TAG = "reward_remove_tag";
    public static final String PREF_REWARD_INTERSTITIAL_COMMON = "reward_interstitial_common";
    public static final String PREF_REWARD_INTERSTITIAL_TEMPLATE = "reward_interstitial_templates";
    public static final String PREF_REWARD_INTERSTITIAL_REMOVE_TAG = "reward_interstitial_remove_tag";

    /**
     * Placement-specific keys; each value is distinct within this group, so every placement keeps
     * its own stored unit id.
     */
    public static final String PREF_ADMOB_BANNER_HOME = "banner_home";
    public static final String PREF_ADMOB_BANNER_300x250 = "banner_300x250";
    public static final String PREF_ADMOB_BANNER_300x250_WELCOME = "banner_300x250_welcome";
    public static final String PREF_ADMOB_BANNER_300x250_HOME = "banner_300x250_home";
    public static final String PREF_ADMOB_BANNER_300x250_EXIT = "banner_300x250_exit";
    public static final String PREF_ADMOB_BANNER_300x250_SCROLL = "banner_300x250_scroll";
    public static final String PREF_ADMOB_NATIVE_HOME = "native_home";
    public static final String PREF_ADMOB_NATIVE_WELCOME = "native_welcome";
    public static final String PREF_ADMOB_NATIVE_WELCOME_SCROLL = "native_welcome_scroll";
    public static final String PREF_ADMOB_NATIVE_SMALL = "native_small";
    public static final String PREF_ADMOB_NATIVE_SMALL_HOME = "native_small_home";
    public static final String PREF_ADMOB_NATIVE_MENU = "native_menu";
    public static final String PREF_ADMOB_INTERSTITIAL_WELCOME = "interstitial_welcome";
    public static final String PREF_ADMOB_INTERSTITIAL_SPLASH = "interstitial_splash";
    public static final String PREF_ADMOB_NATIVE_POPUP = "native_popup";
    public static final String PREF_ADMOB_NATIVE_EXIT = "native_exit";
    public static final String PREF_ADMOB_NATIVE_BANNER = "native_banner";
    public static final String PREF_ADMOB_NATIVE_BANNER_HOME = "native_banner_home";
    public static final String PREF_ADMOB_BANNER_INLINE_ADAPTIVE = "banner_inline_adaptive";
    public static final String PREF_ADMOB_BANNER_INLINE_ADAPTIVE_HOME = "banner_inline_adaptive_home";
    public static final String PREF_ADMOB_BANNER_INLINE_ADAPTIVE_SCROLL = "banner_inline_adaptive_scroll";
    public static final String PREF_ADMOB_BANNER_90_MEDIUM = "banner_90_medium";
    public static final String PREF_ADMOB_NATIVE_MEDIUM = "native_medium";
    public static final String PREF_ADMOB_NATIVE_SMALL_SCROLL = "native_small_scroll";
    public static final String PREF_ADMOB_INTERSTITIAL_LOGIN = "interstitial_login";
    public static final String PREF_ADMOB_NATIVE_SCROLL = "native_scroll";
    public static final String PREF_ADMOB_INTERSTITIAL_PLUS = "interstitial_plus";
    public static final String PREF_ADMOB_INTERSTITIAL_EXIT = "interstitial_exit";

    /**
     * Tags passed as the last argument of preload calls, as AdsListActivity passes
     * KEY_GA_I_COMMON, so each placement carries its own tag.
     */
    public static final String KEY_GA_B_90 = "ab90";
    public static final String KEY_GA_N_SMALL = "anSmall";
    public static final String KEY_GA_IAB = "aiaBanner";
    public static final String KEY_GA_N_BANNER = "anBanner";
    public static final String KEY_GA_B_COMMON = "abCommon";
    public static final String KEY_GA_N_WELCOME = "anWelcome";
    public static final String KEY_GA_N_SCROLL = "anScroll";
    public static final String KEY_GA_N_EXIT = "anExit";
    public static final String KEY_GA_N_SMALL_HOME = "anSmallHome";
    public static final String KEY_GA_N_MEDIUM = "anMedium";
    public static final String KEY_GA_RI_COMMON = "ariCommon";
    public static final String KEY_GA_RV_COMMON = "arvCommon";
    public static final String KEY_GA_RV_TEMPLATES = "arvTemplates";
    public static final String KEY_GA_RV_REMOVE_TAG = "arvRemoveTag";
    public static final String KEY_GA_RI_TEMPLATES = "ariTemplates";
    public static final String KEY_GA_RI_REMOVE_TAG = "ariRemoveTag";

    /**
     * More placement tags; every tag value in both groups is distinct, so no two placements share
     * one.
     */
    public static final String KEY_GA_B_HOME = "abHome";
    public static final String KEY_GA_N_BANNER_HOME = "anBannerHome";
    public static final String KEY_GA_N_SMALL_SCROLL = "anSmallScroll";
    public static final String KEY_GA_SB_COMMON = "asbCommon";
    public static final String KEY_GA_SB_HOME = "asbHome";
    public static final String KEY_GA_SB_SCROLL = "asbScroll";
    public static final String KEY_GA_SB_WELCOME = "asbWelcome";
    public static final String KEY_GA_SB_EXIT = "asbExit";
    public static final String KEY_GA_SN_COMMON = "asnCommon";
    public static final String KEY_GA_SN_WELCOME = "asnWelcome";
    public static final String KEY_GA_SN_SCROLL = "asnScroll";
    public static final String KEY_GA_SN_HOME = "asnHome";
    public static final String KEY_GA_SN_EXIT = "asnExit";
    public static final String KEY_GA_IAB_HOME = "aiaBannerHome";
    public static final String KEY_GA_IAB_SCROLL = "aiaBannerScroll";
    public static final String KEY_GA_I_LOGIN = "aiLogin";
    public static final String KEY_GA_N_POPUP = "anPopup";
    public static final String KEY_GA_I_PLUS = "aiPlus";
    public static final String KEY_GA_I_COMMON = "aiCommon";
    public static final String KEY_GA_I_WELCOME = "aiWelcome";
    public static final String KEY_GA_I_SPLASH = "aiSplash";
    public static final String KEY_GA_I_EXIT = "aiExit";
    public static final String KEY_GA_N_MENU = "anMenu";

    // Intent Data
    public static final String EXTRA_VIDEO_PATH = "video_path";
    /**
     * Receivers must read these extras with the same constants; an extra that is absent comes back
     * as null or as the default value given to the getter.
     */
    public static final String EXTRA_VIDEO_LIST = "video_list";
    public static final String EXTRA_VIDEO_POSITION = "video_position";

    /**
     * Keys for the other networks follow the PREF_ADMOB_ pattern: where needed an app-id key, plus
     * one key per ad format.
     */
    public static final String PREF_APPLOVIN_BANNER = "applovin_banner";
    public static final String PREF_APPLOVIN_BANNER_300x250 = "applovin_banner_300x250";
    public static final String PREF_APPLOVIN_INTERSTITIAL = "applovin_interstitial";
    public static final String PREF_APPLOVIN_REWARD = "applovin_reward";
    public static final String PREF_APPLOVIN_NATIVE = "applovin_native";

    public static final String PREF_UNITY_APP_ID = "unity_app_id";
    public static final String PREF_UNITY_BANNER = "unity_banner";
    public static final String PREF_UNITY_BANNER_300x250 = "unity_banner_300x250";
    public static final String PREF_UNITY_INTERSTITIAL = "unity_interstitial";
    /**
     * Its value ends in "_social", unlike the "_reward" endings of the sibling groups, so stored
     * data must use that exact spelling.
     */
    public static final String PREF_UNITY_REWARD = "unity_reward_social";

    public static final String PREF_ADCOLONY_APP_ID = "adcolony_app_id";
    public static final String PREF_ADCOLONY_BANNER = "adcolony_banner";
    public static final String PREF_ADCOLONY_BANNER_300x250 = "adcolony_banner_300x250";
    public static final String PREF_ADCOLONY_INTERSTITIAL = "adcolony_interstitial";
    public static final String PREF_ADCOLONY_REWARD = "adcolony_reward";

    public static final String PREF_INMOBI_APP_ID = "inmobi_app_id";
    public static final String PREF_INMOBI_BANNER = "inmobi_banner";
    public static final String PREF_INMOBI_BANNER_300x250 = "inmobi_banner_300x250";
    public static final String PREF_INMOBI_INTERSTITIAL = "inmobi_interstitial";
    public static final String PREF_INMOBI_REWARD = "inmobi_reward";
    public static final String PREF_INMOBI_NATIVE = "inmobi_native";

    /**
     * Upper-case selectors naming a network or an ad format, kept apart from the lower-case
     * preference keys.
     */
    public static final String KEY_ADMOB = "ADMOB";
    public static final String KEY_ADCOLONY = "ADCOLONY";
    public static final String KEY_APPLOVIN = "APPLOVIN";
    public static final String KEY_UNITY = "UNITY";
    public static final String KEY_INMOBI = "INMOBI";
    public static final String KEY_ADMOB_BANNER = "ADMOB_BANNER";
    public static final String KEY_ADMOB_NATIVE_MEDIUM = "ADMOB_NATIVE_MEDIUM";
    public static final String KEY_ADMOB_BANNER_300X250 = "ADMOB_BANNER_300X250";
    public static final String KEY_ADMOB_NATIVE = "ADMOB_NATIVE";
    public static final String KEY_ADMOB_BANNER_90 = "ADMOB_BANNER_90";
    public static final String KEY_ADMOB_NATIVE_SMALL = "ADMOB_NATIVE_SMALL";
    public static final String KEY_ADMOB_BANNER_INLINE_ADAPTIVE = "ADMOB_BANNER_INLINE_ADAPTIVE";
    public static final String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";
    /**
     * Has the same value as KEY_REWARD_TAG, so the two constants match each other wherever they
     * are compared.
     */
    public static final String KEY_REWARD = "REWARD";

    /**
     * Lower-case key "url", following the PREF_ naming used by the preference keys above.
     */
    public static final String PREF_URL = "url";

}
