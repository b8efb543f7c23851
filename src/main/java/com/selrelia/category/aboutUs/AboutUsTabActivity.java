package com.selrelia.category.aboutUs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.selrelia.BaseActivity;
import com.selrelia.R;

/**
 * About Us screen: a tab with the about text and a contact tab.
 */
public class AboutUsTabActivity extends BaseActivity {
    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        title = getString(R.string.title_about_us);

        CharSequence[] titles = getResources().getTextArray(R.array.about_us_tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new AboutUsTabAdapter(getSupportFragmentManager(), titles, titles.length));
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
        }
    }
}
