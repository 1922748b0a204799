/*
 * Static helpers for screens: toasts, the request timestamp, connectivity, version name, pixel
 * conversion and screen metrics, input checks, price text, fragment changes, tab indicator sizing
 * and a permission dialog. The methods don't depend on each other, except that getTimesTamp reads
 * UserMsgStore and falls back on the clock, and setIndicator turns its dip values into pixels with
 * dip2px.
 */
package com.ap.dbc61.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ap.dbc61.common.preferences.UserMsgStore;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The token of a request: the last timestamp the server sent, or the device's time in
     * milliseconds before the first answer.
     */
    public static String getTimesTamp(Context context) {
        // A null or empty stored value counts as none, so the device clock is used.
        String timestamp = UserMsgStore.getTimestamp(context);
        return StringUtils.isEmpty(timestamp) ? String.valueOf(System.currentTimeMillis()) : timestamp;
    }

    public static boolean isNetWorkConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * plain: the version name as sent to the server; otherwise as shown to the user, "V1.2.1".
     */
    public static String getVersionName(Context context, boolean plain) {
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails the name is empty, so the display form is just "V".
            name = "";
        }
        return plain ? name : "V" + name;
    }

    public static int dpToPx(int dp) {
        // Uses the system's display density rather than a context's; 10 dp at density 2.75 gives
        // 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // Read from the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // The height comes from the platform's own dimen resource; an id of 0 means it was not
        // found, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTabletDevice(Context context) {
        // The masked size values rise with screen size, so both the large and xlarge classes count
        // as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The server keeps one size of each picture, so the thumbnail is the picture itself.
     */
    public static String getSmallSizeUrl(String url) {
        return url;
    }

    public static boolean isChineseFormatStr(String str) {
        // matches needs the whole string to match, hence ".*" on both sides: true when at least
        // one character lies in the given range; null gives false.
        return str != null && str.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean isEnglishAndNumber(String str) {
        // One or more ASCII letters or digits and nothing else, so "" and null both give false.
        return str != null && str.matches("[A-Za-z0-9]+");
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String showPrice(double price) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * Puts the fragment into the container, replacing what was there.
     */
    public static void changeFragment(int containerId, FragmentActivity activity, Fragment fragment) {
        // commitAllowingStateLoss also runs after the activity has saved its state, but then the
        // change may be lost when the activity is restored.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Adds the first fragment of a container.
     */
    public static void initFragment(int containerId, FragmentActivity activity, Fragment fragment) {
        // add puts the fragment on top of whatever the container already holds, so a second call
        // for the same container shows two fragments.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /**
     * Narrows each tab so that its indicator leaves leftDip and rightDip free at the sides, or
     * less, in the same proportion, where the tab's title needs the room.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // The first child of a TabLayout is taken as the strip of tab views; anything else leaves
        // the tabs unchanged.
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = dip2px(context, leftDip);
        int right = dip2px(context, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams old = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            // The room the tab holds now: its width plus its old margins.
            int slot = tab.getWidth() + old.leftMargin + old.rightMargin;
            // An unspecified width lets the tab report the width its content wants.
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(tab.getHeight(), View.MeasureSpec.EXACTLY));
            int free = Math.max(0, slot - tab.getMeasuredWidth());
            // Example: left and right 16 px, slot 200, wanted 180 gives free 20 and share 20/32 =
            // 0.625, so both margins become 10; with 32 or more free, share is 1.
            float share = left + right <= free ? 1 : free / (float) (left + right);
            // Width 0 with weight 1 lets the strip split its width equally among the tabs, margins
            // taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = (int) (left * share);
            params.rightMargin = (int) (right * share);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    /**
     * Tells the user a permission is missing and offers the app's settings page.
     */
    public static void showMissingPermissionDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system page for this app, where the user can grant the
                        // permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
