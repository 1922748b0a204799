package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPushInterface of the JPush Android push SDK, which no package registry serves. It
 * keeps a registration id per install and the stopped flag, both in SharedPreferences; a run hands
 * it a custom message with deliver, and it sends the broadcast the push service would.
 */
public class JPushInterface {
    /**
     * The broadcast of a custom message, sent to the app's own package.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /**
     * The custom message's text (the app's messages are JSON).
     */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String PREFS_NAME = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_PUSH_STOPPED = "push_stopped";

    /**
     * Made on the first call and kept for the install, so it is never null or empty.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
        }
        return registrationId;
    }

    public static boolean isPushStopped(Context context) {
        return getPreferences(context).getBoolean(KEY_PUSH_STOPPED, false);
    }

    public static void stopPush(Context context) {
        getPreferences(context).edit().putBoolean(KEY_PUSH_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        getPreferences(context).edit().putBoolean(KEY_PUSH_STOPPED, false).commit();
    }

    /**
     * Delivers a custom message as the push service does: nothing while push is stopped.
     */
    public static void deliver(Context context, String message) {
        if (isPushStopped(context)) {
            return;
        }
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
