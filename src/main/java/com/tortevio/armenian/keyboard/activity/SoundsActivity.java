/*
 * Lets the user pick a key-press sound from a grid. Each choice is saved through SessionManager,
 * played once, and then shown in a bottom-sheet keyboard preview drawn over the saved background.
 * onCreate wires the action bar gift icon, the optional interstitial ad and the grid. Each grid
 * tap runs, in order, the ad counter, the save, the playback and showKeyboardDialog. Back and the
 * home arrow share one rule driven by the static Constants.isFromKeyboard flag: when it is set it
 * is cleared and the activity only finishes; otherwise MainActivity is started first.
 */
package com.tortevio.armenian.keyboard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.keyboard.LatinKeyboard;
import com.android.keyboard.LatinKeyboardView;
import com.android.keyboard.SoftKeyboard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.adapter.SoundsAdapter;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.io.File;
import java.io.IOException;

public class SoundsActivity extends AppCompatActivity {

    String[] soundNames;
    String[] soundLabels;
    RelativeLayout parentLayout;
    SessionManager sessionManager;
    private InterstitialAd interstitialAd;
    /**
     * Counts taps toward the next ad attempt. While ads are on, it is reset whenever it turns
     * even, so it cycles 1, 2, 0. With ads removed it is never reset and only grows.
     */
    private int clickCount = 0;

    /**
     * Requests a new ad. It is called once at setup and again from onAdClosed, so another ad can
     * be ready after one has been shown.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows a keyboard preview in a bottom sheet that does not react to input, since every
     * listener callback is empty. The saved background type decides how getBackgroundColor is
     * read: as a drawable name, as a colour string, or as an image file path.
     */
    private void showKeyboardDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.keyboard_dialog);
        bottomSheetDialog.setTitle("Title...");
        LatinKeyboardView keyboardView = (LatinKeyboardView) bottomSheetDialog.findViewById(R.id.keyboard);
        ImageView ivBackGround = (ImageView) bottomSheetDialog.findViewById(R.id.iv_background);
        // Key popup previews are turned off for the sample keyboard.
        keyboardView.setPreviewEnabled(false);
        LatinKeyboard keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeUp() {
            }
        });
        keyboardView.setKeyboard(keyboard);
        // The branches are tested with contains and in this order, so a type string matching more
        // than one name takes the first branch. A type matching none leaves the layout's own
        // background.
        if (sessionManager.getBackgroundType().contains("hot_theme_background") ||
                sessionManager.getBackgroundType().contains("image_theme_background")) {
            String background = sessionManager.getBackgroundColor();
            // Resolves the saved name to a drawable id in this package; getIdentifier returns 0
            // when no drawable of that name exists.
            int resID = getResources().getIdentifier(background, "drawable", getPackageName());
            // Clears any earlier bitmap and sets a fully transparent colour (alpha 00) before the
            // drawable resource becomes the background.
            ivBackGround.setImageBitmap(null);
            ivBackGround.setBackgroundColor(Color.parseColor("#00ffffff"));
            ivBackGround.setBackgroundResource(resID);
            ivBackGround.setAlpha(sessionManager.getBackgroundOpecity());
        } else if (sessionManager.getBackgroundType().contains("color_background")) {
            ivBackGround.setImageBitmap(null);
            ivBackGround.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
            ivBackGround.setAlpha(sessionManager.getBackgroundOpecity());
        } else if (sessionManager.getBackgroundType().contains("custom_background")) {
            // Here the stored value is a file path. The bitmap is decoded from it, and
            // modifyOrientation is given the same path to return a correctly turned copy.
            Bitmap correctBmp = null;
            try {
                Bitmap bmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(sessionManager.getBackgroundColor())));
                Uri imageUri = Uri.fromFile(new File(sessionManager.getBackgroundColor()));
                correctBmp = SoftKeyboard.modifyOrientation(bmp, imageUri.getPath());
                ivBackGround.setImageBitmap(null);
                ivBackGround.setBackgroundColor(Color.parseColor("#00ffffff"));
                ivBackGround.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                ivBackGround.setImageBitmap(correctBmp);
                ivBackGround.setAlpha(sessionManager.getBackgroundOpecity());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Forces every key to redraw with the keyboard just attached.
        keyboardView.invalidateAllKeys();
        bottomSheetDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The flag is static and shared with the other activities here. Clearing it on the way out
        // means a later back press elsewhere starts MainActivity.
        if (Constants.isFromKeyboard) {
            Constants.isFromKeyboard = false;
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds);

        ActionBar actionBar = getSupportActionBar();
        // ORs the custom-view option into the existing options, so the options already set stay
        // on.
        actionBar.setDisplayOptions(actionBar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
        ImageView imageView = new ImageView(actionBar.getThemedContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.gift_box);
        // The size and right margin are raw pixels (40 by 40, and 40 from the right edge), not
        // density-independent units.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(40, 40, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.rightMargin = 40;
        imageView.setLayoutParams(layoutParams);
        actionBar.setCustomView(imageView);
        imageView.startAnimation(AnimationUtils.loadAnimation(SoundsActivity.this, R.anim.shake));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(getApplicationContext(), SpinnerActivity.class);
                startActivity(intent);
                // Clearing the flag means that backing out of SpinnerActivity starts MainActivity
                // instead of only finishing.
                Constants.isFromKeyboard = false;
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sessionManager = new SessionManager(this);
        // The ad object is created only when ads are not removed. Every later use of
        // interstitialAd sits behind the same getRemoveAds check.
        if (!sessionManager.getRemoveAds()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitialAd();
                }
            });
            loadInterstitialAd();
        }

        // raw resource names and their display labels
        soundNames = new String[]{"default_sound", "glass_button", "tick", "water", "water2", "stone_button"};
        // Parallel to soundNames. The adapter gets both arrays and taps index soundNames by grid
        // position, so both must keep the same order and count.
        soundLabels = new String[]{"Default", "Glass Button", "Tick", "Water", "Water Drop", "Stone Button"};

        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);

        GridView colorPalette = (GridView) findViewById(R.id.color_palette);
        final SoundsAdapter soundsAdapter = new SoundsAdapter(this, soundLabels, soundNames);
        colorPalette.setAdapter(soundsAdapter);
        colorPalette.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                clickCount++;
                // Example: the first tap makes the count 1, and nothing is shown. The second makes
                // it 2, which is even, so the ad is shown if loaded and the count goes back to 0
                // either way. An ad that was not loaded yet is skipped, not retried on the next
                // tap.
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    clickCount = 0;
                }

                soundsAdapter.notifyDataSetChanged();
                // The tapped position indexes soundNames, so the saved value is a raw resource
                // name. It is read back from SessionManager to resolve the resource id.
                sessionManager.setSoundName(soundNames[position]);
                int resID = getResources().getIdentifier(sessionManager.getSoundName(), "raw", getPackageName());
                // A new player is created on every tap, so a quick second tap plays over the
                // first. Each player releases itself when its sound finishes.
                MediaPlayer mediaPlayer = MediaPlayer.create(SoundsActivity.this, resID);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                // The preview opens on every tap, after playback has started.
                showKeyboardDialog();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, by the same rule as onBackPressed. The call still falls
        // through to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (Constants.isFromKeyboard) {
                    Constants.isFromKeyboard = false;
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
