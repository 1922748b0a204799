/*
 * Stores one boolean under SHOW_WELCOME_PAGE_KEY in the private "UserInfo" preferences file. The
 * static writer and reader share the same file name and key.
 */
package com.ap.dbc61.login.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.dbc61.common.preferences.UserMsgStore;

/**
 * 系统参数存储
 */
public class SystemStore extends UserMsgStore {

    public static final String SHOW_WELCOME_PAGE_KEY="show_welcome_page_key";//是否显示引导页
    public static void saveShowLoginState(Context context, boolean isShowWelcome) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SHOW_WELCOME_PAGE_KEY,isShowWelcome);
        // apply() writes to disk asynchronously, so this returns before the write finishes.
        editor.apply();
    }

    public static boolean getShowLoginState(Context context){
      // Returns true until a value has been saved.
      return  context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getBoolean(SHOW_WELCOME_PAGE_KEY,true);

    }
}
