/*
 * Turns a list of slides into ViewPager pages. For each page the pager calls instantiateItem,
 * which builds a full-size ImageView, starts its Picasso load and adds it to the container. The
 * returned view is the page's key, which destroyItem removes and isViewFromObject matches. Views
 * are not reused, so every page that is built starts a new image load. setInfiniteLoop returns the
 * adapter so it can be chained after the constructor.
 */
package com.selrelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrelia.R;
import com.selrelia.model.SliderResult;
import com.selrelia.webserver.WebServiceConstants;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Slides of the home pager, one image each, loaded from WebServiceConstants.IMAGE_URL. The list is
 * the caller's own, so slides it adds show after notifyDataSetChanged. With the infinite loop on,
 * a non-empty list reports Integer.MAX_VALUE pages and page n shows slide n % size.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<SliderResult> slideList;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<SliderResult> slideList) {
        this.context = context;
        this.slideList = slideList;
        this.isInfiniteLoop = false;
    }

    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // The empty check comes first, so getPosition's modulo never runs with a size of 0.
        if (slideList.isEmpty()) {
            return 0;
        }
        // Example: with 3 slides and the loop on, the pager gets Integer.MAX_VALUE pages, and page
        // 7 maps to 7 % 3 = 1, the second slide.
        return isInfiniteLoop ? Integer.MAX_VALUE : slideList.size();
    }

    /**
     * Maps a pager position to a list index. With the loop off, the position is already an index.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % slideList.size() : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SliderResult sliderResult = slideList.get(getPosition(position));
        Picasso.with(context).load(Uri.parse(WebServiceConstants.IMAGE_URL + sliderResult.getImage()))
                .error(R.mipmap.ic_launcher).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view.
        return view == object;
    }
}
