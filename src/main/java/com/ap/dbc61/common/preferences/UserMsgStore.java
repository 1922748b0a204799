/*
 * Reads and writes single strings in the private "UserInfo" preferences file; getters return ""
 * when nothing is stored. The goods keys are kept per user by appending the user id, so user "42"
 * reads "goods_record_42".
 */
package com.ap.dbc61.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User values kept in the "UserInfo" preferences file.
 */
public class UserMsgStore {

    private static final String FILE = "UserInfo";
    private static final String JPUSH_RID_KEY = "user_jpush_rid";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String GOODS_RECORD_KEY = "goods_record_";
    private static final String GOODS_BREED_KEY = "goods_breed_";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getUserJpushRid(Context context) {
        return sp(context).getString(JPUSH_RID_KEY, "");
    }

    public static void saveUserJpushRid(Context context, String rid) {
        put(context, JPUSH_RID_KEY, rid);
    }

    /**
     * The server's timestamp, sent back as the token of the next request.
     */
    public static void setTimestamp(Context context, String timestamp) {
        put(context, TIMESTAMP_KEY, timestamp);
    }

    public static String getTimestamp(Context context) {
        return sp(context).getString(TIMESTAMP_KEY, "");
    }

    public static String getGoodsRecordJson(Context context, String userId) {
        // A value saved by saveGoodsRecordYearAndMonth with the same userId.
        return sp(context).getString(GOODS_RECORD_KEY + userId, "");
    }

    public static void saveGoodsRecordYearAndMonth(Context context, String userId, String json) {
        put(context, GOODS_RECORD_KEY + userId, json);
    }

    public static String getGoodsBreedIdJson(Context context, String userId) {
        return sp(context).getString(GOODS_BREED_KEY + userId, "");
    }

    public static void saveGoodsBreedIdJson(Context context, String userId, String json) {
        put(context, GOODS_BREED_KEY + userId, json);
    }
}
