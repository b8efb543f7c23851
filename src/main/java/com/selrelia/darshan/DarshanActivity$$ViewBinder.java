/*
 * Finds the list screen's three views by id in the given source through ButterKnife's Finder and
 * stores them in the activity's fields. It fails if any view is missing. unbind nulls the same
 * three fields.
 */
package com.selrelia.darshan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selrelia.R;

public class DarshanActivity$$ViewBinder<T extends DarshanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recView'");
    target.recView = finder.castView(view, R.id.recycler_view, "field 'recView'");
    // The add button is kept as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.add_darshan, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.adsLayout, "field 'adsLayout'");
    target.adsLayout = finder.castView(view, R.id.adsLayout, "field 'adsLayout'");
  }

  @Override public void unbind(T target) {
    target.recView = null;
    target.view = null;
    target.adsLayout = null;
  }
}
