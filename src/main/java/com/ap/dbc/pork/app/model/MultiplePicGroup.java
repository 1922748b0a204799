/*
 * Carries a set of full-size picture urls with matching thumbnails, a count and the position to
 * open first. It is Serializable, so the whole group can travel as one intent extra.
 * currentPosition indexes urls, so it should lie in 0..count-1.
 */
package com.ap.dbc.pork.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览数据，count应等于urls的个数
 */
public class MultiplePicGroup implements Serializable {

    private ArrayList<String> urls;
    private ArrayList<String> thumbUrls;
    private int count;
    private int currentPosition;

    /**
     * Returns the list itself, so any change made through it alters this group.
     */
    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public void setThumbUrls(ArrayList<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
