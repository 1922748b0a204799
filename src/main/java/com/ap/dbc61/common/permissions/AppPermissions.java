/*
 * Checks, requests and dispatches runtime permission results. The host must forward its own
 * onRequestPermissionsResult to the static method here and pass itself as receiver. That method
 * sorts the answers into granted and denied lists and calls the receiver's callbacks. It runs the
 * receiver's @AfterPermissionGranted methods only when every permission was granted.
 */
package com.ap.dbc61.common.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, request, and hand the answer to the callbacks and to the method
 * marked with @AfterPermissionGranted for that request code.
 */
public class AppPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Stops at the first permission not granted; an empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rationale is the text the system dialog stands for; the system shows its own.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // The answer arrives at the host's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Results pair by index: [CAMERA, STORAGE] with [GRANTED, DENIED] give granted [CAMERA]
        // and denied [STORAGE].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A receiver without PermissionCallbacks gets no callbacks, but its annotated methods can
        // still run.
        if (receiver instanceof PermissionCallbacks) {
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        // An empty result, or any single denial, runs no annotated method.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Method method : receiver.getClass().getMethods()) {
            AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
            // getMethods lists only public methods, inherited ones included. Each public one with
            // a matching code and no parameters runs.
            if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing method is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
