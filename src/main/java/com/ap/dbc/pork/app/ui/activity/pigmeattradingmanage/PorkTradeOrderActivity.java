/*
 * Shows pork trade orders in three tabs, each a PorkTradeOrderFragment, with start and end date
 * fields that filter the orders. initView builds the pager, tab views and fragments once. onClick
 * opens a TimeSelector after setting isStart, so that handle knows which field the picked value
 * fills. handle and onPageSelected both pass the shared startTime/endTime pair to the selected
 * fragment through requestTimeSelect. setTabCount is public so the count badge on the first tab
 * can be updated from outside.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage.PorkTradeOrderFragment;
import com.ap.dbc.pork.app.view.timeview.TimeSelector;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.adapter.CommonTabAdapter;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.DateFormatUitl;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 猪肉交易订单管理
 * 包含订单管理(待履约,已履约,取消订单)
 */
public class PorkTradeOrderActivity extends CommonBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TimeSelector.ResultHandler {

    //标题栏
    private TextView right_title; // 右侧标题

    //待履约/已履约/取消订单
    private TabLayout seller_tab_title;  //订单tab标题
    private ViewPager seller_vpFragmentPager; //订单tab
    private List<Fragment> seller_listFragment;
    private List<String> seller_listTitle;
    private CommonTabAdapter seller_commonTabAdapter;
    /**
     * Read from the launching intent. It picks the title prefix, goes to every fragment and is
     * forwarded to PendingSettlementActivity.
     */
    private boolean isMarkerOwnBusiness;
    /**
     * Index of the visible tab. It starts at 0, and handle uses it to choose which fragment gets
     * the time filter.
     */
    private int selectTag = 0;

