package com.ap.dbc61.common.model;

import java.io.Serializable;

/**
 * Base response model shared by the API models.
 */

public class BaseModel implements Serializable {
    /**
     * code  : 1
     * sessionid : sdfsdfs
     * timestamp : 1231231231
     * descs : 提示
     */

    public int code;
    /**
     * Every subclass, User included, inherits these four response envelope fields.
     */
    public String sessionid;
    public String timestamp;
    public String descs;
}
