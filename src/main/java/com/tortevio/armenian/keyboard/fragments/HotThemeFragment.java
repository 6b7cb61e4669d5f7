/*
 * Shows a grid of eight image theme previews through ImagesThemesAdapter. Tapping one writes that
 * theme's colors into SessionManager, with background type "hot_theme_background" and opacity 250.
 * The hot_theme string arrays are indexed by the tapped position, so each needs an entry per grid
 * item. Ad handling matches ColorThemeFragment: an interstitial is built and preloaded only when
 * getRemoveAds() is false. It is shown on an even tap count when loaded, then reloaded. The ad
 * image view from the shared layout is hidden here.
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

public class HotThemeFragment extends Fragment {
    View rootView;
    GridView colorPalette;
    /**
     * Parallel lists: entry i of each list holds one part of image theme i.
     */
    private ArrayList<String> backgroundColors, foregroundColors, specialKeyForegroundColors,
            keyNormalColors, keyPressedColors, specialKeyNormalColors, specialKeyPressedColors;
    Integer[] previewDrawables;
    /**
     * Stays null when ads are removed at view creation; the click handler checks getRemoveAds()
     * first.
     */
    private InterstitialAd interstitialAd;
    private ImageView adImageView;
    SessionManager sessionManager;
    RelativeLayout parentLayout;
    /**
     * Taps since the last shown ad, set back to 0 once one is shown.
     */
    private int clickCount = 0;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());
        // 2 marks the image theme tab; ColorThemeFragment sets 1.
        Constants.viewFlag = 2;
        if (!sessionManager.getRemoveAds()) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAd();
                }
            });
            loadAd();
        }
        // Eight previews; the trailing comma adds no element.
        previewDrawables = new Integer[]{
                R.drawable.hot_sample1,
                R.drawable.hot_sample2,
                R.drawable.hot_sample3,
                R.drawable.hot_sample4,
                R.drawable.hot_sample5,
                R.drawable.hot_sample6,
                R.drawable.hot_sample7,
                R.drawable.hot_sample8,
        };
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        adImageView = (ImageView) rootView.findViewById(R.id.iv_adView);
        // The shared themes_layout contains this image view, and this tab hides it.
        adImageView.setVisibility(View.GONE);
        backgroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_background)));
        foregroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_foreground)));
        specialKeyForegroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_foreground)));
        keyNormalColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_normal)));
        keyPressedColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_pressed)));
        specialKeyNormalColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_normal)));
        specialKeyPressedColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_pressed)));
        colorPalette = (GridView) rootView.findViewById(R.id.color_palette);
        final ImagesThemesAdapter adapter = new ImagesThemesAdapter(getContext(), backgroundColors, previewDrawables, foregroundColors);
        colorPalette.setAdapter(adapter);
        colorPalette.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                clickCount++;
                // Same cadence as the color tab: the ad shows only on even counts with a loaded
                // ad, and the counter then restarts from 0.
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0 && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadAd();
                    clickCount = 0;

                }
                // The selection is saved after any ad is shown, so the ad never blocks the theme
                // change.
                sessionManager.setBackgroundType("hot_theme_background");
                sessionManager.setBackgroundColor(backgroundColors.get(position));
                sessionManager.setForegroundColor(foregroundColors.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialKeyForegroundColors.get(position));
                sessionManager.setNormalKeyColor(keyNormalColors.get(position));
                sessionManager.setPressedKeyColor(keyPressedColors.get(position));
                sessionManager.setSpecialNormalKeyColor(specialKeyNormalColors.get(position));
                sessionManager.setSpecialPressedKeyColor(specialKeyPressedColors.get(position));
                // Image themes use opacity 250, against 200 for color themes.
                sessionManager.setBackgroundOpecity(250);
                // Redraws the grid so items reflect the newly saved values.
                adapter.notifyDataSetChanged();

            }
        });


        return rootView;
    }
}
