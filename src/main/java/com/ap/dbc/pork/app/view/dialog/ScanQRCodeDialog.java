/*
 * Shows a centered modal dialog holding a QR code made from the logged-in user's mobile number and
 * a caller-supplied string, along with the user's name and a caller-supplied number as text. The
 * four-argument constructor inflates the layout, sizes the window, binds the views in initView and
 * then renders the code with mode 1. Every dismissal calls the listener's left-button callback
 * first, and only that constructor sets the listener.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.view.zxing.decode.EncodingHandler;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.utils.ScreenUtil;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.zxing.WriterException;

public class ScanQRCodeDialog extends Dialog {
    private LinearLayout iv_scan_qr_code_show_close;
    private View layout;
    private LayoutInflater inflater;
    private PickDialogListener pickDialogListener;
    private TextView tv_scan_qr_code_show_name;
    private TextView tv_scan_qr_code_show_ino;
    private ImageView scan_qr_code_show_imageview;
    private Context mContext;
    private String qrStr;

    public ScanQRCodeDialog(Context context, String str, String num, final PickDialogListener pickDialogListener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        // The content is the mobile value, a comma, then str, so mobile "123" and str "A1" give
        // "123,A1".
        qrStr = LoginInfo.getInstance(mContext).mobile + "," + str;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.scan_qr_code_show, null);
        setContentView(layout);
        getWindow().setWindowAnimations(R.style.path_dialog_anim);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus 84 dp in pixels, leaving room on both sides. On a
        // 1080 px screen where 84 dp is 252 px, the dialog is 828 px wide.
        lp.width = ScreenUtil.getInstance(context).getScreenWidth() - Utils.dip2px(mContext, 84);
        window.setAttributes(lp);
        this.pickDialogListener = pickDialogListener;
        initView(layout, num);
        // This must run after initView, because it draws into the image view that initView looks
        // up. Mode 1 skips the empty check, since qrStr always contains at least the comma.
        createQR_Code(1);
    }

    private void initView(View layout, String num) {
        scan_qr_code_show_imageview = (ImageView) layout.findViewById(R.id.iv_scan_qr_code_show_codeimageview);
        // The view is cast to MyTextView but stored as a TextView, so the layout must declare it
        // as MyTextView or the cast throws.
        tv_scan_qr_code_show_name = (MyTextView) layout.findViewById(R.id.tv_scan_qr_code_show_name);
        tv_scan_qr_code_show_name.setText(LoginInfo.getInstance(mContext).name);
        tv_scan_qr_code_show_ino = (MyTextView) layout.findViewById(R.id.tv_scan_qr_code_show_ino);
        // Concatenating with "" turns a null num into the text "null" rather than passing null.
        tv_scan_qr_code_show_ino.setText("" + num);
        iv_scan_qr_code_show_close = (LinearLayout) layout.findViewById(R.id.iv_scan_qr_code_show_close);
        iv_scan_qr_code_show_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ScanQRCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ScanQRCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    public void dismiss() {
        // The callback runs before the dialog closes, whether the close row or another path
        // triggers dismissal.
        pickDialogListener.onLeftBtnClick();
        super.dismiss();
    }

    public interface PickDialogListener {
        void onRightBtnClick();

        void onLeftBtnClick();
    }

    // Mode 0 checks for empty content first, mode 1 encodes directly, any other value shows an error toast.
    public void createQR_Code(int mode) {
        Bitmap qrCodeBitmap;
        if (mode == 0) {
            try {
                String contentString = qrStr;
                if (!contentString.equals("")) {
                    // A WriterException only prints the stack trace, so the image view keeps
                    // whatever it showed before.
                    qrCodeBitmap = EncodingHandler.createQRCode(contentString, 600);
                    scan_qr_code_show_imageview.setImageBitmap(qrCodeBitmap);
                } else {
                    Utils.showToast(mContext, "Text can not be empty");
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else if (mode == 1) {
            try {
                qrCodeBitmap = EncodingHandler.createQRCode(qrStr, 600);
                scan_qr_code_show_imageview.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(mContext, "生成失败,请检查网络");
        }
    }

}
