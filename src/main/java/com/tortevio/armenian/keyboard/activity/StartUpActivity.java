/*
 * Walks the user through keyboard setup in three steps: enabling it in system settings, selecting
 * it as the current input method, and finishing. Meanwhile a pager cycles through three slides.
 * onResume checks the enabled input method list and shows the enable or select step.
 * onWindowFocusChanged checks 100 ms later whether this package is the default input method; if so
 * it shows the done step and clears the first-run flag. Each step method sets the visibility of
 * six layouts and loops a zoom animation on the active icon. Tapping the done icon plays confetti
 * and opens MainActivity one second later.
 */
package com.tortevio.armenian.keyboard.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.adapter.MyAdapter;
import com.tortevio.armenian.keyboard.utils.SessionManager;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

/**
 * Handles clicks for the three step icons, and onCreate registers this activity as their listener.
 */
public class StartUpActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Turns the slider pages. Cancelled when the activity is destroyed.
     */
    private Timer timer;
    /**
     * Holds the drawable ids for the slider pages; its length also bounds pageIndex.
     */
    private static final Integer[] sliderImages = {R.drawable.slider1, R.drawable.slider2, R.drawable.slider3};
    /**
     * Static, so the slider position carries over when the activity is recreated.
     */
    private static int pageIndex = 0;
    /**
     * Records the result of the most recent focus check.
     */
    Boolean imeEnabled = false;
    SessionManager sessionManager;
    /**
     * Filled from sliderImages in setupSlider and handed to the pager adapter.
     */
    private ArrayList<Integer> sliderIds = new ArrayList<>();
    ImageView enableIcon;
    ImageView enableActivatedIcon;
    ImageView selectIcon;
    ImageView selectActivatedIcon;
    ImageView doneIcon;
    ImageView doneActivatedIcon;
    ImageView enableHand;
    ImageView selectHand;
    ImageView doneHand;
    TextView detailsText;
    /**
     * Each step has a plain layout and an activated layout. The show methods keep exactly one
     * layout of each pair visible.
     */
    RelativeLayout enableLayout;
    RelativeLayout enableActivatedLayout;
    RelativeLayout selectLayout;
    RelativeLayout selectActivatedLayout;
    RelativeLayout doneLayout;
    RelativeLayout doneActivatedLayout;

    /**
     * Timer ticks run on the timer's own background thread. So each tick posts the page change to
     * a Handler created here on the main thread, where the ViewPager may be changed.
     */
    private void setupSlider() {
        for (int i = 0; i < sliderImages.length; i++)
            sliderIds.add(sliderImages[i]);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new MyAdapter(StartUpActivity.this, sliderIds));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(viewPager);

        final Handler handler = new Handler();
        final Runnable update = new Runnable() {
            @Override
            public void run() {

                // Wraps before use so the page stays within 0 to 2. After page 2, pageIndex is 3;
                // the next tick resets it to 0, shows page 0 and leaves pageIndex at 1.
                if (pageIndex == sliderImages.length) {
                    pageIndex = 0;
                }
                viewPager.setCurrentItem(pageIndex++, true);
            }
        };

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(update);
            }
        }, 2500, 2500);
    }

    /**
     * One Animation instance is shared by all three hand views, so they blink in step.
     */
    private void blinkHands() {
        Animation animation = AnimationUtils.loadAnimation(StartUpActivity.this, R.anim.blink);
        enableHand.startAnimation(animation);
        selectHand.startAnimation(animation);
        doneHand.startAnimation(animation);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_enable:
                showDialog();
                break;
            case R.id.iv_select:
                showInputMethodPicker();
                break;
            case R.id.iv_done:
                // Emits 100 confetti particles once from the tapped icon, each living up to 5000
                // ms.
                new ParticleSystem(StartUpActivity.this, 100, R.drawable.animated_confetti, 5000)
                        .setSpeedRange(0.1f, 0.25f)
                        .setRotationSpeedRange(90, 180)
                        .setInitialRotationRange(0, 360)
                        .oneShot(view, 100);
                // Waits 1 s, so the confetti is seen, before leaving for MainActivity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                        finish();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        sessionManager = new SessionManager(this);
        enableIcon = (ImageView) findViewById(R.id.iv_enable);
        enableActivatedIcon = (ImageView) findViewById(R.id.iv_enable_activated);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        selectActivatedIcon = (ImageView) findViewById(R.id.iv_select_activated);
        doneIcon = (ImageView) findViewById(R.id.iv_done);
        doneActivatedIcon = (ImageView) findViewById(R.id.iv_done_activated);
        enableHand = (ImageView) findViewById(R.id.iv_enable_hand);
        selectHand = (ImageView) findViewById(R.id.iv_select_hand);
        doneHand = (ImageView) findViewById(R.id.iv_done_hand);
        detailsText = (TextView) findViewById(R.id.tv_details);
        enableLayout = (RelativeLayout) findViewById(R.id.ll_enable);
        enableActivatedLayout = (RelativeLayout) findViewById(R.id.ll_enable_activated);
        selectLayout = (RelativeLayout) findViewById(R.id.ll_select);
        selectActivatedLayout = (RelativeLayout) findViewById(R.id.ll_select_activated);
        doneLayout = (RelativeLayout) findViewById(R.id.ll_done);
        doneActivatedLayout = (RelativeLayout) findViewById(R.id.ll_done_activated);

        enableIcon.setOnClickListener(this);
        selectIcon.setOnClickListener(this);
        doneIcon.setOnClickListener(this);

        setupSlider();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no more page changes are posted after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Started for a result with request code 0. Returning from settings resumes this activity, so
     * onResume checks the enabled list again.
     */
    private void openInputMethodSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        startActivityForResult(intent, 0);
    }

    private void showInputMethodPicker() {
        // Opens the system chooser where the current keyboard is picked; nothing happens when the
        // service lookup returns null.
        final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    /**
     * First step: enable is active, while select and done show their activated layouts.
     */
    private void showEnableStep() {
        detailsText.setText("Tap enable button to enable the Armenian keyboard. This will also lead you to further options associated with the selected keyboard.");
        enableLayout.setVisibility(View.VISIBLE);
        enableActivatedLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);

        // Each animation starts the other when it ends, so the icon pulses in a loop that has no
        // stop of its own.
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);

        enableIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enableIcon.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                enableIcon.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Second step: enable shows its activated layout, select is active, and done still shows its
     * activated layout. The same pulsing loop runs on the select icon.
     */
    private void showSelectStep() {
        detailsText.setText("Tap the select button to select the Armenian keyboard. This will also lead you to further options associated with the selected keyboard.");
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.VISIBLE);
        selectActivatedLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.GONE);
        doneActivatedLayout.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);

        selectIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectIcon.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                selectIcon.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Final step: enable and select show their activated layouts, and done is active with its own
     * pulsing loop.
     */
    private void showDoneStep() {
        detailsText.setText("Congratulations you have successfully enabled Armenian keyboard. Now you can tye messages in Armenian Language.");
        enableLayout.setVisibility(View.GONE);
        enableActivatedLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        selectActivatedLayout.setVisibility(View.VISIBLE);
        doneLayout.setVisibility(View.VISIBLE);
        doneActivatedLayout.setVisibility(View.GONE);
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);

        doneIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doneIcon.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                doneIcon.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Runs on every return, including from the settings screen. If the package name appears
     * anywhere in the text of the enabled list, the keyboard counts as enabled and the select step
     * is shown. Otherwise the enable step is shown with blinking hands.
     */
    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager ime = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ArrayList<InputMethodInfo> inputMethodInfoList = new ArrayList<>(ime.getEnabledInputMethodList());
        if (inputMethodInfoList.toString().contains(getPackageName())) {
            showSelectStep();
        } else {
            showEnableStep();
            blinkHands();
        }
    }

    /**
     * Reads the default input method setting, a flattened component name, and reports whether it
     * contains this package name. This tests that the keyboard is the current one, not merely
     * enabled.
     */
    public boolean isInputMethodEnabled() {
        String enabledInputMethods = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return enabledInputMethods.contains(getPackageName());
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("StartUpActivity", ComponentName.unflattenFromString(Settings.Secure.getString(StartUpActivity.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)).getPackageName());
                if (isInputMethodEnabled()) {
                    Log.d("StartUpActivity", "True");
                    imeEnabled = true;
                    showDoneStep();
                    // Recorded once this keyboard is the default, which is when setup counts as
                    // complete here.
                    sessionManager.setFirstRun(false);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    Log.d("StartUpActivity", "False");
                    imeEnabled = false;
                }
            }
        }, 100);
    }

    /**
     * The dialog cannot be cancelled, so back and outside taps do not close it. Only tv_ok
     * dismisses it, and that tap then opens the input method settings.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_ok);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openInputMethodSettings();
            }
        });
        dialog.show();
    }
}
