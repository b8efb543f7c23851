package com.selrelia.category.audio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager for the audio tabs. Position 0 is the downloaded category list and every other position is
 * DownloadedAudioFragment.
 */
public class AudioTabAdapter extends
        FragmentStatePagerAdapter {

    CharSequence[] Titles; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the Number of Tabs

    public AudioTabAdapter(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (position == 0) {
            f = new AudioCategoryFragment();
        } else {
            f = new DownloadedAudioFragment();
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least NumbOfTabs entries, or this throws for the later tabs.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
