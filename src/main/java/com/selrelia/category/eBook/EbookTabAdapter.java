package com.selrelia.category.eBook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class EbookTabAdapter extends FragmentStatePagerAdapter
{
    // This string  store the Tab title
    CharSequence Titles[];
    // This is no of Tabs
    int NumbOfTabs;

    // Constructor to the Adapter
    public EbookTabAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs)
    {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    // This method will return fragment according the position
    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment;
        if (position == 0)
        {
            fragment = new EbooksFragment();
        }
        else
        {
            fragment = new DownloadedEbookFragment();
        }
        return fragment;
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position)
    {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount()
    {
        return NumbOfTabs;
    }
}
