/*
 * Plain holder of one notification. It has the same shape as DarshanResult, with notification_
 * names for the id and type: seven private fields, each with a setter, and getters for all but
 * title_english. Values are stored as given, with no checks.
 */
package com.selrelia.model;

import java.io.Serializable;

/**
 * A notification as the server sends it (get_notification_list, push messages). Serializable, as
 * it travels in intents under the key "NotificationResult".
 */
public class NotificationResult implements Serializable {

    private int notification_id;
    /**
     * An int code whose meaning is not defined here; callers compare it themselves.
     */
    private int notification_type;
    private String title;
    /**
     * Write-only through this class, since no getter returns it.
     */
    private String title_english;
    private String description;
    /**
     * The raw string as received, used as given when the image is shown.
     */
    private String photo;
    /**
     * Text rather than a date, so comparing or formatting it is done by callers.
     */
    private String date_time;

    public int getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(int notification_id) {
        this.notification_id = notification_id;
    }

    public int getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(int notification_type) {
        this.notification_type = notification_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
