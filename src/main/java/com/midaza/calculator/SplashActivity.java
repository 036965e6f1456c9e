/*
 * Runs the launch screen. When the network is up, it reads a Firestore document for base URLs,
 * then asks an ads API, keyed by the package name, for version data, screen flags and ad unit ids,
 * which it stores in app preferences. It may then show an update dialog. After that it shows a
 * splash interstitial, trying AdMob, Unity, AdColony and InMobi in turn; each network's completion
 * or failure callbacks lead either to the next network or to continueAfterAd, which routes to a
 * welcome screen or the PIN flow. Offline, it waits two seconds and goes straight to the PIN flow.
 * The static fields and the preference keys cleared at each start are the state other steps share.
 */
package com.midaza.calculator;

import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.ads.DigiApiClientAds;
import com.midaza.calculator.ads.DigiOceanApiServiceAds;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.model.FStoreModel;
import com.midaza.calculator.model.ResponseAds;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instance fields hold one launch's parsed update data. The public static fields keep the last
 * fetched config and screen flags for the life of the process, so they outlast this activity once
 * it finishes.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds, used only by delayedStart on the offline path.
     */
    private static int SPLASH_DELAY = 2000;
    /**
     * Filled from the Firestore app_data document. showUpdateDialog uses it as the prefix of the
     * logo URL, so it stays an empty string when no document was read.
     */
    public static String baseUrl = "";
    /**
     * Gates the ads API call: when it is null or empty after the Firestore read, fetchAdsConfig is
     * skipped and the flow goes straight to continueAfterAd.
     */
    public static String baseUrlLive = "";
    /**
     * Replaced wholesale by the list in the ads response, so it holds whatever that response
     * carried, including null if the field was missing.
     */
    public static List<ResponseAds.MoreApp> moreApps = new ArrayList<>();
    /**
     * Raw screen names from the ads response. parseScreenFlags turns them into the booleans below.
     * openNextScreen treats a null or empty list as "no welcome screen" and goes to the PIN flow.
     */
    public static List<String> screenList = new ArrayList<>();
    /**
     * Both limits are copied from the response and fall back to 0 when the response leaves them
     * out.
     */
    public static int welcomeMoreAppMax = 0;
    public static int moreAppListMax = 0;

    /**
     * Written only by parseScreenFlags. They keep their previous values on any path that never
     * reaches it, such as offline starts or a failed ads call.
     */
    public static boolean showMoreAppScreen = false;
    public static boolean showWelcome1 = false;
    public static boolean showWelcome2 = false;
    public static boolean showWelcome3 = false;
    public static boolean showExitScreen = false;

    private PrefHelper preferenceHelper;
    /**
     * True only when the launching intent carried Password_match set to true. It chooses between
     * the calculator and the vault in openLockScreen.
     */
    private boolean passwordMatched;
    /**
     * As double fields they start at 0.0, and fetchAdsConfig also writes 0.0 for a missing value.
     * A missing force or soft version therefore never exceeds currentVersion and triggers no
     * dialog.
     */
    double softUpdateVersion, forceUpdateVersion, specialUpdateVersion;
    /**
     * Copied from the ads response and read only by showUpdateDialog for its title, message and
     * logo path.
     */
    String appName, softUpdateTitle, forceUpdateTitle, specialUpdateTitle, logoUrl;
    /**
     * Set when an AdMob interstitial finishes loading and reset to null once it is shown, fails or
     * is dismissed.
     */
    InterstitialAd interstitialAd;
    /**
     * Compared with the three remote versions in checkAppUpdate.
     */
    double currentVersion;
    FirebaseFirestore firestore;
    private Dialog updateDialog;
    private InMobiInterstitial inMobiInterstitial;
    /**
     * Stays null unless a document with id app_data was found. The null check after the Firestore
     * loop relies on this to detect the missing document.
     */
    FStoreModel appConfig;
    /**
     * Retrofit service created in fetchAdsConfig. It is kept public on the instance, but this
     * class uses it only for the one getAds call.
     */
    public DigiOceanApiServiceAds apiService;

    @Override
    public void onBackPressed() {
        // After the normal back handling, System.exit ends the whole process, so the static config
        // and flags start from their defaults on the next launch.
        super.onBackPressed();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferenceHelper = new PrefHelper(this);

        // Defaults to false when the extra is absent, which sends an existing-PIN user to the
        // calculator rather than the vault.
        passwordMatched = getIntent().getBooleanExtra("Password_match", false);
        firestore = FirebaseFirestore.getInstance();

        try {
            // The version is parsed from a fixed string rather than read from the package. With
            // 1.35 here, a remote force version of 1.40 forces an update, while 1.35 or lower does
            // not.
            currentVersion = Double.parseDouble("1.35");
        } catch (NumberFormatException e) {
            Log.e("TAG", "onCreate: " + e.getMessage());
        }

        // Wipes every stored ad id before any fetch. If the ads call never succeeds, each loader
        // then sees an empty id and moves on to the next network instead of reusing ids from a
        // previous run.
        clearAdKeys();

        // Offline starts skip all remote config, update checks and ads, and reach openLockScreen
        // after SPLASH_DELAY.
        if (VaultFileUtils.isNetworkAvailable(this))
            fetchAppData();
        else
            delayedStart();

    }

    /**
     * Chooses the first matching case in order. A special version equal to this build forces the
     * special dialog. A higher force version forces an update, and a higher soft version offers
     * one. Otherwise the splash ad chain starts. Example: current 1.35, special 0.0, force 1.30,
     * soft 1.40 gives the soft dialog with softUpdateTitle.
     */
    private void checkAppUpdate() {
        // The special check uses exact equality, so it targets one build only. Both sides come
        // from Double.parseDouble, so the same text such as 1.35 gives equal values.
        if (specialUpdateVersion == currentVersion) {
            showUpdateDialog(specialUpdateTitle, "force");
        } else if (forceUpdateVersion > currentVersion) {
            showUpdateDialog(forceUpdateTitle, "force");
        } else if (softUpdateVersion > currentVersion) {
            showUpdateDialog(softUpdateTitle, "soft");
        } else if (softUpdateVersion == currentVersion) {
            showSplashAd();
        } else {
            showSplashAd();
        }
    }


    /**
     * Reads every document in the app_data collection asynchronously. The listener's callback
     * continues the launch flow, so onCreate returns before any result arrives.
     */
    private void fetchAppData() {
        firestore.collection("app_data")
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        Log.println(Log.ASSERT, TAG, "=========onComplete=======");
                        if (task.isSuccessful()) {
                            // Only the document whose id is exactly app_data is used. Any other
                            // documents in the collection are logged and ignored.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.println(Log.ASSERT, TAG, document.getId() + " => " + document.getData());
                                if (document.getId().equals("app_data")) {
                                    // Maps the document onto FStoreModel, whose base_url and
                                    // base_url_live fields supply the two static URLs.
                                    appConfig = document.toObject(FStoreModel.class);
                                    baseUrl = appConfig.getBase_url();
                                    baseUrlLive = appConfig.getBase_url_live();
                                    AdsManager.showLog("BASE_URL = " + baseUrl);
                                    AdsManager.showLog("BASE_URL_PRODUCTION = " + baseUrlLive);
                                    // A non-empty live URL leads to the ads API call, which later
                                    // decides whether to show the update dialog and the splash
                                    // ads. An empty one skips straight to the next screen.
                                    if (baseUrlLive != null && !baseUrlLive.equals("")) {
                                        fetchAdsConfig();
                                    } else {
                                        continueAfterAd();
                                    }
                                }
                            }
                            // Without the app_data document there is nothing to configure.
                            if (appConfig == null) {
                                continueAfterAd();
                            }
                        } else {
                            // A failed Firestore task gets no retry. The flow moves on to the next
                            // screen with whatever static config is already in memory.
                            Log.println(Log.ASSERT, TAG, "base_url = 3" + baseUrl);
                            continueAfterAd();
                        }
                    }
                });
    }

    /**
     * Every ad callback that ends the splash flow comes through here, so the post-ad routing can
     * change in one place.
     */
    private void continueAfterAd() {
        openNextScreen();
    }

    /**
     * Reads app ids that storeAdIds just wrote, so it must run after storeAdIds. Before that point
     * clearAdKeys has left every id empty and no SDK would start. Each SDK is set up only when its
     * id is non-empty.
     */
    private void initAdSdks() {
        String appIdAdColony = MyApp.getPrefString("adcolony_app_id");
        if (appIdAdColony != null && !appIdAdColony.equals("")) {
            // Configures AdColony with default options. This must happen before
            // requestAdColonyInterstitial can get a filled zone.
            AdColony.configure(this, new AdColonyAppOptions(), appIdAdColony);
            Log.println(Log.ASSERT, TAG, "*****************************\n AdColony.configure\n*******************************");
        }
        String appIdUnity = MyApp.getPrefString("unity_app_id");
        if (appIdUnity != null && !appIdUnity.equals("")) {
            // The third argument is Unity's test mode flag, passed as false. Both callbacks only
            // log. Nothing in this class waits for initialization before the Unity load in
            // loadUnityInterstitial.
            UnityAds.initialize(SplashActivity.this, appIdUnity, false, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    Log.println(Log.ASSERT, TAG, "*****************************\nUnity Ads initialization complete\n*******************************");
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    Log.e("MyApp", "Unity Ads initialization failed: [" + error + "] " + message);
                    Log.println(Log.ASSERT, TAG, "*****************************\nUnity Ads initialization failed: [" + error + "] " + message + "\n*******************************");

                }
            });
        }
        String appIdInmobi = MyApp.getPrefString("inmobi_app_id");
        if (appIdInmobi != null && !appIdInmobi.equals("")) {
            // Turns on verbose InMobi SDK logging whenever InMobi is configured.
            InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            // Builds the consent object passed to InMobi with GDPR consent marked as available. If
            // put throws, the partly filled object is still passed to init.
            JSONObject consentObject = new JSONObject();

            try {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "1");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Starts InMobi initialization. The callback only logs success or failure and does not
            // gate the InMobi interstitial request.
            InMobiSdk.init(SplashActivity.this, appIdInmobi, consentObject, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(@Nullable Error error) {
                    if (null != error) {
                        Log.println(Log.ASSERT, "====", "InMobi SDK Initialization failed: " + error.getMessage());
                    } else {
                        Log.println(Log.ASSERT, "====", "InMobi SDK Initialization Success");
                    }
                }
            });

        }
    }

    /**
     * Last link of the splash ad chain. Every InMobi outcome that ends the attempt, and an empty
     * id, calls continueAfterAd because there is no further network to try.
     */
    private void loadInMobiInterstitial(String interstitialId) {
        AdsManager.showLog("********** preLoad InMobi Interstitial ********");
        if (interstitialId != null && !interstitialId.equals("")) {
            // The placement id must be a decimal string that fits in a long, since Long.parseLong
            // converts it.
            long placementId = Long.parseLong(interstitialId);
            // The listener is built on this activity. The ad is shown from onAdLoadSucceeded
            // rather than from the caller.
            inMobiInterstitial = new InMobiInterstitial(this, placementId, new InterstitialAdEventListener() {
                @Override
                public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    AdsManager.showLog("onAdDismissed interstitial");
                    // A closed ad resumes navigation.
                    continueAfterAd();
                }

                @Override
                public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    AdsManager.showLog("onAdDisplayFailed interstitial");
                    // A failure to display counts the same as a dismissal and moves the flow on.
                    continueAfterAd();
                }

                @Override
                public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    AdsManager.showLog("onAdDisplayed interstitial");
                }

                @Override
                public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                    AdsManager.showLog("onAdWillDisplay interstitial");
                }

                @Override
                public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                    AdsManager.showLog("onRewardsUnlocked interstitial " + map);
                }

                @Override
                public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                    AdsManager.showLog("onUserWillLeaveApplication interstitial");
                }

                @Override
                public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull Map<Object, Object> map) {
                    AdsManager.showLog("onAdClicked interstitial " + map.size());
                }

                @Override
                public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    AdsManager.showLog("onAdFetchSuccessful interstitial with bid " + adMetaInfo.getBid());
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    AdsManager.showLog("Unable to load interstitial ad (error message: " + inMobiAdRequestStatus.getMessage());
                    // A failed load also moves the flow on, since no network is left to fall back
                    // to.
                    continueAfterAd();
                }

                @Override
                public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    AdsManager.showLog("onAdLoadSuccessful interstitial with bid " + adMetaInfo.getBid());
                    // Reads the field rather than the callback parameter. It shows only when the
                    // SDK reports the ad ready, and otherwise moves on so the splash screen does
                    // not stall.
                    if (SplashActivity.this.inMobiInterstitial.isReady()) {
                        SplashActivity.this.inMobiInterstitial.show();
                    } else {
                        continueAfterAd();
                    }
                }
            });
            // Make the request to fetch an ad
            inMobiInterstitial.load();
        } else {
            // An empty or null InMobi id ends the chain at once.
            continueAfterAd();
        }
    }

    private void delayedStart() {
        // The no-argument Handler posts to the looper of the thread that creates it, which here is
        // the main thread from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.println(Log.ASSERT, TAG, "base_url =1 " + baseUrl);
                // The offline path skips the welcome screens and goes straight to the PIN flow.
                openLockScreen();
            }
        }, SPLASH_DELAY);
    }

    /**
     * Copies ad unit ids from each network block of the response into app preferences under fixed
     * keys. A missing block leaves its keys as clearAdKeys set them, empty strings. The loaders
     * read these keys later by the same names.
     */
    public static void storeAdIds(ResponseAds.Data data) {
        // The more-app list may be absent; only its size is logged.
        AdsManager.showLog("onResponsedjghdfjkghkid: " + (data.getApp() != null && data.getApp().getMoreApp() != null ? data.getApp().getMoreApp().size() : 0));
        // With no ads section at all, nothing is written, and the log dumps below show the cleared
        // values.
        if (data.getAds() != null) {
            if (data.getAds().getAdmobModel() != null) {
                ResponseAds.AdsDataModel admobModel = data.getAds().getAdmobModel();
                // AdMob keys. interstitial_splash is the one showSplashAd reads to start the
                // splash chain.
                MyApp.setPrefString("interstitial", admobModel.getInterstitial());
                MyApp.setPrefString("interstitial_splash", admobModel.getInterstitialSplash());
                MyApp.setPrefString("interstitial_exit", admobModel.getInterstitialExit());
                MyApp.setPrefString("interstitial_welcome", admobModel.getInterstitialWelcome());
                MyApp.setPrefString("interstitial_login", admobModel.getInterstitialLogin());
                MyApp.setPrefString("interstitial_plus", admobModel.getInterstitialPlus());
                MyApp.setPrefString("native_ads", admobModel.getNativeAds());
                MyApp.setPrefString("native_medium", admobModel.getNativeMedium());
                MyApp.setPrefString("native_home", admobModel.getNativeHome());
                MyApp.setPrefString("native_welcome", admobModel.getNativeWelcome());
                MyApp.setPrefString("native_exit", admobModel.getNativeExit());
                MyApp.setPrefString("native_popup", admobModel.getNativePopup());
                MyApp.setPrefString("native_scroll", admobModel.getNativeScroll());
                MyApp.setPrefString("native_welcome_scroll", admobModel.getNativeWelcomeScroll());
                MyApp.setPrefString("native_menu", admobModel.getNativeMenu());
                MyApp.setPrefString("native_small", admobModel.getNativeSmall());
                MyApp.setPrefString("native_small_home", admobModel.getNativeSmallHome());
                MyApp.setPrefString("native_small_scroll", admobModel.getNativeSmallScroll());
                MyApp.setPrefString("native_banner", admobModel.getNativeBanner());
                MyApp.setPrefString("native_banner_home", admobModel.getNativeBannerHome());
                MyApp.setPrefString("banner", admobModel.getBanner());
                MyApp.setPrefString("banner_90_medium", admobModel.getBanner90Medium());
                MyApp.setPrefString("banner_300x250", admobModel.getBanner300x250());
                MyApp.setPrefString("banner_300x250_scroll", admobModel.getBanner300x250Scroll());
                MyApp.setPrefString("banner_300x250_home", admobModel.getBanner300x250Home());
                MyApp.setPrefString("banner_300x250_welcome", admobModel.getBanner300x250Welcome());
                MyApp.setPrefString("banner_300x250_exit", admobModel.getBanner300x250Exit());
                MyApp.setPrefString("banner_home", admobModel.getBannerHome());
                MyApp.setPrefString("banner_inline_adaptive", admobModel.getBannerInlineAdaptive());
                MyApp.setPrefString("banner_inline_adaptive_home", admobModel.getBannerInlineAdaptiveHome());
                MyApp.setPrefString("banner_inline_adaptive_scroll", admobModel.getBannerInlineAdaptiveScroll());
                MyApp.setPrefString("app_open", admobModel.getAppOpen());
                MyApp.setPrefString("reward_remove_tag", admobModel.getRewardRemoveTag());
                MyApp.setPrefString("reward_interstitial_remove_tag", admobModel.getRewardInterstitialRemoveTag());
                MyApp.setPrefString("reward_templates", admobModel.getRewardTemplates());
                MyApp.setPrefString("reward_interstitial_templates", admobModel.getRewardInterstitialTemplates());
                MyApp.setPrefString("reward_common", admobModel.getReward());
                MyApp.setPrefString("reward_interstitial_common", admobModel.getRewardInterstitial());
            }
            if (data.getAds().getAppLovinModel() != null) {
                ResponseAds.AdsDataModel appLovinModel = data.getAds().getAppLovinModel();
                // AppLovin ids are stored here, but none of this class's loaders read them.
                MyApp.setPrefString("applovin_banner", appLovinModel.getBanner());
                MyApp.setPrefString("applovin_banner_300x250", appLovinModel.getBanner300x250());
                MyApp.setPrefString("applovin_native", appLovinModel.getNativeAds());
                MyApp.setPrefString("applovin_interstitial", appLovinModel.getInterstitial());
                MyApp.setPrefString("applovin_reward", appLovinModel.getReward());
            }
            if (data.getAds().getUnityModel() != null) {
                ResponseAds.AdsDataModel unityModel = data.getAds().getUnityModel();
                MyApp.setPrefString("unity_banner", unityModel.getBanner());
                MyApp.setPrefString("unity_banner_300x250", unityModel.getBanner300x250());
                MyApp.setPrefString("unity_interstitial", unityModel.getInterstitial());
                MyApp.setPrefString("unity_reward_social", unityModel.getReward());
                // unity_app_id is what initAdSdks uses to start Unity Ads, and unity_interstitial
                // feeds the second link of the splash chain.
                MyApp.setPrefString("unity_app_id", unityModel.getAppId());
            }
            if (data.getAds().getAdColonyModel() != null) {
                ResponseAds.AdsDataModel colonyModel = data.getAds().getAdColonyModel();
                MyApp.setPrefString("adcolony_banner", colonyModel.getBanner());
                MyApp.setPrefString("adcolony_banner_300x250", colonyModel.getBanner300x250());
                MyApp.setPrefString("adcolony_interstitial", colonyModel.getInterstitial());
                MyApp.setPrefString("adcolony_reward", colonyModel.getReward());
                // adcolony_app_id configures AdColony, and adcolony_interstitial is the zone for
                // the third link of the splash chain.
                MyApp.setPrefString("adcolony_app_id", colonyModel.getAppId());
            }
            if (data.getAds().getInMobiModel() != null) {
                ResponseAds.AdsDataModel inMobiModel = data.getAds().getInMobiModel();
                // inmobi_app_id initializes InMobi, and inmobi_interstitial is the placement for
                // the last link of the splash chain.
                MyApp.setPrefString("inmobi_app_id", inMobiModel.getAppId());
                MyApp.setPrefString("inmobi_banner", inMobiModel.getBanner());
                MyApp.setPrefString("inmobi_banner_300x250", inMobiModel.getBanner300x250());
                MyApp.setPrefString("inmobi_native", inMobiModel.getNativeAds());
                MyApp.setPrefString("inmobi_interstitial", inMobiModel.getInterstitial());
                MyApp.setPrefString("inmobi_reward", inMobiModel.getReward());
            }
        }
        // Reads each key back from preferences rather than from the response, so the logs show
        // what later code will actually see.
        AdsManager.showLog("==ADMOB==" + "\n interst : " + MyApp.getPrefString("interstitial") + "\n interst_splash : " + MyApp.getPrefString("interstitial_splash") + "\n interst_welcome : " +
                MyApp.getPrefString("interstitial_welcome") + "\n interst_exit : " + MyApp.getPrefString("interstitial_exit") + "\n interst_login : " + MyApp.getPrefString("interstitial_login") + "\n interst_plus : " + MyApp.getPrefString("interstitial_plus") +
                "\n native_banner : " + MyApp.getPrefString("native_banner") + "\n native_banner_home : " + MyApp.getPrefString("native_banner_home") + "\n native : " + MyApp.getPrefString("native_ads") +
                "\n native_medium : " + MyApp.getPrefString("native_medium") + "\n native_home : " + MyApp.getPrefString("native_home") + "\n native_welcome : " + MyApp.getPrefString("native_welcome") + "\n native_exit : " + MyApp.getPrefString("native_exit") +
                "\n native_popup : " + MyApp.getPrefString("native_popup") + "\n native_scroll : " + MyApp.getPrefString("native_scroll") + "\n native_welcome_scroll : " + MyApp.getPrefString("native_welcome_scroll") + "\n native_menu : " + MyApp.getPrefString("native_menu") +
                "\n native_small : " + MyApp.getPrefString("native_small") + "\n native_small_home : " + MyApp.getPrefString("native_small_home") + "\n native_small_scroll : " + MyApp.getPrefString("native_small_scroll") +
                "\n banner_ : " + MyApp.getPrefString("banner") + "\n banner_90_medium : " + MyApp.getPrefString("banner_90_medium") + "\n banner_home : " + MyApp.getPrefString("banner_home") + "\n banner_300x250 : " + MyApp.getPrefString("banner_300x250")
                + "\n banner_300x250_scroll : " + MyApp.getPrefString("banner_300x250_scroll") + "\n banner_300x250_home : " + MyApp.getPrefString("banner_300x250_home") +
                "\n banner_300x250_welcome : " + MyApp.getPrefString("banner_300x250_welcome") + "\n banner_300x250_exit : " + MyApp.getPrefString("banner_300x250_exit") +
                "\n banner_inline_adaptive : " + MyApp.getPrefString("banner_inline_adaptive") + "\n banner_inline_adaptive_home : " + MyApp.getPrefString("banner_inline_adaptive_home") + "\n banner_inline_adaptive_scroll : " + MyApp.getPrefString("banner_inline_adaptive_scroll") +
                "\n app_open : " + MyApp.getPrefString("app_open") + "\n reward_remove_tag : " + MyApp.getPrefString("reward_remove_tag") + "\n reward_interstitial_remove_tag : " + MyApp.getPrefString("reward_interstitial_remove_tag") +
                "\n reward_templates : " + MyApp.getPrefString("reward_templates") + "\n reward_interstitial_templates : " + MyApp.getPrefString("reward_interstitial_templates") + "\n reward : " + MyApp.getPrefString("reward_common") + "\n reward_interstitial : " + MyApp.getPrefString("reward_interstitial_common"));
        AdsManager.showLog("==applovin==" + "\n interst : " + MyApp.getPrefString("applovin_interstitial") + "\n banner_ : " + MyApp.getPrefString("applovin_banner") +
                "\n banner_300x250 : " + MyApp.getPrefString("applovin_banner_300x250") + "\n native : " + MyApp.getPrefString("applovin_native") + "\n reward : " + MyApp.getPrefString("applovin_reward"));
        AdsManager.showLog("==unity ads==" + "\n interst : " + MyApp.getPrefString("unity_interstitial") + "\n banner_ : " + MyApp.getPrefString("unity_banner")
                + "\n reward : " + MyApp.getPrefString("unity_reward_social") + "\n app_id : " + MyApp.getPrefString("unity_app_id"));
        AdsManager.showLog("==adcolony==" + "\n interst : " + MyApp.getPrefString("adcolony_interstitial") + "\n banner_ : " + MyApp.getPrefString("adcolony_banner") +
                "\n banner_300x250 : " + MyApp.getPrefString("adcolony_banner_300x250") + "\n reward : " + MyApp.getPrefString("adcolony_reward") + "\n app_id : " + MyApp.getPrefString("adcolony_app_id"));
        AdsManager.showLog("==inmobi==" + "\n app_id : " + MyApp.getPrefString("inmobi_app_id") + "\n interst : " + MyApp.getPrefString("inmobi_interstitial") + "\n banner_ : " + MyApp.getPrefString("inmobi_banner") +
                "\n banner_300x250 : " + MyApp.getPrefString("inmobi_banner_300x250") + "\n native : " + MyApp.getPrefString("inmobi_native") + "\n reward : " + MyApp.getPrefString("inmobi_reward"));
    }

    /**
     * Resets each key that storeAdIds can write to an empty string. Every loader in the splash
     * chain treats an empty id as absent and falls through to the next network. It is public and
     * static, so it can run without an instance.
     */
    public static void clearAdKeys() {
        MyApp.setPrefString("app_open", "");

        MyApp.setPrefString("interstitial", "");
        MyApp.setPrefString("interstitial_splash", "");
        MyApp.setPrefString("interstitial_welcome", "");
        MyApp.setPrefString("interstitial_exit", "");
        MyApp.setPrefString("interstitial_login", "");
        MyApp.setPrefString("interstitial_plus", "");

        MyApp.setPrefString("native_banner", "");
        MyApp.setPrefString("native_banner_home", "");

        MyApp.setPrefString("banner", "");
        MyApp.setPrefString("banner_90_medium", "");
        MyApp.setPrefString("banner_home", "");
        MyApp.setPrefString("banner_300x250", "");
        MyApp.setPrefString("banner_300x250_scroll", "");
        MyApp.setPrefString("banner_300x250_home", "");
        MyApp.setPrefString("banner_300x250_welcome", "");
        MyApp.setPrefString("banner_300x250_exit", "");

        MyApp.setPrefString("banner_inline_adaptive", "");
        MyApp.setPrefString("banner_inline_adaptive_home", "");
        MyApp.setPrefString("banner_inline_adaptive_scroll", "");

        MyApp.setPrefString("native_ads", "");
        MyApp.setPrefString("native_medium", "");
        MyApp.setPrefString("native_home", "");
        MyApp.setPrefString("native_menu", "");
        MyApp.setPrefString("native_small", "");
        MyApp.setPrefString("native_small_home", "");
        MyApp.setPrefString("native_small_scroll", "");
        MyApp.setPrefString("native_popup", "");
        MyApp.setPrefString("native_scroll", "");
        MyApp.setPrefString("native_welcome", "");
        MyApp.setPrefString("native_welcome_scroll", "");
        MyApp.setPrefString("native_exit", "");

        MyApp.setPrefString("reward_common", "");
        MyApp.setPrefString("reward_templates", "");
        MyApp.setPrefString("reward_remove_tag", "");
        MyApp.setPrefString("reward_interstitial_common", "");
        MyApp.setPrefString("reward_interstitial_templates", "");
        MyApp.setPrefString("reward_interstitial_remove_tag", "");

        MyApp.setPrefString("applovin_banner", "");
        MyApp.setPrefString("applovin_banner_300x250", "");
        MyApp.setPrefString("applovin_native", "");
        MyApp.setPrefString("applovin_interstitial", "");
        MyApp.setPrefString("applovin_reward", "");

        MyApp.setPrefString("unity_banner", "");
        MyApp.setPrefString("unity_banner_300x250", "");
        MyApp.setPrefString("unity_interstitial", "");
        MyApp.setPrefString("unity_reward_social", "");
        MyApp.setPrefString("unity_app_id", "");

        MyApp.setPrefString("adcolony_banner", "");
        MyApp.setPrefString("adcolony_banner_300x250", "");
        MyApp.setPrefString("adcolony_interstitial", "");
        MyApp.setPrefString("adcolony_reward", "");
        MyApp.setPrefString("adcolony_app_id", "");

        MyApp.setPrefString("inmobi_app_id", "");
        MyApp.setPrefString("inmobi_banner", "");
        MyApp.setPrefString("inmobi_banner_300x250", "");
        MyApp.setPrefString("inmobi_native", "");
        MyApp.setPrefString("inmobi_interstitial", "");
        MyApp.setPrefString("inmobi_reward", "");

    }

    public void showUpdateDialog(String body, String type) {
        // A new Dialog is made for each call and stored in the field so the button listeners can
        // dismiss it.
        updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Non-cancelable, so back presses and outside taps cannot close it. Only the two buttons
        // leave the dialog, which keeps a forced update from being bypassed.
        updateDialog.setCancelable(false);
        updateDialog.setContentView(R.layout.layout_app_update);
        // The window's width and height are set after setContentView, so the dialog spans the
        // screen width and wraps its height.
        updateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView titleTextView = updateDialog.findViewById(R.id.tvTitle);
        titleTextView.setText("" + appName);
        TextView msgTextView = updateDialog.findViewById(R.id.tvMsg);
        msgTextView.setText(body);

        ImageView iv_logo = updateDialog.findViewById(R.id.iv_logo);
        // The logo URL is baseUrl followed by the logo path from the ads response. The launcher
        // icon shows while the image loads.
        Glide.with(this).asDrawable().load(baseUrl + logoUrl)
                .placeholder(R.drawable.ic_launcher).apply(new RequestOptions().centerCrop()).into(iv_logo);

        TextView tvNo = updateDialog.findViewById(R.id.tvNo);
        TextView tvYes = updateDialog.findViewById(R.id.tvYes);
        // The type is compared case-insensitively. Any value other than force gets the soft button
        // labels.
        if (type.equalsIgnoreCase("force")) {
            tvYes.setText(R.string.update_now);
            tvNo.setText(R.string.exit);
        } else {
            tvYes.setText(R.string.update);
            tvNo.setText(R.string.not_now);
        }


        // In force mode the negative button closes every activity in the task. In soft mode it
        // continues to the splash ad chain as if no update were offered.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                if (type.equalsIgnoreCase("force")) {
                    finishAffinity();
                } else {
                    updateDialog.dismiss();
                    showSplashAd();
                }
            }
        });

        // Both modes open the store page for this package, then close every activity in the task,
        // so the launch flow does not go on after an update tap.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the market scheme first, which a store app can handle.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // Falls back to the web store page when no activity handles the market link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finishAffinity();
            }
        });
        // A transparent window background lets the dialog layout's own shape show through.
        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.show();

    }

    /**
     * Head of the splash ad chain. Ad networks are tried in the order AdMob, Unity, AdColony,
     * InMobi, each moving to the next when its id is empty or its ad fails to load.
     */
    public void showSplashAd() {
        String interstitial = MyApp.getPrefString("interstitial_splash");
        loadAdMobInterstitial(interstitial);
    }

    /**
     * Calls the ads API for this package. On a usable response it stores the data, sets up the
     * SDKs and screen flags, then hands off to checkAppUpdate. Any non-success, empty body or
     * thrown exception goes straight to continueAfterAd.
     */
    public void fetchAdsConfig() {
        String packageName = getPackageName();
        apiService = DigiApiClientAds.getClient().create(DigiOceanApiServiceAds.class);
        // The server selects the config by the application's package name.
        Call<ResponseAds> call = apiService.getAds(packageName);
        call.enqueue(new Callback<ResponseAds>() {
            @Override
            public void onResponse(@NonNull Call<ResponseAds> call, @NonNull Response<ResponseAds> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ResponseAds.Data responseData = response.body().getData();
                            ResponseAds.App app = responseData.getApp();
                            Log.e("TAG", "onRefid: " + app.getSoftUpdate() + "====" + app.getForceUpdate());
                            // Missing versions become 0.0. Text that is not a number makes
                            // parseDouble throw, and the catch below then skips the update check
                            // and the ads.
                            softUpdateVersion = app.getSoftUpdate() != null ? Double.parseDouble(app.getSoftUpdate()) : 0.0;
                            forceUpdateVersion = app.getForceUpdate() != null ? Double.parseDouble(app.getForceUpdate()) : 0.0;
                            specialUpdateVersion = app.getSpecialUpdate() != null ? Double.parseDouble(app.getSpecialUpdate()) : 0.0;
                            logoUrl = app.getLogo();
                            appName = app.getName();
                            forceUpdateTitle = app.getForceTitle();
                            softUpdateTitle = app.getSoftTitle();
                            specialUpdateTitle = app.getSpecialTitle();
                            // The static list is replaced with the response's list.
                            moreApps = app.getMoreApp();
                            screenList = responseData.getScreenArray();
                            // The boxed counts are unboxed, and a missing value becomes 0.
                            welcomeMoreAppMax = app.getWelcomeMoreAppMax() != null ? app.getWelcomeMoreAppMax().intValue() : 0;
                            moreAppListMax = app.getMoreAppListMax() != null ? app.getMoreAppListMax().intValue() : 0;

                            // The order matters: ids must be stored before initAdSdks and
                            // preloading read them, and screen flags must be set before
                            // checkAppUpdate can end in openNextScreen.
                            storeAdIds(responseData);
                            initAdSdks();
                            parseScreenFlags();
                            AdsManager.preloadAllAdsSplash(SplashActivity.this);
                            // Built with the application context rather than the activity.
                            new AppOpenManager((Application) getApplicationContext());
                            checkAppUpdate();
                        } else {
                            continueAfterAd();
                        }
                    } else {
                        continueAfterAd();
                    }
                } catch (Exception e) {
                    continueAfterAd();
                    Log.e(TAG, "onResponsettt:3 " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseAds> call, @NonNull Throwable t) {
                continueAfterAd();
                Log.println(Log.ASSERT, TAG, "base_url = 6" + baseUrl);
                Log.e("TAG", "onFailurdfgdfhse: " + t.getMessage());
            }
        });
    }

    /**
     * With no PIN stored, the user is sent to PIN setup. With a PIN that has not yet been matched,
     * the calculator opens and receives the PIN to check against. When the caller passed
     * Password_match as true and a PIN exists, the vault opens.
     */
    public void openLockScreen() {
        // An empty stored PIN, or one that was never set, means first use, so the setup screen is
        // opened in create mode.
        if (TextUtils.isEmpty(preferenceHelper.getStringPref(R.string.pin_code_lock))) {
            Intent intent = new Intent(this, ConfigurePasswordActivity.class);
            // This platform flag stops the launch from counting as a user-initiated leave, so
            // onUserLeaveHint is not sent to the activity being replaced.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("ACTION", VaultFileUtils.actionCreate);
            startActivity(intent);
            finish();
        } else if (!passwordMatched) {
            Intent intent = new Intent(this, CalculatorActivity.class);
            intent.putExtra("FIRST_VERIFY", false);
            // The stored PIN goes to the calculator, which checks entered input against it.
            intent.putExtra("PASSWORD", preferenceHelper.getStringPref(R.string.pin_code_lock));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Passes on the caller's reset flag. It defaults to false.
            intent.putExtra("reset_applock_password", getIntent().getBooleanExtra("reset_applock_password", false));
            startActivity(intent);
            finish();
        } else {
            // Reached only with a stored PIN and Password_match set to true.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("Password_match", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens the first enabled welcome screen in the order welcome1, welcome2, welcome3. Example:
     * with flags for welcome2 and welcome3 set, IntroActivity2 opens. With none set, or an empty
     * screen list, the PIN flow opens.
     */
    public void openNextScreen() {
        // Reads static state, so on paths that skipped fetchAdsConfig it sees whatever an earlier
        // fetch in this process left, or the empty default.
        if (screenList != null && screenList.size() > 0) {
            if (showWelcome1) {
                Log.e("TAG", "onResponseListCheck11=== ");
                Intent intent = new Intent(this, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                finish();
            } else if (showWelcome2) {
                Log.e("TAG", "onResponseListCheck22=== ");
                Intent intent = new Intent(this, IntroActivity2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                finish();
            } else if (showWelcome3) {
                Log.e("TAG", "onResponseListCheck33=== ");
                Intent intent = new Intent(this, IntroActivity3.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                finish();
            } else {
                openLockScreen();
            }
        } else {
            Log.println(Log.ASSERT, TAG, "base_url = 7" + baseUrl);
            openLockScreen();
        }

    }

    /**
     * Third link of the splash chain. An empty zone id, or a request AdColony cannot fill, passes
     * on to InMobi.
     */
    public void requestAdColonyInterstitial(String zoneIdInter) {
        if (zoneIdInter != null && !zoneIdInter.equals("")) {
            // Requests with default ad options. The request only fills if AdColony was configured
            // in initAdSdks with an app id.
            AdColony.requestInterstitial(zoneIdInter, new AdColonyInterstitialListener() {
                @Override
                public void onExpiring(AdColonyInterstitial ad) {
                    AdsManager.showLog("onExpiringinter Interstitial");

                }

                @Override
                public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                    AdsManager.showLog("onRequestFilled Interstitial");
                    // Replaces the request listener on the filled ad so closing it resumes
                    // navigation. The empty onRequestFilled override is only there to satisfy the
                    // listener type.
                    adColonyInterstitial.setListener(new AdColonyInterstitialListener() {
                        @Override
                        public void onRequestFilled(AdColonyInterstitial ad) {

                        }

                        @Override
                        public void onClosed(AdColonyInterstitial ad) {
                            super.onClosed(ad);
                            continueAfterAd();
                        }
                    });
                    // Shows at once on fill, so the user sees the ad while still on the splash
                    // screen.
                    adColonyInterstitial.show();
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    // No AdColony ad is available, so the chain moves to InMobi using its stored
                    // placement id.
                    AdsManager.showLog("onRequestNotFilled Interstitial--" + zone.toString());
                    String inMobiId = MyApp.getPrefString("inmobi_interstitial");
                    loadInMobiInterstitial(inMobiId);

                }
            }, new AdColonyAdOptions());
        } else {
            // No AdColony zone is configured, so InMobi is tried directly.
            loadInMobiInterstitial(MyApp.getPrefString("inmobi_interstitial"));
        }
    }

    /**
     * First link of the splash chain. It loads an AdMob interstitial and shows it as soon as it
     * arrives. A load failure or an empty id passes on to Unity.
     */
    public void loadAdMobInterstitial(String adUnitId) {
        if (adUnitId != null && !adUnitId.equals("")) {
            // A default request with no extra targeting.
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Clears any stale reference before falling back to Unity.
                    interstitialAd = null;
                    String unityInter = MyApp.getPrefString("unity_interstitial");
                    loadUnityInterstitial(unityInter);
                }

                @Override
                public void onAdLoaded(@NonNull InterstitialAd loadedAd) {
                    Log.e("isShowingAd", "OPEN ADD SHOWING 2 : " + AppOpenManager.isShowingAd);
                    interstitialAd = loadedAd;
                    // The ad is shown as soon as it loads. Dismissal, or a failure to show, continues
                    // the flow.
                    interstitialAd.show(SplashActivity.this);
                    Log.e("isShowingAd", "INTERSTITIAL ADS==>>>> : " + interstitialAd);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            interstitialAd = null;
                            continueAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                            // The reference is dropped once the ad is on screen. The dismissal
                            // callback, not this one, resumes navigation.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // A failed show ends the chain here rather than trying other networks.
                            interstitialAd = null;
                            continueAfterAd();
                        }

                    });

                }
            });
        } else {
            loadUnityInterstitial(MyApp.getPrefString("unity_interstitial"));
        }
    }

    /**
     * Second link of the splash chain. Unity loads the placement, then shows it from the load
     * callback. A load or show failure, or an empty id, passes on to AdColony.
     */
    public void loadUnityInterstitial(String adUnitId
) {
        if (adUnitId
 != null && !adUnitId
.equals("")) {
            AdsManager.showLog("Loading ad for " + adUnitId
 + "...");
            // The show step sits inside the load callback, so a show is only attempted once a load
            // has succeeded for that placement.
            IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    AdsManager.showLog("Ad for " + placementId + " loaded");
                    // Default show options.
                    UnityAdsShowOptions adsShowOptions = new UnityAdsShowOptions();

                    IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowStart(String placementId) {

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {

                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            continueAfterAd();
                        }

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            String adColonyInterstitial = MyApp.getPrefString("adcolony_interstitial");
                            requestAdColonyInterstitial(adColonyInterstitial);

                        }
                    };

                    // Shows the placement the load callback reported, which is the id passed to
                    // load.
                    UnityAds.show(SplashActivity.this, placementId, adsShowOptions, showListener);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    AdsManager.showLog("Ad for " + placementId + " failed to load: [" + error + "] " + message);
                    String adColonyInterstitial = MyApp.getPrefString("adcolony_interstitial");
                    requestAdColonyInterstitial(adColonyInterstitial);
                }
            };
            UnityAds.load(adUnitId
, loadListener);
        } else {
            // No Unity placement is configured, so AdColony is tried next.
            requestAdColonyInterstitial(MyApp.getPrefString("adcolony_interstitial"));
        }
    }

    /**
     * The flags are static and follow the latest list: one that a later list omits goes back to
     * false.
     */
    public void parseScreenFlags() {
        showMoreAppScreen = showWelcome1 = showWelcome2 = showWelcome3 = showExitScreen = false;
        // With a null or empty list, every flag stays false after the reset above.
        if (screenList != null && screenList.size() > 0) {
            // Each flag is set by an exact, case-sensitive match of its name in the list. Example:
            // a list of is_show_welcome2 and is_show_exit sets only showWelcome2 and
            // showExitScreen.
            if (screenList.contains("is_show_more_app_screen")) {
                showMoreAppScreen = true;
                Log.e("TAG", "onResponseListCheck1===MoreAppScreen ");
            }
            if (screenList.contains("is_show_welcome1")) {
                showWelcome1 = true;
                Log.e("TAG", "onResponseListCheck1===Screen1");
            }
            if (screenList.contains("is_show_welcome2")) {
                showWelcome2 = true;
                Log.e("TAG", "onResponseListCheck1===Screen2 ");
            }
            if (screenList.contains("is_show_welcome3")) {
                showWelcome3 = true;
                Log.e("TAG", "onResponseListCheck1===Screen3 ");
            }
            if (screenList.contains("is_show_exit")) {
                showExitScreen = true;
                Log.e("TAG", "onResponseListCheck1=== ExitScreen");
            }
        }
    }


}
