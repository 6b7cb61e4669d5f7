/*
 * Drives the main screen through its buttons, theme tabs, gift box and overflow menu, and checks
 * each action by the screen it starts or by the values left in the shared session. Before each
 * test the first-run flag is cleared so that the main screen stays open, and then the activity is
 * started. Theme tests go through openTab, which turns the pager and finds the shown fragment, and
 * then tapTile, which taps grid tiles and compares seven stored colours with the resource arrays
 * at the tapped position. Menu tests go through menuItem, which reopens the four-item dialog for
 * every pick.
 */
package com.tortevio.armenian.keyboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortevio.armenian.keyboard.activity.FontsActivity;
import com.tortevio.armenian.keyboard.activity.MainActivity;
import com.tortevio.armenian.keyboard.activity.SettingActivity;
import com.tortevio.armenian.keyboard.activity.SoundsActivity;
import com.tortevio.armenian.keyboard.fragments.ColorThemeFragment;
import com.tortevio.armenian.keyboard.fragments.HotThemeFragment;
import com.tortevio.armenian.keyboard.fragments.ImagesThemeFragment;
import com.tortevio.armenian.keyboard.fragments.PolicyFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * The activity under test, started again by openMainScreen before each test.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // Must run before start: while the first-run flag is set, MainActivity finishes and opens
        // the walk-through instead, as WalkThroughTest shows.
        session.setFirstRun(false);
        main = start(MainActivity.class);
    }

    @Test
    public void buttonsOpenFontsSoundsAndSettings() {
        main.findViewById(R.id.btn_fonts).performClick();
        // Each click is checked before the next one, so every started screen is tied to the button
        // that opened it.
        assertEquals(FontsActivity.class.getName(), startedClass());
        main.findViewById(R.id.btn_sounds).performClick();
        assertEquals(SoundsActivity.class.getName(), startedClass());
        main.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass());
    }

    @Test
    public void colorTileStoresItsWholeTheme() {
        // Tab 0 has 21 tiles, and a pick stores background type "color_background" with background
        // opacity 200. The seven arrays are listed in the same order in which tapTile reads the
        // session colours.
        tapTile(0, ColorThemeFragment.class, 21, "color_background", 200, R.array.color_background,
                R.array.foreground, R.array.special_key_foreground, R.array.key_normal, R.array.key_pressed,
                R.array.special_key_normal, R.array.special_key_pressed);
    }

    @Test
    public void hotTileStoresItsWholeTheme() {
        // Tab 1 has 8 tiles, and a pick stores opacity 250 with this tab's own background type and
        // arrays.
        tapTile(1, HotThemeFragment.class, 8, "hot_theme_background", 250, R.array.hot_theme_background,
                R.array.hot_theme_foreground, R.array.hot_theme_special_key_foreground, R.array.hot_theme_key_normal,
                R.array.hot_theme_key_pressed, R.array.hot_theme_special_key_normal, R.array.hot_theme_special_key_pressed);
    }

    @Test
    public void imageTileStoresItsWholeTheme() {
        // Tab 2 has 29 tiles, and a pick stores opacity 90.
        tapTile(2, ImagesThemeFragment.class, 29, "image_theme_background", 90, R.array.image_theme_background,
                R.array.image_theme_foreground, R.array.image_theme_special_key_foreground, R.array.image_theme_key_normal,
                R.array.image_theme_key_pressed, R.array.image_theme_special_key_normal, R.array.image_theme_special_key_pressed);
    }

    @Test
    public void policyTabShowsThePolicy() {
        // The policy fragment's root view is itself the TextView, so its view is cast directly.
        TextView policy = (TextView) openTab(3, PolicyFragment.class).getView();
        assertTrue(policy.getText().toString().contains("keeps its settings"));
    }

    @Test
    public void giftBoxShowsNoAdWhenNoneLoaded() {
        main.findViewById(R.id.gift_box).performClick();
        // With no ad loaded, the tap leaves no dialog and no started screen.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started());
    }

    @Test
    public void menuOffersRateMoreAppsShareAndAbout() {
        // The store's web address for this package. Rate us falls back to it, and Share puts it in
        // its text.
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        menuItem(0);
        // With activity checks off, the market: intent is recorded as it is, even though nothing
        // on the device can open it.
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());

        // With no store app on the phone, Rate us opens the store's web page in the browser.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Once checks are on, starting an intent that no registered activity resolves throws, so
        // the market: intent fails and the app must retry with the web page, which the registered
        // browser resolves.
        shadowOf(app).checkActivities(true);
        menuItem(0);
        assertEquals(page, started().getDataString());
        // Turned off again so the later menu intents need no registered handler.
        shadowOf(app).checkActivities(false);

        menuItem(1);
        // More apps opens the developer's page in the store.
        assertTrue(started().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        menuItem(2);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent in its EXTRA_INTENT extra, so the text is read
        // from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(page));

        menuItem(3);
        // About shows a dialog that stays open until its close button is pressed.
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btnClose).performClick();
        assertFalse(about.isShowing());
    }

    /**
     * Each call clicks the action bar view to open the menu again, because a pick closes it. It
     * also checks that the dialog still offers exactly four items: 0 Rate us, 1 More apps, 2 Share
     * and 3 About.
     */
    private void menuItem(int position) {
        main.findViewById(R.id.view_actionbar_second).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, position, position);
    }

    private Fragment openTab(int tab, Class<? extends Fragment> type) {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab);
        // Gives the pager 100 ms through idle so that the fragment for the new page is attached
        // before the search.
        idle(100);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The fragment list can also hold neighbouring pages that the pager keeps alive, so
            // the match is made by type rather than by position.
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test, naming the class, when no attached fragment has the wanted type.
        throw new AssertionError(type + " is not shown");
    }

    /** Taps the last tile and the one before it: each stores the set of its own position. */
    private void tapTile(int tab, Class<? extends Fragment> type, int tiles, String backgroundType, int opacity, int... arrays) {
        // The tile grid is looked up inside the tab fragment's own view, not the activity's.
        GridView grid = openTab(tab, type).getView().findViewById(R.id.color_palette);
        assertEquals(tiles, grid.getAdapter().getCount());
        // Runs twice, first for the last tile and then for the one before it: with 21 tiles it
        // taps 20 and then 19. The second tap also checks that the check mark moves off the first
        // tapped tile.
        for (int position = tiles - 1; position >= tiles - 2; position--) {
            grid.performItemClick(null, position, position);
            String[] expected = new String[arrays.length];
            for (int i = 0; i < arrays.length; i++) {
                // The expected value is each array's entry at the tapped position. For tile 20 of
                // tab 0 that is entry 20 of color_background, of foreground and so on.
                expected[i] = main.getResources().getStringArray(arrays[i])[position];
            }
            // Joining both sides into one string makes a failure show all seven colours together.
            assertEquals(String.join(",", expected), String.join(",", session.getBackgroundColor(),
                    session.getForegroundColor(), session.getSpecialKeyForegroundColor(), session.getNormalKeyColor(),
                    session.getPressedKeyColor(), session.getSpecialNormalKeyColor(), session.getSpecialPressedKeyColor()));
            assertEquals(backgroundType, session.getBackgroundType());
            assertEquals(opacity, session.getBackgroundOpecity());
            assertEquals(View.VISIBLE, checkOf(grid, position));
            // Tile 0 is never tapped here, since the lowest tapped position is tiles - 2, which is
            // at least 6. Its check mark must therefore stay INVISIBLE.
            assertEquals(View.INVISIBLE, checkOf(grid, 0));
        }
    }

    private static int checkOf(GridView grid, int position) {
        // With no view to reuse, the adapter builds the cell afresh, so the check mark's
        // visibility reflects the adapter's current selection.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_check).getVisibility();
    }
}
