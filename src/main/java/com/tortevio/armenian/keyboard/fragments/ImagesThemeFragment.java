/*
 * Builds a grid of image-backed keyboard themes and, when one is tapped, writes that theme's
 * colours and an image background type into the SessionManager preferences. Seven string arrays
 * from resources and a fixed list of drawables are all indexed by the tapped grid position, so
 * entry i of each describes the same theme. Unless ads are removed, an interstitial is created and
 * loaded when the view is built. Once it is loaded it is shown on every second tap, and a new one
 * loads after each close.
 */
package com.tortevio.armenian.keyboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.adapter.ImagesThemesAdapter;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ImagesThemeFragment extends Fragment {
    View themesView;
    RelativeLayout parentLayout;
    SessionManager sessionManager;
    /**
     * Drawable ids passed to the adapter together with the background and foreground lists; their
     * order has to match the colour arrays so that one position describes one theme.
     */
    Integer[] backgroundDrawables;
    GridView colorPalette;
    private ImageView adImageView;
    private ArrayList<String> backgroundColors, foregroundColors;
    private ArrayList<String> specialForegroundColors, normalKeyColors, pressedKeyColors;
    private ArrayList<String> specialNormalKeyColors, specialPressedKeyColors;
    private InterstitialAd interstitialAd;
    /**
     * Counts taps since the last interstitial was shown; it resets to 0 only when an ad is
     * actually shown, not merely on an even count.
     */
    private int clickCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        themesView = inflater.inflate(R.layout.themes_layout, container, false);

        sessionManager = new SessionManager(getContext());
        // Writes 2 into the shared static view flag every time this view is inflated, overwriting
        // whatever value was there before.
        Constants.viewFlag = 2;

        // Create the interstitial.
        if (!sessionManager.getRemoveAds()) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Starts loading a fresh ad as soon as one is dismissed, so one can be ready
                    // by the next even-numbered tap.
                    requestAd();
                }
            });
            requestAd();
        }

        backgroundDrawables = new Integer[]{
                R.drawable.keyboard_bg1,
                R.drawable.keyboard_bg2,
                R.drawable.keyboard_bg3,
                R.drawable.keyboard_bg4,
                R.drawable.keyboard_bg9,
                R.drawable.keyboard_bg12,
                R.drawable.keyboard_bg13,
                R.drawable.keyboard_bg14,
                R.drawable.keyboard_bg16,
                R.drawable.keyboard_bg17,
                R.drawable.keyboard_bg18,
                R.drawable.keyboard_bg19,
                R.drawable.keyboard_bg20,
                R.drawable.keyboard_bg21,
                R.drawable.keyboard_bg22,
                R.drawable.keyboard_bg23,
                R.drawable.keyboard_bg24,
                R.drawable.keyboard_bg25,
                R.drawable.keyboard_bg26,
                R.drawable.keyboard_bg27,
                R.drawable.keyboard_bg29,
                R.drawable.keyboard_bg30,
                R.drawable.keyboard_bg31,
                R.drawable.keyboard_bg32,
                R.drawable.keyboard_bg33,
                R.drawable.keyboard_bg34,
                R.drawable.keyboard_bg35,
                R.drawable.keyboard_bg36,
                R.drawable.keyboard_bg37};

        // Each list is read with get(position) on a tap, so every array needs at least as many
        // entries as the grid shows, or the tap throws IndexOutOfBoundsException.
        backgroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        foregroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_foreground)));
        specialForegroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_foreground)));
        normalKeyColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_normal)));
        pressedKeyColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_pressed)));
        specialNormalKeyColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_normal)));
        specialPressedKeyColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_pressed)));

        colorPalette = (GridView) themesView.findViewById(R.id.color_palette);
        parentLayout = (RelativeLayout) themesView.findViewById(R.id.rl_parent);
        adImageView = (ImageView) themesView.findViewById(R.id.iv_adView);

        final ImagesThemesAdapter adapter = new ImagesThemesAdapter(getContext(), backgroundColors, backgroundDrawables, foregroundColors);
        colorPalette.setAdapter(adapter);
        colorPalette.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clickCount++;

                // Example: tap 1 sets clickCount to 1 and shows nothing; tap 2 sets it to 2, shows
                // the ad if it is loaded and resets the count to 0. If no ad was loaded, the count
                // keeps rising and the next chance is tap 4. The remove-ads test comes first, so a
                // null interstitialAd is not touched when ads are off.
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        requestAd();
                        clickCount = 0;
                    }
                }

                // Every image theme stores this same background type and a background opacity of
                // 90, whichever cell was tapped; only the colour strings depend on the position.
                sessionManager.setBackgroundType("image_theme_background");
                sessionManager.setBackgroundOpecity(90);
                sessionManager.setBackgroundColor(backgroundColors.get(position));
                sessionManager.setForegroundColor(foregroundColors.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialForegroundColors.get(position));
                sessionManager.setNormalKeyColor(normalKeyColors.get(position));
                sessionManager.setPressedKeyColor(pressedKeyColors.get(position));
                sessionManager.setSpecialNormalKeyColor(specialNormalKeyColors.get(position));
                sessionManager.setSpecialPressedKeyColor(specialPressedKeyColors.get(position));
                // Redraws the grid after the preferences change so each cell is bound again.
                adapter.notifyDataSetChanged();
            }
        });

        return themesView;
    }

    /**
     * Loads a new interstitial with a default request; it is only reached after interstitialAd has
     * been created.
     */
    private void requestAd() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }
}
