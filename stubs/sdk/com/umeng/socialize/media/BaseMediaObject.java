/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the share service no reachable
 * registry serves. Here: what every shared item carries (title, description, thumbnail).
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String mText;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject() {
    }

    protected BaseMediaObject(String text) {
        this.mText = text;
    }

    public String toUrl() {
        return mText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
