/*
 * Shows six on/off keyboard preferences as check/uncheck icons, plus a link to the system keyboard
 * picker. onCreate binds the icons and their rows, paints each icon from SessionManager through
 * refreshCheckboxes, and sends every row click to the single onClick, which flips the stored value
 * and swaps the icon. Unless ads are removed, a banner and an interstitial are set up, and one
 * click counter shared by the six toggles shows the interstitial on every second toggle. The voice
 * toggle first needs RECORD_AUDIO on newer devices. Back and up use the static
 * Constants.isFromKeyboard flag to choose between just finishing and returning to MainActivity.
 */
package com.tortevio.armenian.keyboard.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.util.ArrayList;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    SessionManager sessionManager;
    /**
     * Kept so the voice toggle can check whether RECORD_AUDIO is already granted to this package.
     */
    PackageManager packageManager;

    /**
     * Each check ImageView pairs with the RelativeLayout row of the same setting below; the row,
     * not the icon, receives the click.
     */
    ImageView autoCapitalizeCheckbox, suggestionsCheckbox, voiceCheckbox, popupCheckbox, soundCheckbox, vibrateCheckbox, adImage;
    RelativeLayout autoCapitalizeLayout, suggestionsLayout, voiceLayout, vibrateLayout, popupLayout, soundLayout;
    TextView changeKeyboardText;
    /**
     * Created in setupInterstitialAd, which onCreate calls only when removeAds was false.
     */
    private InterstitialAd interstitialAd;
    private int adCounter = 0;
    /**
     * Read once in onCreate to decide whether ads are set up; click handling asks SessionManager
     * again rather than using this copy.
     */
    Boolean removeAds;
    /**
     * One counter for all six toggles, so two clicks on different rows also lead to an ad attempt;
     * the change-keyboard text does not touch it.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        ActionBar actionBar = getSupportActionBar();
        // OR-ing DISPLAY_SHOW_CUSTOM keeps the existing display flags while enabling the gift icon
        // as a custom view.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView spinnerImageview = new ImageView(actionBar.getThemedContext());
        spinnerImageview.setScaleType(ImageView.ScaleType.FIT_XY);
        spinnerImageview.setImageResource(R.drawable.gift_box);
        // set the custom view
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(40, 40,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The 40 by 40 size and 40 right margin are pixel values that place the icon near the
        // right edge, vertically centred.
        lp1.rightMargin = 40;
        spinnerImageview.setLayoutParams(lp1);
        actionBar.setCustomView(spinnerImageview);

        Animation shake = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.shake);
        spinnerImageview.startAnimation(shake); // starts animation

        spinnerImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SpinnerActivity.class);
                startActivity(intent);
                // Clearing the flag means that when the user later leaves this screen with back or
                // up, MainActivity is started rather than the activity just finishing.
                Constants.isFromKeyboard=false;

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        packageManager = getPackageManager();

        removeAds = sessionManager.getRemoveAds();

        autoCapitalizeCheckbox = (ImageView) findViewById(R.id.checkbox_auto_capitalize);
        suggestionsCheckbox = (ImageView) findViewById(R.id.checkbox_suggestions);
        voiceCheckbox = (ImageView) findViewById(R.id.checkbox_voice);
        popupCheckbox = (ImageView) findViewById(R.id.checkbox_popup);
        soundCheckbox = (ImageView) findViewById(R.id.checkbox_sound);
        vibrateCheckbox = (ImageView) findViewById(R.id.checkbox_vibrate);

        changeKeyboardText = (TextView) findViewById(R.id.tv_change_keyboard);

        autoCapitalizeLayout = (RelativeLayout) findViewById(R.id.rl_auto_capitalize);
        suggestionsLayout = (RelativeLayout) findViewById(R.id.rl_suggestions);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);
        vibrateLayout = (RelativeLayout) findViewById(R.id.rl_vibrate);
        popupLayout = (RelativeLayout) findViewById(R.id.rl_popup);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_sound);
        adImage = (ImageView) findViewById(R.id.iv_adView);

        // Icons are painted from the stored values before any listener is attached, so the first
        // click flips from the state the user actually sees.
        refreshCheckboxes();

        autoCapitalizeLayout.setOnClickListener(this);
        suggestionsLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        popupLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        changeKeyboardText.setOnClickListener(this);

        if (!removeAds) {
            loadBannerAd();
            setupInterstitialAd();
        }

    }

    private void loadBannerAd() {
        // Initialises the Mobile Ads SDK with the app id before the banner request is made.
        MobileAds.initialize(this, getString(R.string.app_id));
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner stays GONE until onAdLoaded makes it visible, so a failed load leaves no
        // empty gap; a failure only logs its error code.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("TAG", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // Each close of the interstitial requests a new one, so the next every-second-toggle show
        // has a fresh ad ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
        requestInterstitialAd();
    }

    /**
     * Maps each of the six boolean settings to its icon, true giving check and false giving
     * uncheck; it only reads stored state, so it can be rerun to resync the icons.
     */
    private void refreshCheckboxes() {
        if (sessionManager.isAutoCapitalize()) {
            autoCapitalizeCheckbox.setImageResource(R.drawable.check);
        } else {
            autoCapitalizeCheckbox.setImageResource(R.drawable.uncheck);
        }

        if (sessionManager.isSuggestionEnabled()) {
            suggestionsCheckbox.setImageResource(R.drawable.check);
        } else {
            suggestionsCheckbox.setImageResource(R.drawable.uncheck);
        }

        if (sessionManager.isSpeechToText()) {
            voiceCheckbox.setImageResource(R.drawable.check);
        } else {
            voiceCheckbox.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getPopup()) {
            popupCheckbox.setImageResource(R.drawable.check);
        } else {
            popupCheckbox.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getSound()) {
            soundCheckbox.setImageResource(R.drawable.check);
        } else {
            soundCheckbox.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getVibration()) {
            vibrateCheckbox.setImageResource(R.drawable.check);
        } else {
            vibrateCheckbox.setImageResource(R.drawable.uncheck);
        }
    }

    private void showInputMethodPicker() {
        final InputMethodManager imeManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService may return null, in which case the picker is simply not shown.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    /**
     * Builds a default request and reloads the interstitial; it relies on setupInterstitialAd
     * having created it first.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // When the shared flag is set it is cleared and the activity only finishes; otherwise
        // MainActivity is started before finishing.
        if (Constants.isFromKeyboard) {
            Constants.isFromKeyboard = false;
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every toggle case follows the same order: bump the shared counter and maybe show the ad,
        // then read the stored value, write its opposite and set the matching icon, so storage and
        // icon stay in step.
        int id = view.getId();
        switch (id) {
            case R.id.rl_auto_capitalize:
                clickCount++;
                // Example: a click on suggestions makes clickCount 1, then a click on sound makes
                // it 2, so the ad shows if loaded and the count resets to 0 either way; a third
                // click starts again at 1.
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                if (sessionManager.isAutoCapitalize()) {
                    sessionManager.setAutoCapitalize(false);
                    autoCapitalizeCheckbox.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setAutoCapitalize(true);
                    autoCapitalizeCheckbox.setImageResource(R.drawable.check);
                }
                break;

            case R.id.rl_suggestions:
                clickCount++;

                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                if (sessionManager.isSuggestionEnabled()) {
                    sessionManager.setSuggestion(false);
                    suggestionsCheckbox.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setSuggestion(true);
                    suggestionsCheckbox.setImageResource(R.drawable.check);
                }
                break;

            case R.id.rl_voice:
                clickCount++;
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                // Permission is asked only when the SDK is above LOLLIPOP and RECORD_AUDIO is not
                // yet granted; on that path the flip is deferred to onPermissionGranted. Example:
                // speech-to-text off, permission missing, user grants it, so the stored value
                // becomes true and the icon shows check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName())
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            if (sessionManager.isSpeechToText()) {
                                sessionManager.setSpeechToText(false);
                                voiceCheckbox.setImageResource(R.drawable.uncheck);
                            } else {
                                sessionManager.setSpeechToText(true);
                                voiceCheckbox.setImageResource(R.drawable.check);
                            }
                        }

                        // Denial leaves both the stored voice setting and its icon unchanged.
                        @Override
                        public void onPermissionDenied(ArrayList<String> arrayList) {

                        }
                    };

                    // TedPermission checks RECORD_AUDIO and reports the result to the listener
                    // above, which owns the toggle on this path.
                    new TedPermission(this)
                            .setPermissionListener(permissionlistener)
                            .setPermissions(Manifest.permission.RECORD_AUDIO)
                            .check();


                } else {
                    // On older SDKs, or once the permission is held, the voice setting flips at
                    // once like the other toggles.
                    if (sessionManager.isSpeechToText()) {
                        sessionManager.setSpeechToText(false);
                        voiceCheckbox.setImageResource(R.drawable.uncheck);
                    } else {
                        sessionManager.setSpeechToText(true);
                        voiceCheckbox.setImageResource(R.drawable.check);
                    }
                }

                break;

            case R.id.rl_vibrate:

                clickCount++;
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                // Vibration uses the same read-then-write-opposite pattern, with getVibration and
                // setVibration acting on one stored flag.
                if (sessionManager.getVibration()) {

                    sessionManager.setVibration(false);
                    vibrateCheckbox.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setVibration(true);
                    vibrateCheckbox.setImageResource(R.drawable.check);
                }

                break;

            case R.id.rl_popup:

                clickCount++;
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                // The popup toggle reads getPopup and writes its opposite, then matches the icon
                // to the new value.
                if (sessionManager.getPopup()) {

                    sessionManager.setPopup(false);
                    popupCheckbox.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setPopup(true);
                    popupCheckbox.setImageResource(R.drawable.check);
                }

                break;

            case R.id.rl_sound:
                clickCount++;
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                // The sound toggle flips the stored value and updates its icon in the same step,
                // so refreshCheckboxes would show the same state.
                if (sessionManager.getSound()) {
                    sessionManager.setSound(false);
                    soundCheckbox.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setSound(true);
                    soundCheckbox.setImageResource(R.drawable.check);
                }
                break;

            case R.id.tv_change_keyboard:
                // Opens the system input method chooser so the user can switch keyboards; no
                // setting is stored and no ad counter changes here.
                showInputMethodPicker();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow follows the same flag rule as onBackPressed, and super is still called for
        // every item.
        if (itemId == android.R.id.home) {
            if (Constants.isFromKeyboard) {
                Constants.isFromKeyboard = false;
            }else{
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();        }
        return super.onOptionsItemSelected(item);
    }
}
