package com.selrelia.category.eBook;

import android.support.v4.view.PagerAdapter;

import com.selrelia.BaseTabActivity;
import com.selrelia.R;

/**
 * Ebook screen: a tab with the ebook categories and a "Downloaded" tab with the saved files.
 */
public class EbookTabActivity extends BaseTabActivity {

    public EbookTabActivity() {
        super(R.string.title_ebook, R.array.ebook_tabs);
    }

    @Override
    protected PagerAdapter createTabAdapter(CharSequence[] titles) {
        return new EbookTabAdapter(getSupportFragmentManager(), titles, titles.length);
    }
}
