package com.ap.dbc61.common.model;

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
     * Two images are equal when their paths match, ignoring case. A non-Image argument prints the
     * ClassCastException and falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Image other = (Image) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
