/*
 * Binds the six views NotificationDetailActivity uses. bind finds each required view by resource
 * ID and casts it to its field's type, in the order the fields are declared. unbind sets the same
 * six fields to null so the activity stops holding the views.
 */
package com.selrelia.notification;

import android.view.View;

import butterknife.ButterKnife;

import com.selrelia.R;

public class NotificationDetailActivity$$ViewBinder<T extends com.selrelia.notification.NotificationDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup. findRequiredView fails when a view is missing, and
        // the quoted field name identifies which one.
        View view;
        view = finder.findRequiredView(source, R.id.iv_notification_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_notification_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_notification_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_notification_detail, "field 'tvDetail'");
        target.tvDetail = finder.castView(view, R.id.tv_notification_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.tv_notification_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_notification_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_textnotification_share, "field 'tvNotificationShare'");
        target.tvNotificationShare = finder.castView(view, R.id.tv_textnotification_share, "field 'tvNotificationShare'");
        view = finder.findRequiredView(source, R.id.adsLayout, "field 'adsLayout'");
        target.adsLayout = finder.castView(view, R.id.adsLayout, "field 'adsLayout'");
    }

    /**
     * Clears exactly the fields bind set; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.ivImage = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.tvDate = null;
        target.tvNotificationShare = null;
        target.adsLayout = null;
    }
}
