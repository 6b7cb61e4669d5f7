/*
 * Entry screen. On each create it checks the stored first-run flag. While that flag is set, it
 * hands over to the walk-through and finishes, so this screen is not left behind it. Otherwise it
 * lays out a four-page pager linked to a tab strip, with titles from one shared array. Taps on
 * three buttons go through a single click handler to their screens.
 */
package com.tortevio.armenian.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.fragments.ColorThemeFragment;
import com.tortevio.armenian.keyboard.fragments.HotThemeFragment;
import com.tortevio.armenian.keyboard.fragments.ImagesThemeFragment;
import com.tortevio.armenian.keyboard.fragments.PolicyFragment;
import com.tortevio.armenian.keyboard.utils.SessionManager;

/**
 * The main screen: the theme tabs and the policy under the custom action bar, and the ways into
 * Fonts, Sounds and Settings. Until setup is done it opens the walk-through instead.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its length sets the page count, and its order must match the cases in getItem: position 1 is
     * both the "Hot" title and HotThemeFragment.
     */
    private static final String[] tabTitles = {"Colors", "Hot", "Images", "Policy"};
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // The walk-through clears the first run once this keyboard is the default, and its done
        // step comes back here.
        if (sessionManager.getFirstRun()) {
            startActivity(new Intent(this, StartUpActivity.class));
            // Finishing here means back from the walk-through doesn't return to this screen. The
            // return skips all the layout work below.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter keeps the fragments it has made and calls getItem for a position
        // only when that page is first needed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new ColorThemeFragment();
                    case 1:
                        return new HotThemeFragment();
                    case 2:
                        return new ImagesThemeFragment();
                    // Position 3, the last one, falls to the default.
                    default:
                        return new PolicyFragment();
                }
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.btn_fonts).setOnClickListener(this);
        findViewById(R.id.btn_sounds).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other view id does nothing.
        switch (view.getId()) {
            case R.id.btn_fonts:
                startActivity(new Intent(this, FontsActivity.class));
                break;
            case R.id.btn_sounds:
                startActivity(new Intent(this, SoundsActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            default:
                break;
        }
    }
}
