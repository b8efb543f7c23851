/*
 * Connects the six view fields of a HomeActivityFragment to views found by id in a source, and
 * clears them again on unbind. The fragment's onCreateView reaches bind through ButterKnife.bind,
 * so these fields are set before the fragment's later callbacks read them.
 */
package com.selrelia.home;

import android.view.View;

import butterknife.ButterKnife;

import com.selrelia.R;

public class HomeActivityFragment$$ViewBinder<T extends HomeActivityFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView. findRequiredView throws, naming the quoted
   * field, when the id is absent from source. castView casts the view to the field's declared
   * type. vAddBreakingNews is a plain View, so it takes the found view without a cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_breaking_news, "field 'tBreakingNews'");
    target.tBreakingNews = finder.castView(view, R.id.tv_breaking_news, "field 'tBreakingNews'");
    view = finder.findRequiredView(source, R.id.tv_breaking_news_desc, "field 'tBreakingNewsDesc'");
    target.tBreakingNewsDesc = finder.castView(view, R.id.tv_breaking_news_desc, "field 'tBreakingNewsDesc'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radiogroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.layout_slider, "field 'laySlider'");
    target.laySlider = finder.castView(view, R.id.layout_slider, "field 'laySlider'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.add_breaking_news, "field 'vAddBreakingNews'");
    target.vAddBreakingNews = view;
  }

  /**
   * Nulls every field that bind set, so the target keeps no reference to the old view hierarchy
   * once it is unbound.
   */
  @Override public void unbind(T target) {
    target.tBreakingNews = null;
    target.tBreakingNewsDesc = null;
    target.radioGroup = null;
    target.laySlider = null;
    target.mainLayout = null;
    target.vAddBreakingNews = null;
  }
}
