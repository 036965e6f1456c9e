/*
 * Describes for Gson the JSON shape of a response: a status flag and a data object that holds an
 * adsList object, an app object and a screenList array. Gson walks the tree from the top, building
 * Data from data, Ads from adsList with six AdsDataModel blocks of placement strings, and App from
 * app with its moreApp array read into MoreApp entries. Every class is a plain holder with a
 * no-argument constructor and accessors; no method checks, defaults or derives a value, so each
 * key missing from the JSON leaves its field null and callers test each level before use.
 */
package com.midaza.calculator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseAds {
    /**
     * Here the SerializedName value matches the field name. Below, several values differ from their
     * fields, so search by the annotation string rather than the Java name.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Boolean rather than boolean, so a response without a status key leaves null; unboxing that
     * in a condition throws NullPointerException, while Boolean.TRUE.equals(getStatus()) treats
     * null as false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;

    /**
     * Non-static inner class: outside Gson it is created through an enclosing instance, as in
     * response.new Data(), before being passed to setData.
     */
    public class Data {
        /**
         * The key adsList must hold a JSON object because the field type is Ads; an array under
         * this key makes Gson stop with a JsonSyntaxException rather than fill the object.
         */
        @SerializedName("adsList")
        @Expose
        private Ads ads;
        /**
         * The app object is read into App, which owns the moreApp list, so the other-app entries
         * are reached only through getApp().getMoreApp().
         */
        @SerializedName("app")
        @Expose
        private App app;
        /**
         * Key screenList maps to screenArray and expects a JSON array of strings; a response
         * without the key leaves null, not an empty list, so callers check before iterating.
         */
        @SerializedName("screenList")
        @Expose
        private List<String> screenArray = null;

        /**
         * Leaves all three fields null; Gson fills them from the data object after construction.
         */
        public Data() {
        }

        public Ads getAds() {
            return this.ads;
        }

        public App getApp() {
            return this.app;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes entries changes what
         * this Data holds.
         */
        public List<String> getScreenArray() {
            return this.screenArray;
        }

        public void setAds(Ads ads) {
            this.ads = ads;
        }

        public void setApp(App app) {
            this.app = app;
        }

        /**
         * Keeps the given reference as is; later changes the caller makes to that list show
         * through getScreenArray.
         */
        public void setScreenArray(List<String> screenArray) {
            this.screenArray = screenArray;
        }
    }

    /**
     * Inner class for the app object. MoreApp repeats five of its keys (_id, logo, name,
     * packageName, platform) with the same field names, so both read that part of the JSON the
     * same way.
     */
    public class App {
        /**
         * The force, soft and special title/update pairs are all Strings: a JSON true or 1 under
         * these keys arrives as the text "true" or "1", so callers compare text rather than test a
         * flag.
         */
        @SerializedName("forceTitle")
        @Expose
        private String forceTitle;
        @SerializedName("forceUpdate")
        @Expose
        private String forceUpdate;
        /**
         * The leading underscore lives only in the JSON key; Java code reads the value through
         * getId, and MoreApp maps _id the same way.
         */
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("logo")
        @Expose
        private String logo;
        /**
         * Integer, not int, so an absent key stays null. This and welcome_more_app_max are the
         * only snake_case keys in App, each read into a camelCase field.
         */
        @SerializedName("more_app_list_max")
        @Expose
        private Integer moreAppListMax;
        /**
         * Gson builds one MoreApp per element of the moreApp array, keeping array order; nothing
         * in this class ties the list length to moreAppListMax or welcomeMoreAppMax.
         */
        @SerializedName("moreApp")
        @Expose
        private List<MoreApp> moreApp = null;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("packageName")
        @Expose
        private String packageName;
        @SerializedName("platform")
        @Expose
        private String platform;
        @SerializedName("softTitle")
        @Expose
        private String softTitle;
        @SerializedName("softUpdate")
        @Expose
        private String softUpdate;
        @SerializedName("specialTitle")
        @Expose
        private String specialTitle;
        @SerializedName("specialUpdate")
        @Expose
        private String specialUpdate;
        @SerializedName("welcome_more_app_max")
        @Expose
        private Integer welcomeMoreAppMax;

        /**
         * Leaves every field null; none of the fields has a default, so an app object with few
         * keys yields an App whose getters mostly return null.
         */
        public App() {
        }

        public String getForceTitle() {
            return this.forceTitle;
        }

        public String getForceUpdate() {
            return this.forceUpdate;
        }

        public String getId() {
            return this.id;
        }

        public String getLogo() {
            return this.logo;
        }

        /**
         * Returns the live list, not a copy, and applies no maximum; getMoreAppListMax only
         * reports a number and does not shorten this list.
         */
        public List<MoreApp> getMoreApp() {
            return this.moreApp;
        }

        /**
         * May return null; assigning the result to an int without a check throws
         * NullPointerException, and getWelcomeMoreAppMax behaves the same way.
         */
        public Integer getMoreAppListMax() {
            return this.moreAppListMax;
        }

        public String getName() {
            return this.name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getPlatform() {
            return this.platform;
        }

        public String getSoftTitle() {
            return this.softTitle;
        }

        public String getSoftUpdate() {
            return this.softUpdate;
        }

        public String getSpecialTitle() {
            return this.specialTitle;
        }

        public String getSpecialUpdate() {
            return this.specialUpdate;
        }

        public Integer getWelcomeMoreAppMax() {
            return this.welcomeMoreAppMax;
        }

        public void setForceTitle(String forceTitle) {
            this.forceTitle = forceTitle;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        /**
         * Keeps the caller's list reference, so the caller and this App share one list afterwards.
         */
        public void setMoreApp(List<MoreApp> moreApp) {
            this.moreApp = moreApp;
        }

        public void setMoreAppListMax(Integer moreAppListMax) {
            this.moreAppListMax = moreAppListMax;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSoftTitle(String softTitle) {
            this.softTitle = softTitle;
        }

        public void setSoftUpdate(String softUpdate) {
            this.softUpdate = softUpdate;
        }

        public void setSpecialTitle(String specialTitle) {
            this.specialTitle = specialTitle;
        }

        public void setSpecialUpdate(String specialUpdate) {
            this.specialUpdate = specialUpdate;
        }

        public void setWelcomeMoreAppMax(Integer welcomeMoreAppMax) {
            this.welcomeMoreAppMax = welcomeMoreAppMax;
        }
    }

    /**
     * Inner class for one element of the moreApp array; it declares no title, update or max
     * fields, so Gson skips any such keys an element carries instead of failing.
     */
    public class MoreApp {
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("logo")
        @Expose
        private String logo;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("packageName")
        @Expose
        private String packageName;
        @SerializedName("platform")
        @Expose
        private String platform;

        /**
         * Leaves all five fields null until Gson or the setters assign them.
         */
        public MoreApp() {
        }

        public String getId() {
            return this.id;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getName() {
            return this.name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getPlatform() {
            return this.platform;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    /**
     * Inner class for the object under adsList: each of its six capitalized keys is read into its
     * own field, and all six share the AdsDataModel type, so every block offers the same set of
     * placement strings.
     */
    public class Ads {
        /**
         * A block absent from the JSON leaves its field null rather than an empty AdsDataModel, so
         * these getters can return null even when adsList itself is present.
         */
        @SerializedName("AdColony")
        @Expose
        private AdsDataModel adColonyModel;
        @SerializedName("Admob")
        @Expose
        private AdsDataModel admobModel;
        @SerializedName("AppLovin")
        @Expose
        private AdsDataModel appLovinModel;
        /**
         * Here and for unityModel the Java name is not just the key plus a Model suffix; renaming
         * the field is harmless, but the annotation string must match the server key exactly, case
         * included.
         */
        @SerializedName("Facebook")
        @Expose
        private AdsDataModel fbModel;
        @SerializedName("InMobi")
        @Expose
        private AdsDataModel inMobiModel;
        @SerializedName("UnityAds")
        @Expose
        private AdsDataModel unityModel;

        public Ads() {
        }

        public AdsDataModel getAdColonyModel() {
            return this.adColonyModel;
        }

        public AdsDataModel getAdmobModel() {
            return this.admobModel;
        }

        public AdsDataModel getAppLovinModel() {
            return this.appLovinModel;
        }

        public AdsDataModel getFbModel() {
            return this.fbModel;
        }

        public AdsDataModel getInMobiModel() {
            return this.inMobiModel;
        }

        public AdsDataModel getUnityModel() {
            return this.unityModel;
        }

        /**
         * Each setter stores the given block reference; passing the same AdsDataModel to two
         * setters makes both fields share one object.
         */
        public void setAdColonyModel(AdsDataModel adsDataModel) {
            this.adColonyModel = adsDataModel;
        }

        public void setAdmobModel(AdsDataModel adsDataModel) {
            this.admobModel = adsDataModel;
        }

        public void setAppLovinModel(AdsDataModel adsDataModel) {
            this.appLovinModel = adsDataModel;
        }

        public void setFbModel(AdsDataModel adsDataModel) {
            this.fbModel = adsDataModel;
        }

        public void setInMobiModel(AdsDataModel adsDataModel) {
            this.inMobiModel = adsDataModel;
        }

        public void setUnityModel(AdsDataModel adsDataModel) {
            this.unityModel = adsDataModel;
        }
    }

    /**
     * Inner class with one String per placement key; each snake_case key maps to a camelCase
     * field, for example banner_300x250_welcome to banner300x250Welcome, and the class neither
     * checks nor combines values.
     */
    public class AdsDataModel {
        /**
         * All fields are Strings, so a numeric or boolean JSON value is read as its text; a key
         * left out of one block stays null in that block even if another block has it.
         */
        @SerializedName("app_id")
        @Expose
        private String appId;
        @SerializedName("app_open")
        @Expose
        private String appOpen;
        @SerializedName("banner")
        @Expose
        private String banner;
        /**
         * Digits stay in the Java name: banner_300x250 becomes banner300x250, and its exit, home,
         * scroll and welcome variants below follow the same pattern as separate fields.
         */
        @SerializedName("banner_300x250")
        @Expose
        private String banner300x250;
        @SerializedName("banner_300x250_exit")
        @Expose
        private String banner300x250Exit;
        @SerializedName("banner_300x250_home")
        @Expose
        private String banner300x250Home;
        @SerializedName("banner_300x250_scroll")
        @Expose
        private String banner300x250Scroll;
        @SerializedName("banner_300x250_welcome")
        @Expose
        private String banner300x250Welcome;
        @SerializedName("banner_90_medium")
        @Expose
        private String banner90Medium;
        @SerializedName("banner_home")
        @Expose
        private String bannerHome;
        /**
         * The inline adaptive keys come in three forms, plain, _home and _scroll, each its own
         * field; a block may set any subset of them.
         */
        @SerializedName("banner_inline_adaptive")
        @Expose
        private String bannerInlineAdaptive;
        @SerializedName("banner_inline_adaptive_home")
        @Expose
        private String bannerInlineAdaptiveHome;
        @SerializedName("banner_inline_adaptive_scroll")
        @Expose
        private String bannerInlineAdaptiveScroll;
        /**
         * Six interstitial keys: the bare one plus exit, login, plus, splash and welcome variants,
         * each stored separately; no getter falls back to the bare value when a variant is null.
         */
        @SerializedName("interstitial")
        @Expose
        private String interstitial;
        @SerializedName("interstitial_exit")
        @Expose
        private String interstitialExit;
        @SerializedName("interstitial_login")
        @Expose
        private String interstitialLogin;
        @SerializedName("interstitial_plus")
        @Expose
        private String interstitialPlus;
        @SerializedName("interstitial_splash")
        @Expose
        private String interstitialSplash;
        @SerializedName("interstitial_welcome")
        @Expose
        private String interstitialWelcome;
        /**
         * native_ads is the only key here with an _ads suffix; the other native keys join native_
         * with one or two words, for example native_small_home to nativeSmallHome.
         */
        @SerializedName("native_ads")
        @Expose
        private String nativeAds;
        @SerializedName("native_banner")
        @Expose
        private String nativeBanner;
        @SerializedName("native_banner_home")
        @Expose
        private String nativeBannerHome;
        @SerializedName("native_exit")
        @Expose
        private String nativeExit;
        @SerializedName("native_home")
        @Expose
        private String nativeHome;
        @SerializedName("native_medium")
        @Expose
        private String nativeMedium;
        @SerializedName("native_menu")
        @Expose
        private String nativeMenu;
        @SerializedName("native_popup")
        @Expose
        private String nativePopup;
        @SerializedName("native_scroll")
        @Expose
        private String nativeScroll;
        @SerializedName("native_small")
        @Expose
        private String nativeSmall;
        @SerializedName("native_small_home")
        @Expose
        private String nativeSmallHome;
        @SerializedName("native_small_scroll")
        @Expose
        private String nativeSmallScroll;
        @SerializedName("native_welcome")
        @Expose
        private String nativeWelcome;
        @SerializedName("native_welcome_scroll")
        @Expose
        private String nativeWelcomeScroll;
        /**
         * The reward group has six keys from two stems, reward and reward_interstitial, each in
         * plain, _remove_tag and _templates forms; all stay plain strings with no parsing.
         */
        @SerializedName("reward")
        @Expose
        private String reward;
        @SerializedName("reward_interstitial")
        @Expose
        private String rewardInterstitial;
        @SerializedName("reward_interstitial_remove_tag")
        @Expose
        private String rewardInterstitialRemoveTag;
        @SerializedName("reward_interstitial_templates")
        @Expose
        private String rewardInterstitialTemplates;
        @SerializedName("reward_remove_tag")
        @Expose
        private String rewardRemoveTag;
        @SerializedName("reward_templates")
        @Expose
        private String rewardTemplates;

        /**
         * Leaves every field null until Gson or a setter fills it; as an inner class it needs an
         * enclosing ResponseAds instance when created by hand.
         */
        public AdsDataModel() {
        }

        /**
         * Like every getter in this class it returns the raw string or null, with no trimming or
         * default.
         */
        public String getAppId() {
            return this.appId;
        }

        public String getAppOpen() {
            return this.appOpen;
        }

        public String getBanner() {
            return this.banner;
        }

        public String getBanner300x250() {
            return this.banner300x250;
        }

        public String getBanner300x250Exit() {
            return this.banner300x250Exit;
        }

        public String getBanner300x250Home() {
            return this.banner300x250Home;
        }

        public String getBanner300x250Scroll() {
            return this.banner300x250Scroll;
        }

        public String getBanner300x250Welcome() {
            return this.banner300x250Welcome;
        }

        public String getBanner90Medium() {
            return this.banner90Medium;
        }

        public String getBannerHome() {
            return this.bannerHome;
        }

        public String getBannerInlineAdaptive() {
            return this.bannerInlineAdaptive;
        }

        public String getBannerInlineAdaptiveHome() {
            return this.bannerInlineAdaptiveHome;
        }

        public String getBannerInlineAdaptiveScroll() {
            return this.bannerInlineAdaptiveScroll;
        }

        public String getInterstitial() {
            return this.interstitial;
        }

        public String getInterstitialExit() {
            return this.interstitialExit;
        }

        public String getInterstitialLogin() {
            return this.interstitialLogin;
        }

        public String getInterstitialPlus() {
            return this.interstitialPlus;
        }

        public String getInterstitialSplash() {
            return this.interstitialSplash;
        }

        public String getInterstitialWelcome() {
            return this.interstitialWelcome;
        }

        public String getNativeAds() {
            return this.nativeAds;
        }

        public String getNativeBanner() {
            return this.nativeBanner;
        }

        public String getNativeBannerHome() {
            return this.nativeBannerHome;
        }

        public String getNativeExit() {
            return this.nativeExit;
        }

        public String getNativeHome() {
            return this.nativeHome;
        }

        public String getNativeMedium() {
            return this.nativeMedium;
        }

        public String getNativeMenu() {
            return this.nativeMenu;
        }

        public String getNativePopup() {
            return this.nativePopup;
        }

        public String getNativeScroll() {
            return this.nativeScroll;
        }

        public String getNativeSmall() {
            return this.nativeSmall;
        }

        public String getNativeSmallHome() {
            return this.nativeSmallHome;
        }

        public String getNativeSmallScroll() {
            return this.nativeSmallScroll;
        }

        public String getNativeWelcome() {
            return this.nativeWelcome;
        }

        public String getNativeWelcomeScroll() {
            return this.nativeWelcomeScroll;
        }

        public String getReward() {
            return this.reward;
        }

        public String getRewardInterstitial() {
            return this.rewardInterstitial;
        }

        public String getRewardInterstitialRemoveTag() {
            return this.rewardInterstitialRemoveTag;
        }

        public String getRewardInterstitialTemplates() {
            return this.rewardInterstitialTemplates;
        }

        public String getRewardRemoveTag() {
            return this.rewardRemoveTag;
        }

        public String getRewardTemplates() {
            return this.rewardTemplates;
        }

        /**
         * Setters accept null and empty strings without checks, so a caller can clear one
         * placement without touching the others.
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppOpen(String appOpen) {
            this.appOpen = appOpen;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBanner300x250(String banner300x250) {
            this.banner300x250 = banner300x250;
        }

        public void setBanner300x250Exit(String banner300x250Exit) {
            this.banner300x250Exit = banner300x250Exit;
        }

        public void setBanner300x250Home(String banner300x250Home) {
            this.banner300x250Home = banner300x250Home;
        }

        public void setBanner300x250Scroll(String banner300x250Scroll) {
            this.banner300x250Scroll = banner300x250Scroll;
        }

        public void setBanner300x250Welcome(String banner300x250Welcome) {
            this.banner300x250Welcome = banner300x250Welcome;
        }

        public void setBanner90Medium(String banner90Medium) {
            this.banner90Medium = banner90Medium;
        }

        public void setBannerHome(String bannerHome) {
            this.bannerHome = bannerHome;
        }

        public void setBannerInlineAdaptive(String bannerInlineAdaptive) {
            this.bannerInlineAdaptive = bannerInlineAdaptive;
        }

        public void setBannerInlineAdaptiveHome(String bannerInlineAdaptiveHome) {
            this.bannerInlineAdaptiveHome = bannerInlineAdaptiveHome;
        }

        public void setBannerInlineAdaptiveScroll(String bannerInlineAdaptiveScroll) {
            this.bannerInlineAdaptiveScroll = bannerInlineAdaptiveScroll;
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public void setInterstitialExit(String interstitialExit) {
            this.interstitialExit = interstitialExit;
        }

        public void setInterstitialLogin(String interstitialLogin) {
            this.interstitialLogin = interstitialLogin;
        }

        public void setInterstitialPlus(String interstitialPlus) {
            this.interstitialPlus = interstitialPlus;
        }

        public void setInterstitialSplash(String interstitialSplash) {
            this.interstitialSplash = interstitialSplash;
        }

        public void setInterstitialWelcome(String interstitialWelcome) {
            this.interstitialWelcome = interstitialWelcome;
        }

        public void setNativeAds(String nativeAds) {
            this.nativeAds = nativeAds;
        }

        public void setNativeBanner(String nativeBanner) {
            this.nativeBanner = nativeBanner;
        }

        public void setNativeBannerHome(String nativeBannerHome) {
            this.nativeBannerHome = nativeBannerHome;
        }

        public void setNativeExit(String nativeExit) {
            this.nativeExit = nativeExit;
        }

        public void setNativeHome(String nativeHome) {
            this.nativeHome = nativeHome;
        }

        public void setNativeMedium(String nativeMedium) {
            this.nativeMedium = nativeMedium;
        }

        public void setNativeMenu(String nativeMenu) {
            this.nativeMenu = nativeMenu;
        }

        public void setNativePopup(String nativePopup) {
            this.nativePopup = nativePopup;
        }

        public void setNativeScroll(String nativeScroll) {
            this.nativeScroll = nativeScroll;
        }

        public void setNativeSmall(String nativeSmall) {
            this.nativeSmall = nativeSmall;
        }

        public void setNativeSmallHome(String nativeSmallHome) {
            this.nativeSmallHome = nativeSmallHome;
        }

        public void setNativeSmallScroll(String nativeSmallScroll) {
            this.nativeSmallScroll = nativeSmallScroll;
        }

        public void setNativeWelcome(String nativeWelcome) {
            this.nativeWelcome = nativeWelcome;
        }

        public void setNativeWelcomeScroll(String nativeWelcomeScroll) {
            this.nativeWelcomeScroll = nativeWelcomeScroll;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setRewardInterstitial(String rewardInterstitial) {
            this.rewardInterstitial = rewardInterstitial;
        }

        public void setRewardInterstitialRemoveTag(String rewardInterstitialRemoveTag) {
            this.rewardInterstitialRemoveTag = rewardInterstitialRemoveTag;
        }

        public void setRewardInterstitialTemplates(String rewardInterstitialTemplates) {
            this.rewardInterstitialTemplates = rewardInterstitialTemplates;
        }

        public void setRewardRemoveTag(String rewardRemoveTag) {
            this.rewardRemoveTag = rewardRemoveTag;
        }

        public void setRewardTemplates(String rewardTemplates) {
            this.rewardTemplates = rewardTemplates;
        }
    }

    /**
     * Leaves data and status null; Gson assigns both after construction when the keys are present.
     */
    public ResponseAds() {
    }

    /**
     * Returns null when the response had no data key, so a chain such as
     * getData().getApp().getMoreApp() needs a null check at each step.
     */
    public Data getData() {
        return this.data;
    }

    public Boolean getStatus() {
        return this.status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Storing null is allowed and is exactly what getStatus then returns.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
}
