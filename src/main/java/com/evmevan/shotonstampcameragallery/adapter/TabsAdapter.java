/*
 * Maps pager positions to new fragments: 1 gives Advance, 2 gives Settings, and any other
 * position, 0 included, gives Home. The page count comes from the caller, not from the switch.
 */
package com.evmevan.shotonstampcameragallery.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evmevan.shotonstampcameragallery.AdvanceLayout;
import com.evmevan.shotonstampcameragallery.HomeLayout;
import com.evmevan.shotonstampcameragallery.SettingsLayout;

/**
 * Pages of the main ViewPager: 0 Home, 1 Advance, 2 Settings.
 */
public class TabsAdapter extends FragmentStatePagerAdapter {

    private final int numOfTabs;

    public TabsAdapter(FragmentManager fm, int numOfTabs) {
        // Only the visible page is resumed; the others are held at the started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.numOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new AdvanceLayout();
            case 2:
                return new SettingsLayout();
            default:
                return new HomeLayout();
        }
    }

    @Override
    public int getCount() {
        // If numOfTabs is above 3, every extra page is Home, since getItem falls back to it.
        return numOfTabs;
    }
}
