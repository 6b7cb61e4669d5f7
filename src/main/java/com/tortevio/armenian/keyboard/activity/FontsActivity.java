/*
 * Lets the user pick one of twelve bundled asset fonts for the keyboard and shows the choice at
 * once in a bottom-sheet keyboard preview. onCreate sets up a shaking gift icon in the action bar,
 * an interstitial ad when ads are not removed, and a grid fed by three parallel arrays of names,
 * typefaces and asset paths. A grid tap stores the chosen path through SessionManager, and
 * showFontPreview then builds a preview keyboard using the stored background. Back and the up
 * arrow both read and clear the static Constants.isFromKeyboard flag to decide whether
 * MainActivity is started before finishing.
 */
package com.tortevio.armenian.keyboard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.keyboard.LatinKeyboard;
import com.android.keyboard.LatinKeyboardView;
import com.android.keyboard.SoftKeyboard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.adapter.FontsAdapter;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.io.File;
import java.io.IOException;

public class FontsActivity extends AppCompatActivity {
    SessionManager sessionManager;

    ListView fontListView;

    /**
     * fontNames, fontTypefaces and fontPaths are parallel: index i in each describes the same grid
     * cell, and a tapped position is used directly as an index into fontPaths, so all three must
     * keep the same length and order.
     */
    String[] fontNames;
    Typeface[] fontTypefaces;
    String[] fontPaths;
    /**
     * Counts grid taps since the last ad attempt; while ads are on it goes back to zero on every
     * second tap.
     */
    private int clickCount = 0;
    /**
     * Stays null when ads were removed at creation time; the show path only reaches it behind a
     * getRemoveAds() check.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.do_not_move, R.anim.do_not_move);
        setContentView(R.layout.activity_fonts);

        ActionBar actionBar = getSupportActionBar();
        // OR-ing DISPLAY_SHOW_CUSTOM keeps the existing display flags and adds the custom view, so
        // the gift icon appears alongside the title and up arrow.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView spinnerImageview = new ImageView(actionBar.getThemedContext());
        spinnerImageview.setScaleType(ImageView.ScaleType.FIT_XY);
        spinnerImageview.setImageResource(R.drawable.gift_box);
        // set the custom view
        ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(40, 40,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // The 40 by 40 size and the 40 right margin are pixel values, placing the icon near the
        // right edge, vertically centred.
        lp1.rightMargin = 40;
        spinnerImageview.setLayoutParams(lp1);
        actionBar.setCustomView(spinnerImageview);

        Animation shake = AnimationUtils.loadAnimation(FontsActivity.this, R.anim.shake);
        spinnerImageview.startAnimation(shake); // starts animation

        spinnerImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SpinnerActivity.class);
                startActivity(intent);
                // Clearing the flag here means that when the user later leaves this screen with
                // back or up, MainActivity is started rather than the activity just finishing.
                Constants.isFromKeyboard=false;

            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);

        if (!sessionManager.getRemoveAds()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            // Each close requests a new ad, so the next every-second-tap show has a fresh one to
            // display.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestInterstitialAd();
                }
            });
            requestInterstitialAd();
        }

        fontListView = (ListView) findViewById(R.id.list);

        fontNames = new String[]{"Default", "You Murderer", "Price Down", "Feast of Flesh Regular",
                "fighting spirit", "Dot Trail", "Font 7", "Font 8",
                "Font 9", "Font 10", "Font 11", "Font 12"};
        fontTypefaces = new Typeface[]{Typeface.createFromAsset(getAssets(), "fonts/default.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/youmurdererbb.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/pricedown.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/fofbb_reg.otf"),
                Typeface.createFromAsset(getAssets(), "fonts/fighting_spirit.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/dot_trail.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/alexbrush.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/blacker.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/angillatattoo.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/marlboro.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/mastermind.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/mrsmonster.ttf")};
        fontPaths = new String[]{"fonts/default.ttf", "fonts/youmurdererbb.ttf", "fonts/pricedown.ttf",
                "fonts/fofbb_reg.otf", "fonts/fighting_spirit.ttf", "fonts/dot_trail.ttf",
                "fonts/alexbrush.ttf", "fonts/blacker.ttf", "fonts/angillatattoo.ttf",
                "fonts/marlboro.ttf", "fonts/mastermind.ttf", "fonts/mrsmonster.ttf"};

        GridView grid = (GridView) findViewById(R.id.fonts_palette);
        // The adapter receives all three arrays, so cell i shows the name and typeface at index i.
        final FontsAdapter adapter = new FontsAdapter(fontPaths, fontNames, fontTypefaces, this);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: tap 1 leaves clickCount at 1; tap 2 makes it 2, so the ad is shown if
                // loaded and the count resets to 0 whether or not it was shown, so an ad that is
                // not yet loaded waits two more taps.
                clickCount++;
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }
                adapter.notifyDataSetChanged();
                // The asset path, not the display name, is what gets stored as the font setting.
                sessionManager.setFont(fontPaths[position]);
                showFontPreview();
            }
        });
    }

    /**
     * Builds a default request and reloads the shared interstitial; it relies on interstitialAd
     * having been created in onCreate, which happens only when ads were not removed.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Each call creates a new dialog with its own keyboard view, so nothing carries over between
     * previews.
     */
    private void showFontPreview() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.keyboard_dialog);
        bottomSheetDialog.setTitle("Title...");
        LatinKeyboardView keyboardView = (LatinKeyboardView) bottomSheetDialog.findViewById(R.id.keyboard);
        ImageView iv_background_dialog = (ImageView) bottomSheetDialog.findViewById(R.id.iv_background);
        keyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
        final LatinKeyboard keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        // Every callback is empty, so the preview keyboard draws its keys but ignores presses,
        // releases, text and swipes.
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });
        keyboardView.setKeyboard(keyboard);

        // apply background to new keyboard
        if (sessionManager.getBackgroundType().contains("hot_theme_background") || sessionManager.getBackgroundType().contains("image_theme_background")) {
            // Branches are chosen by substring match on the stored type, first match winning; for
            // hot and image themes the stored colour value is a drawable name, and getIdentifier
            // returns 0 when no drawable of that name exists.
            String resName = sessionManager.getBackgroundColor();
            int imgId = this.getResources().getIdentifier(resName, "drawable", this.getPackageName());
            iv_background_dialog.setImageBitmap(null);
            // A fully transparent colour replaces any solid colour from an earlier setting before
            // the drawable is applied.
            iv_background_dialog.setBackgroundColor(Color.parseColor("#00ffffff"));
            iv_background_dialog.setBackgroundResource(imgId);
            iv_background_dialog.setAlpha(sessionManager.getBackgroundOpecity());
        } else if (sessionManager.getBackgroundType().contains("color_background")) {
            iv_background_dialog.setImageBitmap(null);
            // For plain colours the stored value goes straight to Color.parseColor, which accepts
            // strings like "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
            // anything else.
            iv_background_dialog.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
            iv_background_dialog.setAlpha(sessionManager.getBackgroundOpecity());
        } else if (sessionManager.getBackgroundType().contains("custom_background")) {


            try {
                // For custom backgrounds the stored value is a file path; the bitmap is read
                // through the content resolver and passed with the same path to
                // SoftKeyboard.modifyOrientation before display.
                Bitmap b = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(sessionManager.getBackgroundColor())));
                Bitmap finalbitmap = SoftKeyboard.modifyOrientation(b, Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath());
                iv_background_dialog.setImageBitmap(null);
                iv_background_dialog.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background_dialog.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                iv_background_dialog.setImageBitmap(finalbitmap);
                iv_background_dialog.setAlpha(sessionManager.getBackgroundOpecity());

            } catch (IOException e) {
                // A failed read only prints the stack trace, so the preview opens with the
                // background view as the layout left it.
                e.printStackTrace();
            }
        }
        // Redraws every key once the keyboard and background are in place, before the sheet
        // becomes visible.
        keyboardView.invalidateAllKeys();

        bottomSheetDialog.show();
    }

    @Override
    public void onBackPressed() {
        // When the shared flag is set it is cleared and the activity only finishes; otherwise
        // MainActivity is started first so leaving lands there.
        if (Constants.isFromKeyboard) {
            Constants.isFromKeyboard = false;
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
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
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