    //筛选时间
    private TextView startTimeTv;
    private TextView endTimeTv;
    //时间选择器
    private TimeSelector timeSelector;
    /**
     * Used only to build nowTime; note the trailing space in the pattern.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
    /**
     * Creation time of the screen. It is the upper bound and initial value of the start picker,
     * and the fallback upper bound of the end picker.
     */
    private String nowTime;
    /**
     * An empty string means no start has been picked yet; the end-time click checks for this.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Set in onClick before a picker is shown, so handle assigns the result to the right field.
     */
    private boolean isStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pork_trade_order);
        initView();
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        isMarkerOwnBusiness = intent.getBooleanExtra("isMarkerOwnBusiness", false);

        //头部工具栏
        MyTextView title_mid_tv = findViewById(R.id.title_mid_tv);
        if (isMarkerOwnBusiness) {
            title_mid_tv.setText("自营" + getString(R.string.title_trade_order));
        } else {
            title_mid_tv.setText("自主" + getString(R.string.title_trade_order));
        }
        ImageView title_left_iv = findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        right_title = findViewById(R.id.title_right_tv);
        // The right title gets text and a listener only for this account type; otherwise clicking
        // it does nothing.
        if (LoginInfo.getInstance(this).type == 2) { //仅该账号类型显示待结算入口
            right_title.setText(getString(R.string.pig_trade_order_pending_list_title));
            right_title.setOnClickListener(this);
        }
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);

        //订单tab
        seller_tab_title = findViewById(R.id.tab_fragment_title);
        seller_vpFragmentPager = findViewById(R.id.vp_fragment_pager);
        // With only three pages, a limit of 3 keeps every fragment alive once created.
        seller_vpFragmentPager.setOffscreenPageLimit(3);

        seller_tab_title.setTabMode(TabLayout.MODE_FIXED);
        seller_tab_title.setTabGravity(TabLayout.GRAVITY_CENTER);

        seller_listFragment = new ArrayList<>();
        seller_listTitle = new ArrayList<>();

        seller_listTitle.clear(); //清空标题
        seller_listTitle.add(getString(R.string.obligation)); //待履约
        seller_listTitle.add(getString(R.string.already_obligation)); //已履约
        seller_listTitle.add(getString(R.string.cancel_order)); //取消订单

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        nowTime = formatter.format(curDate);//现在时间

        seller_listFragment.clear();
        for (int i = 0; i < seller_listTitle.size(); i++) {
            // Status code per tab: tab 0 gets "1", tab 1 gets "3", and tab 2 gets "2" from i + "".
            PorkTradeOrderFragment tradeOrderFragment = PorkTradeOrderFragment.newInstance(i == 0 ? "1" : i == 1 ? "3" : (i + ""), seller_listTitle.get(i), isMarkerOwnBusiness);
            seller_listFragment.add(tradeOrderFragment);
        }
        seller_commonTabAdapter = new CommonTabAdapter(getSupportFragmentManager(), seller_listFragment, seller_listTitle);
        seller_vpFragmentPager.setAdapter(seller_commonTabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so the custom tab views
        // must be set after this call, as the loop below does.
        seller_tab_title.setupWithViewPager(seller_vpFragmentPager);

        for (int i = 0; i < seller_listTitle.size(); i++) {
            TabLayout.Tab tab = seller_tab_title.getTabAt(i);
            View item = View.inflate(this, R.layout.pork_order_tab_layout, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_tab_name);
            textView.setText(seller_listTitle.get(i));
            tab.setCustomView(item);
            tab.setTag(i);
        }

        seller_vpFragmentPager.addOnPageChangeListener(this);
        seller_vpFragmentPager.setCurrentItem(selectTag);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTag = position;
        if (seller_listFragment.get(position) != null) {
            PorkTradeOrderFragment tradeOrderFragment = (PorkTradeOrderFragment) seller_listFragment.get(position);
            // Reapplies the shared range whenever a tab becomes visible, so all tabs use the same
            // filter; empty strings are passed when no range was chosen.
            tradeOrderFragment.requestTimeSelect(startTime, endTime);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置第一个tab的订单数
     *
     * @param count
     */
    public void setTabCount(int count) {
        TabLayout.Tab tab = seller_tab_title.getTabAt(0);
        View customView = tab.getCustomView();
        // The badge is hidden for zero or negative counts, but its text is set in both cases.
        if (count > 0) {
            customView.findViewById(R.id.tv_order_count).setVisibility(View.VISIBLE);
        } else {
            customView.findViewById(R.id.tv_order_count).setVisibility(View.GONE);
        }
        TextView tv_count = customView.findViewById(R.id.tv_order_count);
        tv_count.setText(count + "");
    }

    /**
     * 时间选择回调
     *
     * @param time
     */
    @Override
    public void handle(String time) {
        if (isStart) {
            startTime = time;
            startTimeTv.setText(time);
            // A new start clears the end, so an end earlier than the new start cannot linger. No
            // fragment reloads until an end is picked.
            endTime = "";
            endTimeTv.setText("");
        } else {
            endTime = time;
            endTimeTv.setText(time);
            // Removes dashes, whitespace and colons so that both displayed values compare as plain
            // numbers; this only orders them correctly when both texts share the same layout.
            // Equal values are accepted.
            if (Long.valueOf(startTimeTv.getText().toString().replaceAll("[-\\s:]", "")) > Long.valueOf(endTimeTv.getText().toString().replaceAll("[-\\s:]", ""))) {
                // A rejected end still stays in endTime and on screen; the fragment is not asked
                // to reload.
                showToast(getString(R.string.open_order_hint_start_time_max_end_time));
            } else {
                PorkTradeOrderFragment tradeOrderFragment = (PorkTradeOrderFragment) seller_listFragment.get(selectTag);
                tradeOrderFragment.requestTimeSelect(startTime, endTime);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_tv) { //点击待结算列表标题
            Intent intent = new Intent(this, PendingSettlementActivity.class);
            intent.putExtra("isMarkerOwnBusiness", isMarkerOwnBusiness);
            startActivity(intent);
        } else if (id == R.id.start_time_tv) { //开始时间
            isStart = true;
            // The start picker runs from a fixed lower bound up to the creation time, and opens on
            // the creation time.
            String endStartTime = nowTime;
            timeSelector = new TimeSelector(PorkTradeOrderActivity.this, PorkTradeOrderActivity.this, "1971-1-1 00:00", endStartTime, nowTime);
            timeSelector.setIsLoop(true);
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.show();
        } else if (id == R.id.end_time_tv) { //结束时间
            // The end picker's range is derived from the start, so a start must be chosen first.
            if (StringUtils.isEmpty(startTime)) {
                showToast(getString(R.string.open_order_hint_start_time_select_time), Gravity.CENTER);
                return;
            }
            isStart = false;
            // This local nowTime shadows the field. The start plus " 00:00" is both the lower
            // bound and the initial value of the end picker.
            String nowTime = startTime + " 00:00";
            String endEndTime = this.nowTime;
            try {
                // The upper bound is six days after the start, so the range covers at most seven
                // days, and it is not capped at the current time. If parsing fails, the creation
                // time is kept as the bound.
                endEndTime = DateFormatUitl.plusDay(6, nowTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timeSelector = new TimeSelector(PorkTradeOrderActivity.this, PorkTradeOrderActivity.this, nowTime, endEndTime, nowTime);
            timeSelector.setIsLoop(true);
            timeSelector.setMode(TimeSelector.MODE.YMD);
            timeSelector.show();
        }
    }
}
