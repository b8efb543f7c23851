package com.selrelia.category.audio;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.selrelia.BaseActivity;
import com.selrelia.R;

/**
 * Audio screen: an "Audio" tab with the audio categories and a "Downloaded" tab with the saved files.
 */
public class AudioTabActivity extends BaseActivity {
    private ViewPager pager;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        title = getString(R.string.title_audio);

        CharSequence[] titles = getResources().getTextArray(R.array.audio_tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new AudioTabAdapter(getSupportFragmentManager(), titles, titles.length));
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
