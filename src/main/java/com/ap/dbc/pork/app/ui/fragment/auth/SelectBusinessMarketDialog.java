/*
 * Hosts SelectBusinessMarketView in a titleless bottom-anchored dialog. The dialog registers
 * itself as the view's listener, closes on the view's close request, and passes a completed
 * province, city and market choice on to the host activity before dismissing. The activity becomes
 * the receiver in onAttach only if it implements the view's listener interface.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BusinessMarketBean;
import com.ap.dbc61.common.utils.Utils;

public class SelectBusinessMarketDialog extends DialogFragment implements SelectBusinessMarketView.OnBusinessMarketSelectedListener {
    private SelectBusinessMarketView.OnBusinessMarketSelectedListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface gets no callback; picking a market still
        // closes the dialog.
        if (context instanceof SelectBusinessMarketView.OnBusinessMarketSelectedListener) {
            mListener = (SelectBusinessMarketView.OnBusinessMarketSelectedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature must be called before the window's content is installed, which has not
        // happened yet when onCreateView runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.dialog_select_business_market, container, false);
        SelectBusinessMarketView businessMarketView = new SelectBusinessMarketView(getContext());
        // The view reports close and selection back to this dialog, which decides whether to
        // forward and when to dismiss.
        businessMarketView.setOnBusinessMarketSelectedListener(this);
        rootView.addView(businessMarketView.getRootView());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the live window attributes after the dialog exists: anchored at the bottom, full
        // screen width, two thirds of the screen height (for example 1920 px tall gives 1920 * 2 /
        // 3 = 1280 px), with a custom window animation.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = Utils.getScreenWidth();
        params.height = Utils.getScreenHeight() * 2 / 3;
        params.windowAnimations = R.style.style_market_dialog_anim;
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    @Override
    public void onBusinessMarketSelected(BusinessMarketBean.ProvinceData provinceData, BusinessMarketBean.ProvinceData.CityData cityData, BusinessMarketBean.ProvinceData.CityData.MarketData marketData) {
        // The host is told first, then the dialog is dismissed in every case.
        if (mListener != null) {
            mListener.onBusinessMarketSelected(provinceData, cityData, marketData);
        }
        dismiss();
    }
}
