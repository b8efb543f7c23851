package com.selrelia.category.aboutUs;

import android.support.v4.view.PagerAdapter;

import com.selrelia.BaseTabActivity;
import com.selrelia.R;

/**
 * About Us screen: a tab with the about text and a contact tab.
 */
public class AboutUsTabActivity extends BaseTabActivity {

    public AboutUsTabActivity() {
        super(R.string.title_about_us, R.array.about_us_tabs);
    }

    @Override
    protected PagerAdapter createTabAdapter(CharSequence[] titles) {
        return new AboutUsTabAdapter(getSupportFragmentManager(), titles, titles.length);
    }
}
