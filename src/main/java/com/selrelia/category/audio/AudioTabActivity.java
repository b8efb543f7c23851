package com.selrelia.category.audio;

import android.support.v4.view.PagerAdapter;

import com.selrelia.BaseTabActivity;
import com.selrelia.R;

/**
 * Audio screen: an "Audio" tab with the audio categories and a "Downloaded" tab with the saved files.
 */
public class AudioTabActivity extends BaseTabActivity {

    public AudioTabActivity() {
        super(R.string.title_audio, R.array.audio_tabs);
    }

    @Override
    protected PagerAdapter createTabAdapter(CharSequence[] titles) {
        return new AudioTabAdapter(getSupportFragmentManager(), titles, titles.length);
    }
}
