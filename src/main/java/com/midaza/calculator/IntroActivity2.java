/*
 * Shows the welcome screen with buttons to continue, rate, share and browse more apps, and decides
 * where the user goes next. Continuing hands an IntroActivity3 intent to an interstitial ad call
 * when SplashActivity.showWelcome3 is set, and otherwise goes straight to the PIN check in
 * navigateAfterPinCheck. That check opens password setup when no PIN is stored, or the calculator
 * lock screen when one is. The Password_match extra read in onCreate steers that check, and a
 * native ad is requested on every resume.
 */
package com.midaza.calculator;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.midaza.calculator.ads.AdModel;
import com.midaza.calculator.ads.AdsListActivity;
import com.midaza.calculator.ads.AdsManager;
import com.midaza.calculator.calculator.activities.CalculatorActivity;
import com.midaza.calculator.utils.PrefHelper;
import com.midaza.calculator.utils.VaultFileUtils;

public class IntroActivity2 extends BaseActivity {
    private CardView btnWelcome;
    /**
     * Separate from the inherited prefUtils; onCreate builds this one, and the PIN lookups in this
     * class read through it.
     */
    private PrefHelper prefUtils;
    private CardView rateCard, moreCard, shareCard;
    /**
     * Read once from the Password_match extra; when true, navigateAfterPinCheck skips the lock
     * screen.
     */
    private boolean passwordMatch;

    private void showWelcomeAdThenNext() {
        Intent intent = null;

        // This value reaches the ad call only after it is set to false below, so the ad call
        // always receives false.
        boolean fromMain = true;

        if (SplashActivity.showWelcome3) {
            intent = new Intent(IntroActivity2.this, IntroActivity3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

            fromMain = false;
        } else {
            navigateAfterPinCheck();
        }

        // The else branch has already navigated and leaves intent null, so no ad is shown on that
        // path.
        if (intent == null) {
            return;
        }

        // The IntroActivity3 intent is handed to AdsManager and is not started here.
        AdsManager.showInterstitialWelcomeAd(IntroActivity2.this,
                true,
                fromMain, -1, intent);
    }

    private void loadNativeAd() {
        AdModel adModel = new AdModel(this,
                findViewById(R.id.fl_ads),
                (TextView) findViewById(R.id.tv_placeholder));

        AdsManager.showNativeWelcomeAd(adModel);
    }

    public void openPlayStore() {
        final String appName = getApplicationContext().getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + appName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // From Lollipop the store screen opens as a new document, and older versions use
            // FLAG_ACTIVITY_NEW_TASK; both add NO_HISTORY and MULTIPLE_TASK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    public void init() {
        btnWelcome = (CardView) findViewById(R.id.llWelcomeBtn);
        rateCard = findViewById(R.id.ivRate);
        moreCard = findViewById(R.id.ivMore);
        shareCard = findViewById(R.id.ivShare);

        btnWelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWelcomeAdThenNext();
            }
        });
        moreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VaultFileUtils.isNetworkAvailable(IntroActivity2.this)) {
                    // The in-app list screen is used only when the shared list has entries and
                    // SplashActivity.showMoreAppScreen is set; otherwise the developer page in the
                    // store opens.
                    if (SplashActivity.moreApps.size() > 0 && SplashActivity.showMoreAppScreen) {

                        Intent intent = new Intent(IntroActivity2.this, AdsListActivity.class);
                        startActivity(intent);
                    } else {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example-Studio");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/developer?id=Example-Studio")));
                        }
                    }
                } else {
                    // When offline, a dialog reports the missing connection, and its OK button
                    // opens the system settings.
                    AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity2.this, R.style.MyDialogTheme);
                    builder.setTitle(R.string.internet_connection);
                    builder.setCancelable(true);
                    builder.setMessage(R.string.check_internet_connection_msg);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            // setFlags clears any earlier flags before the others are added;
                            // CLEAR_TASK only takes effect together with NEW_TASK.
                            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                            startActivity(dialogIntent);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text names the app and links to its store listing, built from the
                // running package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey I am using " + getResources().getString(R.string.app_name) + " check out this app at: \n\n https://play.google.com/store/apps/details?id=" + getPackageName() + " \n");
                startActivity(shareIntent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro2);
        prefUtils = new PrefHelper(this);
        // Defaults to false when the extra is absent, which sends a user who has a PIN to the lock
        // screen.
        passwordMatch = getIntent().getBooleanExtra("Password_match", false);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so each return to this screen builds a new AdModel and asks for
        // another native ad.
        loadNativeAd();
    }

    /**
     * TextUtils.isEmpty treats a null or zero-length PIN as missing and opens
     * ConfigurePasswordActivity with the create action. A stored PIN with passwordMatch false
     * opens CalculatorActivity. If a PIN exists and passwordMatch is true, neither branch runs and
     * this screen stays open.
     */
    public void navigateAfterPinCheck() {
        if (TextUtils.isEmpty(prefUtils.getStringPref(R.string.pin_code_lock))) {
            Intent intent = new Intent(this, ConfigurePasswordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("ACTION", VaultFileUtils.actionCreate);
            startActivity(intent);
            finish();
        } else if (!passwordMatch) {
            Intent intent = new Intent(this, CalculatorActivity.class);
            // The calculator screen gets FIRST_VERIFY false and the stored PIN, and
            // reset_applock_password is forwarded from this screen's own intent.
            intent.putExtra("FIRST_VERIFY", false);
            intent.putExtra("PASSWORD", prefUtils.getStringPref(R.string.pin_code_lock));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("reset_applock_password", getIntent().getBooleanExtra("reset_applock_password", false));
            startActivity(intent);
            finish();
        }
    }
}
