/*
 * Holds three int codes, 16 to 18, for login, continue and confirm results.
 */
package com.ap.dbc.pork.app.constants;

public class Constants {

    public static final int ACTIVITY_LOGIN_RESULT = 16; //登录
    public static final int ACTIVITY_CONTINUE_RESULT = 17; //继续
    public static final int ACTIVITY_CONFIRMATION_RESULT = 18; //确定
}
