/*
 * Pairs an int status with an untyped payload; SHOW_FRAGMENT starts at -1.
 */
package com.ap.dbc61.common.model;

public class MessageModel {
    /**
     * An instance field, not a static constant, so each MessageModel carries its own copy,
     * starting at -1, and a caller can change it on one instance without touching the others.
     */
    public int SHOW_FRAGMENT = -1;
    public int status;
    public Object object;

}
