/*
 * Plain holder of one darshan entry. It has seven private fields, each with a setter, and getters
 * for all of them but title_english. No field is checked or converted.
 */
package com.selrelia.model;

import java.io.Serializable;

/**
 * A darshan entry as get_darshan_list sends it. Serializable, as it travels in intents under the
 * key "DarshanResult".
 */
public class DarshanResult implements Serializable {

    private int darshan_id;
    /**
     * An int code; the values it may take are not defined in this class.
     */
    private int darshan_type;
    private String title;
    /**
     * Can be set, but no getter exposes it, so callers read only title.
     */
    private String title_english;
    private String description;
    /**
     * Stored as the raw string given; whether it is a name or a full address is up to the code
     * that loads it.
     */
    private String photo;
    /**
     * Kept as text, not a date, so any sorting or formatting is left to callers.
     */
    private String date_time;

    public int getDarshan_id() {
        return darshan_id;
    }

    public void setDarshan_id(int darshan_id) {
        this.darshan_id = darshan_id;
    }

    public int getDarshan_type() {
        return darshan_type;
    }

    public void setDarshan_type(int darshan_type) {
        this.darshan_type = darshan_type;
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
