/*
 * Shows a grid of 21 color theme previews. Tapping one writes that theme's colors into
 * SessionManager, with background type "color_background" and opacity 200. Seven color lists are
 * read from string-array resources and indexed by the tapped grid position, so each array needs an
 * entry for every position the grid can report. An interstitial ad is built and preloaded only
 * when getRemoveAds() is false at view creation. It is shown on an even tap count when loaded, and
 * a new one is requested each time.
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.adapter.ColorThemesAdapter;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorThemeFragment extends Fragment {
    View rootView;
    GridView colorPalette;
    /**
     * Parallel lists: entry i of each list belongs to the same theme i.
     */
    private ArrayList<String> backgroundColors, foregroundColors, specialKeyForegroundColors,
            keyNormalColors, keyPressedColors, specialKeyNormalColors, specialKeyPressedColors;
    Integer[] previewDrawables;
    /**
     * Left null when ads are removed at view creation; the click handler tests getRemoveAds()
     * before touching it.
     */
    private InterstitialAd interstitialAd;

    private ImageView adImageView;
    SessionManager sessionManager;
    /**
     * Taps since the last shown ad; reset to 0 after an ad is shown.
     */
    private int clickCount = 0;

    /**
     * Requests a fresh ad. It is called at setup, after each close, and right after each show.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());
        // Records which theme tab built its view last: 1 here, 2 in HotThemeFragment.
        Constants.viewFlag = 1;
        if (!sessionManager.getRemoveAds()) {
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            // Reloading on close keeps an ad ready for the next qualifying tap.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAd();
                }
            });
            loadAd();
        }
        // Preview i pictures theme i in the parallel color lists.
        previewDrawables = new Integer[]{
                R.drawable.color_1,
                R.drawable.color_2,
                R.drawable.color_3,
                R.drawable.color_4,
                R.drawable.color_5,
                R.drawable.color_6,
                R.drawable.color_7,
                R.drawable.color_8,
                R.drawable.color_9,
                R.drawable.color_10,
                R.drawable.color_11,
                R.drawable.color_12,
                R.drawable.color_13,
                R.drawable.color_14,
                R.drawable.color_15,
                R.drawable.color_16,
                R.drawable.color_17,
                R.drawable.color_18,
                R.drawable.color_19,
                R.drawable.color_20,
                R.drawable.color_21
        };
        // Wrapping Arrays.asList in an ArrayList gives each list its own resizable copy.
        backgroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.color_background)));
        foregroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.foreground)));
        specialKeyForegroundColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.special_key_foreground)));
        keyNormalColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.key_normal)));
        keyPressedColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.key_pressed)));
        specialKeyNormalColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.special_key_normal)));
        specialKeyPressedColors = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.special_key_pressed)));
        colorPalette = (GridView) rootView.findViewById(R.id.color_palette);
        adImageView = (ImageView) rootView.findViewById(R.id.iv_adView);
        final ColorThemesAdapter adapter = new ColorThemesAdapter(getContext(), backgroundColors, previewDrawables, foregroundColors);
        colorPalette.setAdapter(adapter);
        colorPalette.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                clickCount++;
                // Example: tap 1 makes the count 1, so no ad. Tap 2 makes it 2, and the ad shows
                // if loaded and the count drops to 0. If the ad was not loaded, the count keeps
                // rising, tap 3 is odd and skipped, and tap 4 checks again.
                if (!sessionManager.getRemoveAds() && clickCount % 2 == 0 && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    loadAd();
                    clickCount = 0;

                }
                // The theme is saved whether or not an ad was shown.
                sessionManager.setBackgroundType("color_background");
                sessionManager.setBackgroundOpecity(200);
                sessionManager.setBackgroundColor(backgroundColors.get(position));
                sessionManager.setForegroundColor(foregroundColors.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialKeyForegroundColors.get(position));
                sessionManager.setNormalKeyColor(keyNormalColors.get(position));
                sessionManager.setPressedKeyColor(keyPressedColors.get(position));
                sessionManager.setSpecialNormalKeyColor(specialKeyNormalColors.get(position));
                sessionManager.setSpecialPressedKeyColor(specialKeyPressedColors.get(position));
                // Redraws the grid items after the saved theme values change.
                adapter.notifyDataSetChanged();

            }
        });

        return rootView;
    }
}
