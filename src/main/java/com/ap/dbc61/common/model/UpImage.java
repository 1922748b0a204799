package com.ap.dbc61.common.model;

/**
 * The answer of a picture upload: the name the server stored the file under.
 */
public class UpImage extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
