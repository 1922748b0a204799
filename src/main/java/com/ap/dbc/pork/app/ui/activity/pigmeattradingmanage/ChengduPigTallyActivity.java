/*
 * Shows two tabs in a ViewPager, a date tag page at index 0 and a history page at index 1, under a
 * title bar with a back button and a right-hand button. The right-hand button is visible only
 * while page 1 is selected, and it opens a year-month-day TimeSelector. The activity is that
 * selector's result handler, so a pick arrives in handle. handle stores the pick in requestTime
 * and passes it to the history fragment. The next time the picker opens, it starts from that
 * stored value.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.PigTallyTagDateFragment;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.PigTallyTagHistoryFragment;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.PorkTradeOrderFragment;
import com.ap.dbc.pork.app.view.timeview.TimeSelector;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonTabAdapter;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChengduPigTallyActivity extends CommonBaseActivity implements TimeSelector.ResultHandler{

    private List<Fragment> listFragment;
    private List<String> listTitle;
    private CommonTabAdapter commonTabAdapter;
    private TabLayout tab_title;
    private ViewPager vpFragmentPager;

    private PorkTradeOrderFragment orderSellerFragment;
    private PigTallyTagDateFragment pigTallyTagDateFragment;
    private PigTallyTagHistoryFragment pigTallyTagHistoryFragment;
    private ImageView title_left_iv;
    private MyTextView commond_title;
    private MyTextView right_title;
    /**
     * The pattern ends with a space, and the preselected string built in onClick is padded to the
     * same shape.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
    private TimeSelector timeSelector;
    /**
     * Set again on every click of the right-hand button, so it always holds the minute the picker
     * was last opened.
     */
    private String currentTimeStr;
    /**
     * Null until handle first runs; it then keeps the last picked value and preselects it in the
     * picker.
     */
    private String requestTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_chengdu_tally);

        initView();

    }

    @Override
    public void initView() {
        ImageView back = findViewById(R.id.title_left_iv);
        back.setOnClickListener(new BackListener(this));
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.pig_meat_index_item_piggy_bank);
        right_title = (MyTextView) findViewById(R.id.title_right_tv);
        right_title.setText("查询");
        // Hidden at start because the pager opens on page 0, and onPageSelected shows it only for
        // page 1.
        right_title.setVisibility(View.GONE);
        right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read fresh on each click, so currentTimeStr is the present minute each time it
                // is passed to a new selector.
                long time = System.currentTimeMillis();
                Date date = new Date(time);
                currentTimeStr = formatter.format(date);

                String requestSelectTime;
                if (StringUtils.isEmpty(requestTime)) {
                    //不选时间，默认选当天的时间
                    requestSelectTime = currentTimeStr;
                } else {
                    // Pads the stored day with midnight and the trailing space so it has the same
                    // shape as formatter output.
                    requestSelectTime = requestTime + " 00:00 ";
                }

                // A new selector is built on every click and is given the fixed earliest string,
                // currentTimeStr and requestSelectTime; passing this activity as handler routes
                // the result to handle.
                timeSelector = new TimeSelector(ChengduPigTallyActivity.this, ChengduPigTallyActivity.this, "1971-1-1 00:00",
                        currentTimeStr, requestSelectTime);

                timeSelector.setIsLoop(true);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
            }
        });
        tab_title = (TabLayout) findViewById(R.id.tab_fragment_title);
        vpFragmentPager = (ViewPager) findViewById(R.id.vp_fragment_pager);

        listFragment = new ArrayList<>();

        // The order of adds fixes the page indices: the date fragment is page 0 and the history
        // fragment is page 1, which onPageSelected relies on.
        pigTallyTagDateFragment = PigTallyTagDateFragment.newInstance("");
        pigTallyTagHistoryFragment = PigTallyTagHistoryFragment.newInstance("2");

        listFragment.add(pigTallyTagDateFragment);
        listFragment.add(pigTallyTagHistoryFragment);

        listTitle = new ArrayList<>();

        //调整tab下划线的宽度
        tab_title.setTabMode(TabLayout.MODE_FIXED);
        // Posted so the indicator width is set after the current setup has run and the tab views
        // exist.
        tab_title.post(new Runnable() {
            @Override
            public void run() {
                Utils.setIndicator(ChengduPigTallyActivity.this, tab_title, 60, 60);
            }
        });

        // Titles must stay in the same order as listFragment, because the adapter pairs them by
        // index.
        listTitle.add(getString(R.string.pig_tally_tag_date));
        listTitle.add(getString(R.string.pig_tally_tag_history));

        for (String mtitle : listTitle) {
            tab_title.addTab(tab_title.newTab().setText(mtitle));
        }

        commonTabAdapter = new CommonTabAdapter(getSupportFragmentManager(), listFragment, listTitle);

        vpFragmentPager.setAdapter(commonTabAdapter);//给ViewPager设置适配器
        tab_title.setupWithViewPager(vpFragmentPager);//将TabLayout和ViewPager关联起来。

        vpFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the history fragment, the only page that takes a picked time.
                if (position == 1) {
                    right_title.setVisibility(View.VISIBLE);
                } else {
                    right_title.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void handle(String time) {
        requestTime = time;
        if (pigTallyTagHistoryFragment != null) {
            pigTallyTagHistoryFragment.requestTimeSelect(requestTime);
        }

    }
}
