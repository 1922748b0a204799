/*
 * Shows one slaughterhouse's business details. onCreate reads the house id from the launching
 * intent and then calls initView. initView binds the title, the back button and nine text fields,
 * shows a progress dialog and calls initData. initData posts the id and fills the fields from the
 * first record of a successful reply. The dialog is hidden on both success and failure.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.SlaughterHouseBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 屠宰场经营信息
 */
public class SlaughterHouseInfoActivity extends CommonBaseActivity {

    private String porkHouseId;
    private TextView tv_code;
    private TextView tv_short_name;
    private TextView tv_long_name;
    private TextView tv_address_num;
    private TextView tv_address_name;
    private TextView tv_slaughter_house_retrospect_num;
    private TextView tv_pork_num;
    private TextView tv_retrospect_num;
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slaughter_house_info);

        // This must be read before initView, because initView starts the request that sends it; a
        // missing extra leaves null, which goes into the request map as the id.
        porkHouseId = getIntent().getStringExtra("PorkHouseId");

        initView();
    }

    @Override
    public void initView() {
        MyTextView titleMidTv = findViewById(R.id.title_mid_tv);
        titleMidTv.setText(R.string.slaughter_info);

        ImageView backIv = findViewById(R.id.title_left_iv);
        backIv.setOnClickListener(new BackListener(this));

        tv_code = findViewById(R.id.tv_code);
        tv_short_name = findViewById(R.id.tv_short_name);
        tv_long_name = findViewById(R.id.tv_long_name);
        tv_address_num = findViewById(R.id.tv_address_num);
        tv_address_name = findViewById(R.id.tv_address_name);
        tv_slaughter_house_retrospect_num = findViewById(R.id.tv_slaughter_house_retrospect_num);
        tv_pork_num = findViewById(R.id.tv_pork_num);
        tv_retrospect_num = findViewById(R.id.tv_retrospect_num);
        tv_remark = findViewById(R.id.tv_remark);

        // Both response callbacks in initData hide this dialog, so the request must be started
        // after it is shown.
        this.showProgressDialog(getString(R.string.diglog_plases_wait));
        initData();
    }

    private void initData(){
        Map<String, String> map = new HashMap<>();
        map.put("id", porkHouseId);

        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestGetMeatPackingPlantInfo,
                map, SlaughterHouseBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        SlaughterHouseBean bean = (SlaughterHouseBean) t;
                        // A code of 0 with a non-empty list counts as success, and only the first
                        // record is shown; any extra records are ignored.
                        if(bean.code == 0 && bean.getData() != null && !bean.getData().isEmpty()){
                            setData(bean.getData().get(0));
                        }else{
                            // A non-zero code or an empty or null data list shows the server's
                            // descs text instead, and the fields keep their layout defaults.
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                    }
                });
    }

    private void setData(SlaughterHouseBean.DataBean dataBean){
        // Appending an empty string turns each value into text whatever its type, so a null value
        // shows as the word null.
        tv_code.setText(dataBean.getAddressid()+"");
        tv_short_name.setText(dataBean.getAddressname()+"");
        tv_long_name.setText(dataBean.getFullname()+"");
        tv_address_num.setText(dataBean.getCddm()+"");
        // Province, city and district names are joined with no separator.
        tv_address_name.setText(dataBean.getProvincename() + dataBean.getCityname() + dataBean.getDistrictname());
        tv_slaughter_house_retrospect_num.setText(dataBean.getNewcdid()+"");
        tv_pork_num.setText(dataBean.getFgrid()+"");
        // These two values are set without the string conversion used above, so they are passed to
        // setText as they are.
        tv_retrospect_num.setText(dataBean.getNewcddm());
        tv_remark.setText(dataBean.getRemarks());
    }
}
