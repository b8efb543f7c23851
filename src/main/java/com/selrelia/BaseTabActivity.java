package com.selrelia;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Base of the tab screens: the activity_tabs layout, its tabs set up with the pager that
 * createTabAdapter fills, and the screen's title with a back arrow in the action bar.
 */
public abstract class BaseTabActivity extends BaseActivity {
    private final int titleId;
    private final int tabTitlesId;
    private ViewPager pager;
    private TabLayout tabs;

    protected BaseTabActivity(int titleId, int tabTitlesId) {
        this.titleId = titleId;
        this.tabTitlesId = tabTitlesId;
    }

    /** The pager's adapter, one page for each of the tab titles. */
    protected abstract PagerAdapter createTabAdapter(CharSequence[] titles);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        title = getString(titleId);

        CharSequence[] titles = getResources().getTextArray(tabTitlesId);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(createTabAdapter(titles));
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
