/*
 * Follows the first-run walk-through: how the launcher routes, the three steps (enable, select,
 * done) shown as the keyboard's system state changes, and the timer-driven page slider. Each step
 * is reached by setting the system state the activity reads and then raising the event after which
 * it reads it again. The enabled input method list is followed by a pause and resume, and the
 * default input method in secure settings by window focus. assertStep checks that exactly one of
 * the three step layouts is visible.
 */
package com.tortevio.armenian.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.keyboard.SoftKeyboard;
import com.tortevio.armenian.keyboard.activity.MainActivity;
import com.tortevio.armenian.keyboard.activity.StartUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WalkThroughTest extends AppTest {

    @Test
    public void launcherOpensWalkThroughOnFirstRunAndMainScreenAfterSetup() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent always targets MainActivity, which then routes by the first-run flag.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // While first run is still set, MainActivity finishes at once and starts StartUpActivity.
        assertTrue(first.isFinishing());
        assertEquals(StartUpActivity.class.getName(), startedClass());

        session.setFirstRun(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertFalse(main.isFinishing());
        // Once first run is cleared, it stays open and shows the gift box.
        assertTrue(main.findViewById(R.id.gift_box).isShown());
    }

    @Test
    public void eachStepOpensWhenTheKeyboardReachesItsState() {
        ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        StartUpActivity activity = controller.get();
        // The slider has three pages.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertStep(activity, R.id.ll_enable);
        activity.findViewById(R.id.iv_enable).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK closes the enable dialog and opens the system's input method settings.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started().getAction());

        // The user switched this keyboard on in the system's settings and comes back.
        InputMethodInfo keyboard = new InputMethodInfo(app.getPackageName(), SoftKeyboard.class.getName(), "Armenian", null);
        ShadowInputMethodManager imm = org.robolectric.Shadows.shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        // Pausing and then resuming makes the activity read the enabled list again and move to the
        // select step.
        controller.pause().resume();
        assertStep(activity, R.id.ll_select);
        activity.findViewById(R.id.iv_select).performClick();
        assertTrue(PickerShadow.shown);
        // The first-run flag stays set until the keyboard has also been selected.
        assertTrue(session.getFirstRun());

        // The user picked it in the picker, and focus comes back to the walk-through.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        // Window focus is when the activity checks the default input method; idle then runs any
        // work it posted.
        activity.onWindowFocusChanged(true);
        idle(100);
        assertStep(activity, R.id.ll_done);
        // Reaching the done step clears the first-run flag.
        assertFalse(session.getFirstRun());

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        activity.findViewById(R.id.iv_done).performClick();
        idle(1000);
        // Within 1 s the done tap adds exactly 100 child views to the decor view, then opens the
        // main screen and finishes.
        assertEquals(before + 100, decor.getChildCount());
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sliderTurnsToTheNextPageOnItsTimer() throws InterruptedException {
        ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        final List<Integer> pages = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
        // The timer ticks every 2.5 s of real time; a page turn waits for the next frame.
        for (int tick = 0; tick < 2; tick++) {
            // 2700 ms covers one 2.5 s tick with some margin; idle then runs the posted page turn.
            Thread.sleep(2700);
            idle(100);
        }
        assertFalse(pages.isEmpty());

        // A destroyed walk-through's timer stops turning its pages.
        controller.destroy();
        // Cleared after destroy so that only page turns made afterwards count.
        pages.clear();
        for (int tick = 0; tick < 2; tick++) {
            Thread.sleep(2700);
            idle(100);
        }
        assertTrue(pages.isEmpty());
    }

    private static void assertStep(StartUpActivity activity, int shownLayout) {
        for (int layout : new int[]{R.id.ll_enable, R.id.ll_select, R.id.ll_done}) {
            // Only the expected step is VISIBLE; the other two must be GONE, not INVISIBLE.
            assertEquals(layout == shownLayout ? View.VISIBLE : View.GONE, activity.findViewById(layout).getVisibility());
        }
    }
}
