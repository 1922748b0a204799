/*
 * Base activity for screens. A main-thread Handler forwards messages to the overridable
 * handleMessage, and one progress dialog is created lazily and reused. Each screen is registered
 * with SystemUpdateAllResultManager from onResume to onPause, so push callbacks reach it only
 * while it is in the foreground. onDestroy hides the dialog and drops queued handler messages
 * before the activity goes away.
 */
package com.ap.dbc61.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ap.dbc61.common.listener.DateWatcher;
import com.ap.dbc61.common.listener.ObserverDateNotListeners;
import com.ap.dbc61.common.manager.SystemUpdateAllResultManager;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.model.MessageModel;
import com.ap.dbc61.common.permissions.AppPermissions;
import com.ap.dbc61.common.view.diglog.CustomProgressDialog;

/**
 * Base of every screen: a handler whose messages reach handleMessage, the progress dialog, toasts,
 * and the push listener registration while the screen is shown.
 */
public abstract class CommonBaseActivity extends FragmentActivity implements ObserverDateNotListeners, DateWatcher {

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CommonBaseActivity.this.handleMessage(msg);
        }
    };

    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this themselves after setContentView.
     */
    public abstract void initView();

    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUpdateAllResultManager.getSystemManager().registerServiceCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SystemUpdateAllResultManager.getSystemManager().unregisterServiceCallback(this);
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        // A null token removes every pending message and runnable, so nothing queued reaches the
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showProgressDialog(String message) {
        // A finishing activity gets no dialog, since it no longer has a window to attach one to.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        // The single dialog is reused: a second call while it shows only replaces the message.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message, int gravity) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Zero offsets place the toast exactly at the gravity, e.g. Gravity.CENTER puts it
        // mid-screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * A push message for the shown screen; subclasses that care override it.
     */
    @Override
    public void getNotListeners(DbcMessage message) {
    }

    @Override
    public void updateData(MessageModel model) {
    }

    public boolean isPigSelectPig() {
        return false;
    }

    /**
     * Hands the answer to AppPermissions for screens that take its callbacks; a screen that
     * overrides this itself (the home screen) hands it on there, so it isn't handed twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only screens implementing AppPermissions.PermissionCallbacks receive the forwarded
        // result.
        if (this instanceof AppPermissions.PermissionCallbacks && !overridesPermissionResult()) {
            AppPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    private boolean overridesPermissionResult() {
        try {
            // getDeclaredMethod looks only at methods declared by the runtime class itself,
            // private ones included, and throws NoSuchMethodException when that class has none
            // with this signature.
            return getClass().getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class) != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
