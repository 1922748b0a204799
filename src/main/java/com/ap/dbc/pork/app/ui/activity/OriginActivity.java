/*
 * Shows the images of an origin or quarantine certificate as a list and opens a swipeable
 * full-screen viewer on tap. onCreate splits the comma-separated "fileName" extra into
 * originPhotos before initView runs, because the adapter is built directly on that list. The
 * "Reporttype" extra only picks the title. A tap builds a MultiplePicGroup from the same list and
 * hands it to ShowMultiplePicturesAct.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.MultiplePicGroup;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;

/**
 * Describe:产地证
 */

public class OriginActivity extends CommonBaseActivity {

    private MyTextView midTitle;
    /**
     * Thumbnail URLs for the viewer; rebuilt from originPhotos on every tap.
     */
    private ArrayList<String> thumbUrls;
    private ListView rlv_goods_record_origin_list;
    private CommonAdapter<String> commonAdapter;
    /**
     * Backing list of the adapter; each entry is one image URL taken from the "fileName" extra.
     */
    private ArrayList<String> originPhotos = new ArrayList<>();
    private ImageView title_left_iv;
    /**
     * Read from the "Reporttype" extra with default 0; any value other than 1 shows the
     * origin-certificate title.
     */
    private int reporttype;//1：检疫证明
    private String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin);
        fileName = getIntent().getStringExtra("fileName");
        reporttype = getIntent().getIntExtra("Reporttype", 0);
        if (!StringUtils.isEmpty(fileName)) {
            String[] origiTemp = fileName.split(",");
            if (origiTemp != null && origiTemp.length > 0) {
                for (int i = 0; i < origiTemp.length; i++) {
                    String fileTemp = origiTemp[i];
                    originPhotos.add(fileTemp);
                }
            }
        }
        initView();
    }

    @Override
    public void initView() {
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        midTitle = (MyTextView) findViewById(R.id.title_mid_tv);
        if (reporttype == 1) {
            midTitle.setText(getString(R.string.pork_phytosanitary_certificate));//猪肉-检疫证明
        } else {
            midTitle.setText(getString(R.string.goods_records_base_address_certify));//猪肉-产地证
        }
        rlv_goods_record_origin_list = (ListView) findViewById(R.id.rlv_goods_record_origin_list);
        rlv_goods_record_origin_list.setHeaderDividersEnabled(false);


        // The adapter keeps a reference to originPhotos, so the list must be filled before this
        // point, as onCreate does.
        rlv_goods_record_origin_list.setAdapter(commonAdapter = new CommonAdapter<String>(OriginActivity.this,
                R.layout.back_up_origin_item, originPhotos) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, final String item) {
                holder.setCustomImageView(R.id.cim_origin_photo, item, R.mipmap.wait_loding_img);
                // The row index is copied into a final variable so the click listener can pass it
                // as the viewer's starting page.
                final Integer tempPosition = position;
                holder.setOnClickListener(R.id.ll_origin_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only entries starting with "http" open the viewer; other rows show the
                        // placeholder image and ignore taps.
                        if (!StringUtils.isEmpty(item) && item.startsWith("http")) {
                            toShowBigPic(tempPosition);
                        }
                    }
                });
            }
        });

    }

    //图片浏览
    private void toShowBigPic(int position) {
        // Every photo is passed, not just the tapped one; position picks the first page, so
        // tapping the second of three rows opens page 1 of 3.
        MultiplePicGroup model = new MultiplePicGroup();
        model.setUrls(originPhotos);
        thumbUrls = new ArrayList<>();
        for (String url : originPhotos) {
            thumbUrls.add(Utils.getSmallSizeUrl(url));
        }
        model.setThumbUrls(thumbUrls);
        model.setCurrentPosition(position);
        // Count equals the size of the URL list, which the viewer relies on when it reads URLs by
        // index.
        model.setCount(originPhotos.size());
        Intent intent = new Intent();
        intent.setClass(OriginActivity.this,
                ShowMultiplePicturesAct.class);
        intent.putExtra(
                ShowMultiplePicturesAct.EXTRA_MULTI_PIC, model);
        startActivity(intent);
    }
}
