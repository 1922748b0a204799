package com.ap.dbc.pork.app.sunmi;

/**
 * One printed table row: the column texts, their relative width weights and their alignment
 * (0 left, 1 centre, 2 right). The three arrays of a row have the same length.
 */
public class TableItem {
    private String[] text;
    private int[] width;
    private int[] align;

    public String[] getText() {
        return text;
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public int[] getWidth() {
        return width;
    }

    public void setWidth(int[] width) {
        this.width = width;
    }

    public int[] getAlign() {
        return align;
    }

    public void setAlign(int[] align) {
        this.align = align;
    }
}
