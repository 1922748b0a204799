/*
 * Holds one report picture as a single string, so remote and local pictures share one field.
 */
package com.ap.dbc.pork.app.model;

/**
 * 报备图片：网络地址（http开头）或本地路径
 */
public class UpImage {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
