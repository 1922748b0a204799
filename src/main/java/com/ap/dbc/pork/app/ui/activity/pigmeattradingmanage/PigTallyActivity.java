/*
 * Hosts a tally-tag history list fragment, created with the argument "1", and lets the user filter
 * it by day. The title's query button opens a year-month-day TimeSelector that runs from 1971 up
 * to the current moment. handle() receives the chosen time, remembers it in requestTime and
 * forwards it to the fragment through requestTimeSelect, and the next picker opens on that
 * remembered day.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.PigTallyTagHistoryFragment;
import com.ap.dbc.pork.app.view.timeview.TimeSelector;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PigTallyActivity extends CommonBaseActivity implements TimeSelector.ResultHandler {


    private MyTextView right_title;

    private MyTextView commond_title;

    private ImageView title_left_iv;

    private PigTallyTagHistoryFragment pigTallyTagHistoryFragment;

    private TimeSelector timeSelector;
    private String currentTime;
    /**
     * The pattern ends with a space, and the " 00:00 " suffix added to requestTime ends with one
     * too, so both initial-time strings passed to TimeSelector have the same shape.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
    private String requestTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_tally);
        initView();
    }

    @Override
    public void initView() {
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));

        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.pig_tally_detail_history);

        right_title = (MyTextView) findViewById(R.id.title_right_tv);
        right_title.setText("查询");
        right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                currentTime = formatter.format(date);
                String tempTime;
                // Before any pick, the picker opens on the current time. After a pick, midnight is
                // appended to the remembered value, on the assumption that handle() delivered only
                // the day part.
                if(StringUtils.isEmpty(requestTime)){
                     tempTime = currentTime;
                }else {
                     tempTime = requestTime +" 00:00 ";
                }
                String mid = currentTime;
                // A new selector is built on every tap, so its upper bound is always the moment of
                // the tap, and the user cannot pick a future day.
                timeSelector = new TimeSelector(PigTallyActivity.this, PigTallyActivity.this, "1971-1-1 00:00", mid, tempTime);
                timeSelector.setIsLoop(true);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
            }
        });
        pigTallyTagHistoryFragment = PigTallyTagHistoryFragment.newInstance("1");
        Utils.initFragment(R.id.fragment_container, this, pigTallyTagHistoryFragment);
    }

    @Override
    public void handle(String time) {
        // Stored before forwarding, so the next picker opens on this day even though the fragment
        // handles the actual request.
        requestTime = time;
        if(pigTallyTagHistoryFragment != null){
            pigTallyTagHistoryFragment.requestTimeSelect(time);
        }
    }
}
