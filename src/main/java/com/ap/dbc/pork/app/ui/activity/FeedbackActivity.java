/*
 * Lets the user send a feedback text. initView wires the back button, the title and the submit
 * button. onClick trims the text, refuses it if empty, then shows a progress dialog and posts it
 * as the content parameter. The string success callback shows the server's descs message and
 * closes the screen only when code is 0. The failure callback just hides the dialog, so the text
 * stays in place for another try.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：填写内容后提交，成功后提示并关闭
 */
public class FeedbackActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * ConstantURL 中没有反馈接口
     */
    private static final String requestSaveFeedback = ConstantURL.getAbsoluteUrl() + "pub/saveFeedback";//意见反馈

    private EditText et_feedback_content;
    private Button bt_feedback_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    @Override
    public void initView() {
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        MyTextView commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.feedback_title);

        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        bt_feedback_submit = (Button) findViewById(R.id.bt_feedback_submit);
        bt_feedback_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_feedback_submit) {
            // Trimmed first, so input made only of spaces counts as empty and is refused with a
            // toast before any request is sent.
            String content = et_feedback_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.feedback_content_empty));
                return;
            }
            showProgressDialog(getString(R.string.diglog_plases_wait));
            Map<String, String> params = new HashMap<String, String>();
            params.put("content", content);
            // The response is parsed into BaseModel.class and arrives as t in the callbacks below;
            // true and "release" are passed to RequestNetWork as given.
            RequestNetWork.getInstance().requestPostService(this, true, "release", requestSaveFeedback, params, BaseModel.class, new IResponseHandler() {
                @Override
                public void onSuccess(int statusCode, int isCache, String content, Object t) {
                    hideProgressDialog();
                    BaseModel baseModel = (BaseModel) t;
                    showToast(baseModel.descs);
                    // 0 is the only code treated as success; any other code keeps the screen and
                    // the typed text after showing descs.
                    if (baseModel.code == 0) {
                        finish();
                    }
                }

                // Left empty; the dialog is hidden only by the string success callback and the
                // failure callback.
                @Override
                public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                }

                @Override
                public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                    // Hides the dialog without a toast, so a failed request shows the user no
                    // message here.
                    hideProgressDialog();
                }
            });
        }
    }
}
