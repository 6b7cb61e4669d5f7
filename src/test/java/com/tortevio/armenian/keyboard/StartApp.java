package com.tortevio.armenian.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does, with the launch intent the package manager gives,
 * follows the screens it opens, and prints the one it reached with the texts on it.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's endless animations would keep an unpaused choreographer drawing frames forever.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = launch(intent);
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
