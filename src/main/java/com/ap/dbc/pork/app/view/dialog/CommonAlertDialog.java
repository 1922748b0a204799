/*
 * Builds a general alert dialog from one inflated layout that holds an icon, a big title, a
 * message, an optional amount input, an optional price-detail block, two text buttons and a close
 * icon. Views are looked up only in onCreate, which Android runs on the first show(), so every
 * setter and show method here must be called after show(). Button taps reach the
 * PickDialogListener given at construction, while the close icon and outside touches only dismiss.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.utils.Utils;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PickDialogListener pickDialogListener;

    private TextView cancleTextView, okTextView;
    private TextView titleTextview, bigTitleTextView;
    private ImageView iv_dialog_icon;
    private ImageView iv_delete;
    private LinearLayout ll_shop_record_detail_dialog;
    private TextView dialog_can_you_operate_zhang_ping_tip;

    private View layout_input; //布局
    private TextView tv_price_unit;//价格单位
    private EditText et_content;//编辑金额

    public CommonAlertDialog(Context context, PickDialogListener pickDialogListener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.pickDialogListener = pickDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent; the view becomes the whole content through setContentView
        // at the end, after every listener is attached.
        View view = inflater.inflate(R.layout.blend_dialog_preview_layout, null);
        iv_dialog_icon = (ImageView) view.findViewById(R.id.iv_dialog_icon);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        bigTitleTextView = (TextView) view.findViewById(R.id.dialogTitleText);
        titleTextview = (TextView) view.findViewById(R.id.dialogText);
        cancleTextView = (TextView) view.findViewById(R.id.dialogLeftBtn);
        layout_input = view.findViewById(R.id.layout_input);
        tv_price_unit = (TextView) view.findViewById(R.id.tv_price_unit);
        et_content = (EditText) view.findViewById(R.id.et_content);
        ll_shop_record_detail_dialog = (LinearLayout) view.findViewById(R.id.ll_shop_record_detail_dialog);
        dialog_can_you_operate_zhang_ping_tip = (TextView) view.findViewById(R.id.dialog_can_you_operate_zhang_ping_tip);
        cancleTextView.setOnClickListener(this);
        okTextView = (TextView) view.findViewById(R.id.dialogRightBtn);
        okTextView.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        // Tapping outside cancels the dialog without reaching either listener method.
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    public void setMessage(CharSequence msg) {
        titleTextview.setText(msg);
    }

    /**
     * Sets the same text as setMessage and also centers it inside the message view.
     */
    public void setMiddleMessage(CharSequence msg) {
        titleTextview.setText(msg);
        titleTextview.setGravity(Gravity.CENTER);
    }


    /**
     * Shows the big title and makes it visible, whatever visibility the layout gives it.
     */
    public void setTitleMessage(String title) {
        bigTitleTextView.setText(title);
        bigTitleTextView.setVisibility(View.VISIBLE);
    }


    public void setBackgroundMessage() {
        iv_dialog_icon.setBackgroundResource(R.mipmap.dialog_tip_update);
    }

    /**
     * Reveals the input row and sets the unit label beside the amount field; callers read the
     * typed value through getInputEditext.
     */
    public void showLayoutInput(String unit) {
        layout_input.setVisibility(View.VISIBLE);
        tv_price_unit.setText(unit);
    }

    public void showLayoutInput() {
        layout_input.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the close icon; false uses GONE, so the icon also gives up its space.
     */
    public void showDeleteImg(boolean isShow) {
        if (isShow) {
            iv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the record-detail block and fills its tip from a string resource with the price
     * formatted by Utils.showPrice.
     */
    public void showShopRecordDetailPrice(double price) {
        ll_shop_record_detail_dialog.setVisibility(View.VISIBLE);
        dialog_can_you_operate_zhang_ping_tip.setText(context.getString(R.string.can_you_operate_zhang_ping_tip, Utils.showPrice(price)));
    }

    public EditText getInputEditext() {
        return et_content;
    }


    public void setRightButtonMsg(CharSequence msg) {
        okTextView.setText(msg);
    }

    public void setLeftButtonMsg(CharSequence msg) {
        cancleTextView.setText(msg);
    }


    public void setLeftButtonTextColor(int color) {
        cancleTextView.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        okTextView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right button calls onRightBtnClick before dismissing, while the left button
            // dismisses first and then calls onLeftBtnClick; either way the dialog is closed once
            // the callback returns.
            case R.id.dialogRightBtn:
                pickDialogListener.onRightBtnClick();
                dismiss();
                break;
            case R.id.dialogLeftBtn:
                dismiss();
                pickDialogListener.onLeftBtnClick();
                break;
            // The close icon only dismisses; neither listener method is called.
            case R.id.iv_delete://输入金额弹窗叉号
                dismiss();
                break;
        }
    }

    /**
     * Callback pair for the two buttons; onClick dismisses the dialog itself, so implementations
     * need not do so.
     */
    public interface PickDialogListener {
        public void onRightBtnClick();

        public void onLeftBtnClick();
    }

}
