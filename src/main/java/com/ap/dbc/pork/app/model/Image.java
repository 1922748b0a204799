package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.utils.StringUtils;

public class Image {
    public Image() {
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public Image(String path, String id, String name) {
        this.path = path;
        this.tradeCustomerId = id;
        this.name = name;
    }

    public int flag;
    public String path;
    public String name;
    public long time;
    public int count;
    public int id;
    public String tradeCustomerId;
    public boolean isShowLayout;

    /**
     * Two Images are equal when their paths match, ignoring case. null never matches, and an Image
     * with no path matches only itself. A non-Image argument fails the cast and falls back to
     * identity comparison. hashCode follows the same path rule.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return other != null && (this.path != null ? this.path.equalsIgnoreCase(other.path) : this == other);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path != null ? StringUtils.hashIgnoreCase(path) : super.hashCode();
    }
}
