/*
 * Plain holder of one breaking-news item. It has six private fields, each with a setter. Getters
 * exist only for title, description and the two colours.
 */
package com.selrelia.model;

import java.io.Serializable;

/**
 * The "breaking_news" object of the get_slides response. Serializable, as it travels to
 * AddBreakingNews in an intent.
 */
public class BreakingNewsResult implements Serializable {

    /**
     * The id and thought can be set, but this class offers no way to read them back.
     */
    private int breaking_news_id;
    private String thought;
    private String title;
    private String description;
    /**
     * Both colours are kept as text exactly as given; nothing here checks or parses them, so any
     * conversion happens where they are read.
     */
    private String primarycolor;
    private String secondarycolor;

    public void setBreaking_news_id(int breaking_news_id) {
        this.breaking_news_id = breaking_news_id;
    }

    public void setThought(String thought) {
        this.thought = thought;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrimarycolor() {
        return primarycolor;
    }

    public void setPrimarycolor(String primarycolor) {
        this.primarycolor = primarycolor;
    }

    public String getSecondarycolor() {
        return secondarycolor;
    }

    public void setSecondarycolor(String secondarycolor) {
        this.secondarycolor = secondarycolor;
    }
}
