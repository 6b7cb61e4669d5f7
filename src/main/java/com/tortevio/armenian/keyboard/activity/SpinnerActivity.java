/*
 * Shows a prize wheel of twelve fixed slots and spins it to a randomly chosen slot when the play
 * button is tapped. onCreate builds the slot list, hands it to the wheel along with a random
 * number of turns, and then wires the play button and the stop listener. When the wheel stops, an
 * interstitial ad is shown if ads are on and one has loaded, and closing that ad loads the next.
 * Back leaves by the same Constants.isFromKeyboard rule as the other activities here.
 */
package com.tortevio.armenian.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.Constants;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class SpinnerActivity extends AppCompatActivity {

    /**
     * Holds the slots in wheel order; an index from pickTargetIndex refers to this order.
     */
    List<LuckyItem> luckyItems = new ArrayList<>();
    SessionManager sessionManager;
    private InterstitialAd interstitialAd;

    /**
     * Loads the next ad; it is called at setup and again after each close.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Picks the slot the wheel stops on. Random.nextInt needs a positive bound, so the list must
     * hold at least one item. onCreate adds twelve before the play button is wired.
     */
    private int pickTargetIndex() {
        Random random = new Random();
        return random.nextInt(luckyItems.size());
    }

    /**
     * Returns 15 to 24 turns, since nextInt(10) yields 0 to 9 and 15 is added.
     */
    private int randomRound() {
        Random random = new Random();
        return random.nextInt(10) + 15;
    }

    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.activity_spinner);
        sessionManager = new SessionManager(this);
        // interstitialAd stays null when ads are removed. The stop listener checks the same flag
        // before using it.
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
        final LuckyWheelView luckyWheel = (LuckyWheelView) findViewById(R.id.luckyWheel);
        // Builds twelve slots labelled 100 through 1000 in steps of 100, then 2000 and 3000, all
        // with the same icon. The first nine cycle through three shades, and the last three share
        // one shade.
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.text = "100";
        luckyItem.icon = R.drawable.f040;
        luckyItem.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem);
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "200";
        luckyItem1.icon = R.drawable.f040;
        luckyItem1.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem1);
        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "300";
        luckyItem2.icon = R.drawable.f040;
        luckyItem2.color = 0xFFFFCC80;
        luckyItems.add(luckyItem2);
        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "400";
        luckyItem3.icon = R.drawable.f040;
        luckyItem3.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem3);
        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "500";
        luckyItem4.icon = R.drawable.f040;
        luckyItem4.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem4);
        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "600";
        luckyItem5.icon = R.drawable.f040;
        luckyItem5.color = 0xFFFFCC80;
        luckyItems.add(luckyItem5);
        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "700";
        luckyItem6.icon = R.drawable.f040;
        luckyItem6.color = 0xFFFFF3E0;
        luckyItems.add(luckyItem6);
        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "800";
        luckyItem7.icon = R.drawable.f040;
        luckyItem7.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem7);
        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "900";
        luckyItem8.icon = R.drawable.f040;
        luckyItem8.color = 0xFFFFCC80;
        luckyItems.add(luckyItem8);
        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "1000";
        luckyItem9.icon = R.drawable.f040;
        luckyItem9.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem9);
        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "2000";
        luckyItem10.icon = R.drawable.f040;
        luckyItem10.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem10);
        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = "3000";
        luckyItem11.icon = R.drawable.f040;
        luckyItem11.color = 0xFFFFE0B2;
        luckyItems.add(luckyItem11);

        // setData runs before the play button is wired, so a target index always refers to a slot
        // that exists.
        luckyWheel.setData(luckyItems);
        // The turn count is drawn once here, so every spin in this activity instance makes the
        // same number of turns; only the target slot changes per tap.
        luckyWheel.setRound(randomRound());

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with twelve slots the index is 0 to 11, each equally likely, and the
                // wheel stops on the luckyItems entry at that position.
                int index = pickTargetIndex();
                luckyWheel.startLuckyWheelWithTargetIndex(index);
            }
        });

        luckyWheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int index) {
                // The stopped index is not used. Each stop only leads to the ad, which is shown
                // only if a load has finished.
                if (!sessionManager.getRemoveAds()) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });

    }
}
