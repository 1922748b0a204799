package com.ap.dbc61.common.model;

import com.ap.dbc61.common.utils.StringUtils;

public class Image {

    public String path;
    public String tradeCustomerId;
    public String name;
    public long time;
    public int flag;
    public int id;
    public int count;

    public Image() {
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public Image(String path, String tradeCustomerId, String name) {
        this.path = path;
        this.tradeCustomerId = tradeCustomerId;
        this.name = name;
    }

    /**
     * Two images are equal when their paths match, ignoring case. null never matches, and an image
     * with no path matches only itself. A non-Image argument prints the ClassCastException and
     * falls back to identity comparison. hashCode follows the same path rule.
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
