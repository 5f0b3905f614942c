/*
 * Holds one sound's id, title, path, display name and duration; only id and title have getters,
 * which the sound picker uses to list titles and store the chosen id.
 */
package com.prirovia.MROMLoveYourself.models;

/**
 * A notification sound of the media store; id 0 stands for the system default sound.
 */
public class NotificationSound {
    /**
     * Written to REMINDER_SOUND_ID when picked; the first launch stores 0.
     */
    private int id;
    private String title;
    private String path;
    private String displayname;
    private long duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
