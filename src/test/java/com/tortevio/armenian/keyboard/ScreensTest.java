/*
 * Tests the fonts, sounds, settings and lucky-wheel screens: each test starts a screen, taps it as
 * a user would, and checks the session values, dialogs, drawables or started screens that result.
 * The three screens in barScreens are also tested together. One test covers back and up
 * navigation, which depends on the static Constants.isFromKeyboard flag; another covers the gift
 * box opening the wheel. PackagePermissions is a package manager shadow, enabled only for the
 * voice test, that answers permission checks from what the app was granted. Small helpers read the
 * session flags as a map keyed by row id, and read which drawable resource an image came from.
 */
package com.tortevio.armenian.keyboard;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.keyboard.LatinKeyboardView;
import com.tortevio.armenian.keyboard.activity.FontsActivity;
import com.tortevio.armenian.keyboard.activity.MainActivity;
import com.tortevio.armenian.keyboard.activity.SettingActivity;
import com.tortevio.armenian.keyboard.activity.SoundsActivity;
import com.tortevio.armenian.keyboard.activity.SpinnerActivity;
import com.tortevio.armenian.keyboard.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rubikstudio.library.LuckyWheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    /**
     * The screens whose action bar has a gift box and an up button, used by two tests.
     */
    private static final List<Class<? extends AppCompatActivity>> barScreens =
            Arrays.asList(FontsActivity.class, SoundsActivity.class, SettingActivity.class);

    @Test
    public void fontTapStoresItsPathAndPreviewsTheKeyboardOverTheStoredTheme() {
        FontsActivity fonts = start(FontsActivity.class);
        GridView grid = fonts.findViewById(R.id.fonts_palette);
        // There are 12 fonts. Cells 0 and 1 must render in different typefaces, which shows that
        // each cell previews its own font.
        assertEquals(12, grid.getAdapter().getCount());
        assertNotEquals(cellText(grid, 0).getTypeface(), cellText(grid, 1).getTypeface());
        grid.performItemClick(null, 3, 3);
        // Tapping cell 3 stores this asset path as the font.
        assertEquals("fonts/fofbb_reg.otf", session.getFont());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The preview sheet holds a keyboard view with 43 keys.
        assertEquals(43, ((LatinKeyboardView) sheet.findViewById(R.id.keyboard)).getKeyboard().getKeys().size());
        ImageView background = sheet.findViewById(R.id.iv_background);
        // The preview background is the stored theme's drawable, hot_theme4, which is the default
        // background that SessionManagerTest expects.
        assertEquals(R.drawable.hot_theme4, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void soundTapStoresItPlaysItOnceAndPreviews() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so the test can count the players the
        // tap made.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        SoundsActivity sounds = start(SoundsActivity.class);
        GridView grid = sounds.findViewById(R.id.color_palette);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals("tick", session.getSoundName());
        // Exactly one player is created for the tap, and it is left in the STARTED state.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsTogglesFlipTheirFlagAndIconBothWays() {
        SettingActivity settings = start(SettingActivity.class);
        // Each row pairs the clickable row id with the ImageView that shows its state.
        int[][] rows = {{R.id.rl_auto_capitalize, R.id.checkbox_auto_capitalize}, {R.id.rl_suggestions, R.id.checkbox_suggestions},
                {R.id.rl_popup, R.id.checkbox_popup}, {R.id.rl_sound, R.id.checkbox_sound}, {R.id.rl_vibrate, R.id.checkbox_vibrate}};
        for (int[] row : rows) {
            // Two taps per row flip the flag and then flip it back, so both icons are checked.
            for (int tap = 0; tap < 2; tap++) {
                // Reading the flag before each tap keeps the test independent of defaults. For
                // example, auto-capitalize starts true, so its first tap expects false and the
                // uncheck icon.
                boolean before = flags().get(row[0]);
                settings.findViewById(row[0]).performClick();
                assertEquals(!before, flags().get(row[0]));
                assertEquals(before ? R.drawable.uncheck : R.drawable.check, icon(settings, row[1]));
            }
        }
        settings.findViewById(R.id.tv_change_keyboard).performClick();
        // The change-keyboard row must set PickerShadow.shown.
        assertTrue(PickerShadow.shown);
    }

    /**
     * The Config applies PackagePermissions to this test only, so the microphone counts as not
     * granted until the test grants it.
     */
    @Test
    @Config(shadows = PackagePermissions.class)
    public void voiceAsksForTheMicrophoneThenToggles() {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rl_voice).performClick();
        // The click requests RECORD_AUDIO. The request's code and permission list are passed back
        // into onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertTrue(!session.isSpeechToText());
        // The user refuses: nothing changes.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(!session.isSpeechToText());

        settings.findViewById(R.id.rl_voice).performClick();
        request = shadowOf(settings).getLastRequestedPermission();
        // Granting in the shadow application before the callback makes checkSelfPermission, and
        // therefore PackagePermissions, answer granted as well.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(session.isSpeechToText());
        assertEquals(R.drawable.check, icon(settings, R.id.checkbox_voice));
    }

    @Test
    public void backAndUpGoToTheMainScreenOrOnlyCloseWhenOpenedFromTheKeyboard() {
        // Each of the three screens is left both by back and by up, six cases in all.
        for (Class<? extends AppCompatActivity> type : barScreens) {
            for (boolean up : new boolean[]{false, true}) {
                AppCompatActivity screen = start(type);
                leave(screen, up);
                assertTrue(screen.isFinishing());
                // When opened from the app, leaving finishes the screen and starts MainActivity.
                assertEquals(MainActivity.class.getName(), startedClass());

                // When opened from the keyboard, leaving only finishes the screen. The screen
                // itself clears the static flag, which is checked below, so the next round starts
                // with it false.
                Constants.isFromKeyboard = true;
                screen = start(type);
                leave(screen, up);
                assertTrue(screen.isFinishing());
                assertNull(started());
                assertTrue(!Constants.isFromKeyboard);
            }
        }
    }

    @Test
    public void giftBoxOpensTheLuckyWheel() {
        for (Class<? extends AppCompatActivity> type : barScreens) {
            // The action bar's custom view is the gift box.
            start(type).getSupportActionBar().getCustomView().performClick();
            assertEquals(SpinnerActivity.class.getName(), startedClass());
        }
    }

    @Test
    public void playStopsTheWheelWithAPickedSliceUnderThePointer() {
        SpinnerActivity spinner = start(SpinnerActivity.class);
        LuckyWheelView wheel = spinner.findViewById(R.id.luckyWheel);
        spinner.findViewById(R.id.play).performClick();
        // 2000 frames of 16 ms, about 32 s of clock time, give the spin time to finish.
        for (int frame = 0; frame < 2000; frame++) {
            idle(16);
        }
        // Slice i is centred under the pointer when the wheel turned back (i + 0.5) slices of 30 degrees.
        float slices = (360 - wheel.getRotation() % 360) / 30 - 0.5f;
        // Worked example: a rotation of 285 gives (360 - 285) / 30 - 0.5 = 2.0, which is slice 2.
        // A rotation of 270 would give 2.5, with the pointer on a border, and fail this check.
        assertEquals(Math.round(slices), slices, 0.01);
        // The slice index must fall between 0 and 11 for twelve slices of 30 degrees.
        assertTrue(slices >= 0 && slices < 12);
    }

    /** As on a phone, the package manager answers what the user granted; the microphone is not, at first. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackagePermissions extends ShadowApplicationPackageManager {
        @Implementation
        protected int checkPermission(String permission, String packageName) {
            // Delegates to the application's own checkSelfPermission, which reflects what
            // grantPermissions has set.
            return RuntimeEnvironment.getApplication().checkSelfPermission(permission);
        }
    }

    /**
     * Up is a click on the home menu item through the shadow; back is a direct onBackPressed call.
     */
    private static void leave(AppCompatActivity screen, boolean up) {
        if (up) {
            shadowOf(screen).clickMenuItem(android.R.id.home);
        } else {
            screen.onBackPressed();
        }
    }

    /**
     * Keyed by row id so the settings test can read a flag with the same id it clicks.
     */
    private java.util.Map<Integer, Boolean> flags() {
        java.util.Map<Integer, Boolean> flags = new java.util.HashMap<>();
        flags.put(R.id.rl_auto_capitalize, session.isAutoCapitalize());
        flags.put(R.id.rl_suggestions, session.isSuggestionEnabled());
        flags.put(R.id.rl_popup, session.getPopup());
        flags.put(R.id.rl_sound, session.getSound());
        flags.put(R.id.rl_vibrate, session.getVibration());
        return flags;
    }

    private static int icon(AppCompatActivity activity, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, which can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static TextView cellText(GridView grid, int position) {
        // Builds a cell afresh and returns its tv_item label.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_item);
    }
}
