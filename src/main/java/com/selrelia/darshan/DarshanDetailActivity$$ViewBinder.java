/*
 * Finds the detail screen's views by id in the given source through ButterKnife's Finder. It casts
 * each one to its field's type and stores it in the activity: the image, the title, detail and
 * date texts, the share text and the ad container. Binding fails if any id is missing. unbind
 * nulls the same six fields.
 */
package com.selrelia.darshan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrelia.R;

public class DarshanDetailActivity$$ViewBinder<T extends DarshanDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first looked up as required, then cast to its field's type. The id and field
   * description are passed so a failure can name the view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_darshan_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_darshan_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_darshan_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_darshan_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_darshan_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_darshan_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_darshan_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_darshan_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_textdarshan_share, "field 'tvDarshanShare'");
    target.tvDarshanShare = finder.castView(view, R.id.tv_textdarshan_share, "field 'tvDarshanShare'");
    view = finder.findRequiredView(source, R.id.adsLayout, "field 'adsLayout'");
    target.adsLayout = finder.castView(view, R.id.adsLayout, "field 'adsLayout'");
  }

  /**
   * Clears each reference set in bind so the activity's views are no longer held.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvDate = null;
    target.tvDarshanShare = null;
    target.adsLayout = null;
  }
}
