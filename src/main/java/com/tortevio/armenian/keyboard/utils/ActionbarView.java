/*
 * A RelativeLayout that inflates the action bar layout into itself, starts a shake animation on
 * the gift box icon and handles clicks on two icons. The menu icon opens a four-item list for
 * rating, more apps, sharing and the about dialog. The gift box shows an interstitial when ads are
 * on and one has loaded. All three constructors run initViews, so the interstitial is set up
 * however the view is created, and it reloads after every close.
 */
package com.tortevio.armenian.keyboard.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortevio.armenian.keyboard.R;

public class ActionbarView extends RelativeLayout implements View.OnClickListener {

    private ImageView giftBoxView, menuView;
    private TextView titleView;
    private InterstitialAd interstitialAd;

    SessionManager sessionManager;
    Dialog aboutDialog;

    public ActionbarView(Context context) {
        super(context);
        initViews(context);
    }

    public ActionbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ActionbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Loads an interstitial with a default request; it is only called once interstitialAd has been
     * created in initViews.
     */
    private void requestAd() {
        // create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

    }

    private void initViews(final Context context) {
        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById on the result finds them.
        View view = inflate(context, R.layout.view_actionbar, this);

        giftBoxView = (ImageView) view.findViewById(R.id.gift_box);
        menuView = (ImageView) view.findViewById(R.id.view_actionbar_second);
        titleView = (TextView) view.findViewById(R.id.view_actionbar_title);
        sessionManager = new SessionManager(context);

        // The shake animation is started once here, when the view is built.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        giftBoxView.startAnimation(shake); // starts animation

        if (!sessionManager.getRemoveAds()) {
            // Create the interstitial.
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            // Reloading on close keeps an ad ready for the next gift box tap.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestAd();
                }
            });
            requestAd();
        }

        giftBoxView.setOnClickListener(this);
        menuView.setOnClickListener(this);
    }

    private void showAboutDialog() {

        // A new Dialog is built on each call; it is kept in a field so the close button's listener
        // can dismiss it.
        aboutDialog = new Dialog(getContext(), R.style.Theme_Dialog);

        aboutDialog.setContentView(R.layout.about_dialog);

        aboutDialog.setCancelable(true);

        Button btnClose = (Button) aboutDialog.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog.dismiss();
            }
        });
        aboutDialog.show();
    }

    /**
     * Builds a plain-text share intent whose message ends with the store page address plus this
     * app's package name, then opens a chooser. Any exception is caught and dropped, so no chooser
     * appears on failure.
     */
    private void shareApp() {
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Armenian Keyboard");

            String shareMessage = "\nLet me recommend you this application\n\n";

            shareMessage = shareMessage + "Armenian Keyboard \n\n" + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName() + " \n\n";

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

            getContext().startActivity(Intent.createChooser(shareIntent, "choose one"));

        } catch (Exception e) {

        }
    }

    protected void moreOptionsDialog() {
        // The trailing comma adds no element, so there are four entries; their indices 0 to 3 are
        // what onClick below switches on.
        final CharSequence[] items = {"Rate us", "More Apps", "Share App", "About Us",};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.app_name);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Tries the market: scheme first; if no app can handle it,
                // ActivityNotFoundException triggers the same store page over https.
                if (item == 0) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                    }

                } else if (item == 1) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
                } else if (item == 2) {
                    shareApp();
                } else if (item == 3) {
                    showAboutDialog();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both icons share this one listener, and the view id chooses the action.
        switch (v.getId()) {
            case R.id.view_actionbar_second:
                moreOptionsDialog();
                break;
            case R.id.gift_box:
                // The remove-ads check comes first, so the && stops before reading interstitialAd
                // when ads are off.
                if (!sessionManager.getRemoveAds() && interstitialAd.isLoaded())
                    interstitialAd.show();
                break;
        }
    }
}
