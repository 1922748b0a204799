package com.ap.dbc61.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ap.dbc61.common.listener.DateWatcher;
import com.ap.dbc61.common.model.MessageModel;

/**
 * Base of the app's fragments: a handler whose messages reach handleMessage, and the host
 * screen's progress dialog.
 */
public abstract class CommonFragment extends Fragment implements DateWatcher {

    /**
     * Made with the fragment, so messages can be posted before onCreate (setUserVisibleHint).
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            CommonFragment.this.handleMessage(msg);
        }
    };

    /**
     * Subclasses call this themselves from onViewCreated.
     */
    protected abstract void initView(View view);

    protected void handleMessage(Message msg) {
    }

    @Override
    public void updateData(MessageModel messageModel) {
    }

    /**
     * Shown by the host screen; does nothing when the host is not a CommonBaseActivity.
     */
    public void showProgressDialog(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).showProgressDialog(message);
        }
    }

    public void hideProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).hideProgressDialog();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
