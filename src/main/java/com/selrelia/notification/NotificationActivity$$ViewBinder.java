/*
 * Connects the three views NotificationActivity uses to its fields. bind looks up each required
 * view by resource ID and casts it where the field type needs it. unbind sets the same three
 * fields back to null so the activity stops holding the views.
 */
package com.selrelia.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.selrelia.R;

public class NotificationActivity$$ViewBinder<T extends com.selrelia.notification.NotificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recView'");
        target.recView = finder.castView(view, R.id.recycler_view, "field 'recView'");
        // The add-notification view is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.add_notification, "field 'view'");
        target.view = view;
        view = finder.findRequiredView(source, R.id.adsLayout, "field 'adsLayout'");
        target.adsLayout = finder.castView(view, R.id.adsLayout, "field 'adsLayout'");
    }

    @Override
    public void unbind(T target) {
        target.recView = null;
        target.view = null;
        target.adsLayout = null;
    }
}
