package com.tortevio.armenian.keyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.tortevio.armenian.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The phone's side that Robolectric starts without, and the few steps every screen test takes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PickerShadow.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected SessionManager session;

    @Before
    public void setUpPhone() {
        // The app's endless animations would keep an unpaused choreographer drawing frames forever.
        ShadowChoreographer.setPaused(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PickerShadow.shown = false;
        session = new SessionManager(app);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The last activity the app asked for, or null. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected String startedClass() {
        return started().getComponent().getClassName();
    }

    /** The system's input-method picker: it opens when the app asks for it. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }
}
