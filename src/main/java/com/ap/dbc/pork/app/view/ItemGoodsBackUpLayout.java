/*
 * One editable row of a goods report. setData shows a BreedModel's name, weight and piece count,
 * then writes the user's typing back into the same model object and hands that model to the
 * listener when the delete icon is tapped. The model is changed in place, so the owner reads qty
 * and num straight from it.
 */
package com.ap.dbc.pork.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BreedModel;
import com.ap.dbc61.common.utils.MathUtils;

/**
 * 报备单的一行品种：品种名、重量、片数和删除。输入的重量和片数写回BreedModel的qty和num。
 */
public class ItemGoodsBackUpLayout extends LinearLayout {

    private TextView tv_pork_name;
    private EditText tv_pork_weight;
    private EditText tv_pork_pieces;
    private ImageView iv_pork_delete;

    public ItemGoodsBackUpLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_goods_back_up, this, true);
        tv_pork_name = (TextView) findViewById(R.id.tv_pork_name);
        tv_pork_weight = (EditText) findViewById(R.id.tv_pork_weight);
        tv_pork_pieces = (EditText) findViewById(R.id.tv_pork_pieces);
        iv_pork_delete = (ImageView) findViewById(R.id.iv_pork_delete);
    }

    /**
     * Bind each row to one model once: every call adds watchers next to any added earlier.
     */
    public void setData(final BreedModel model, final ItemGoodsBackListenner listener) {
        tv_pork_name.setText(model.productname);
        // A value of zero or less leaves the field empty instead of showing 0.
        if (model.qty > 0) {
            tv_pork_weight.setText(MathUtils.numberFormat(model.qty, "0.##"));
        }
        if (model.num > 0) {
            tv_pork_pieces.setText(String.valueOf(model.num));
        }
        tv_pork_weight.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text and text that isn't a number, such as a lone ".", both store 0,
                    // so qty follows every edit.
                    model.qty = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    model.qty = 0;
                }
            }
        });
        tv_pork_pieces.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                model.num = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString());
            }
        });
        // Only reports the model; removing the row is left to the listener.
        iv_pork_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteItem(model);
            }
        });
    }

    /**
     * Empty before/on-change callbacks so the watchers above only implement afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public interface ItemGoodsBackListenner {
        void deleteItem(BreedModel model);
    }
}
