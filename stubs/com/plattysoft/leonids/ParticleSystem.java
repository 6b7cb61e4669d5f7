// Stand-in for the Leonids particle library (not served here): oneShot throws images of the drawable
// from the emitter's centre in random directions, turning, and removes them after their time to live.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax, rotationSpeedMin, rotationSpeedMax;
    private int initialRotationMin, initialRotationMax;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    /** Speeds in pixels per millisecond. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    /** Rotation speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minimumRotationSpeed, float maximumRotationSpeed) {
        rotationSpeedMin = minimumRotationSpeed;
        rotationSpeedMax = maximumRotationSpeed;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minimumInitialRotation, int maximumInitialRotation) {
        initialRotationMin = minimumInitialRotation;
        initialRotationMax = maximumInitialRotation;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        // This stub adds particles to the window's decor view; the library's constructor with
        // these arguments uses the android.R.id.content view as the parent.
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableResId);
            parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(location[0] + emitter.getWidth() / 2f);
            particle.setY(location[1] + emitter.getHeight() / 2f);
            particle.setRotation(initialRotationMin + random.nextFloat() * (initialRotationMax - initialRotationMin));
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (speedMin + random.nextFloat() * (speedMax - speedMin)) * timeToLive;
            float turn = (rotationSpeedMin + random.nextFloat() * (rotationSpeedMax - rotationSpeedMin)) * timeToLive / 1000f;
            particle.animate()
                    .translationXBy((float) Math.cos(angle) * distance)
                    .translationYBy((float) Math.sin(angle) * distance)
                    .rotationBy(turn)
                    .setDuration(timeToLive)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            parent.removeView(particle);
                        }
                    });
        }
    }
}
