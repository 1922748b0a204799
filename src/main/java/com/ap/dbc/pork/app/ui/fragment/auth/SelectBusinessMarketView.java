/*
 * Drives a three-step picker in which the user chooses a province, then one of its cities, then
 * one of that city's markets, all shown in one RecyclerView. The province list is fetched from the
 * server when the object is built. Each tap in a list fills the next level's list and switches the
 * RecyclerView to that level's adapter. The tab labels above the list show the choices so far, can
 * be tapped to go back a level, and have a coloured indicator that slides under the current one.
 * Picking a market reports the full province, city and market triple to the listener, which is
 * also asked to close the picker on a close tap or a failed load.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.BusinessMarketAdapter;
import com.ap.dbc.pork.app.model.BaseBusinessMarketData;
import com.ap.dbc.pork.app.model.BusinessMarketBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.listener.OnItemClickListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectBusinessMarketView implements View.OnClickListener, OnItemClickListener<BaseBusinessMarketData> {
    /**
     * Tab ids kept in mCurrentTab; it starts at 0, so the province tab is current before any tap.
     */
    private static final int TAB_PROVINCE = 0;
    private static final int TAB_CITY = 1;
    private static final int TAB_MARKET = 2;

    private Context mContext;
    private View mRootView;

    private ImageView closeIv;
    private TextView provinceTv;
    private TextView cityTv;
    private TextView marketTv;
    private View indicator;
    private RecyclerView recyclerView;
    private View loadingLayout;

    private int mCurrentTab;

    /**
     * The three lists are given to their adapters once in initEvent and are later cleared and
     * refilled in place, never replaced.
     */
    private List<BusinessMarketBean.ProvinceData.CityData> mCityList = new ArrayList<>();
    private List<BusinessMarketBean.ProvinceData.CityData.MarketData> mMarketList = new ArrayList<>();
    private List<BusinessMarketBean.ProvinceData> mProvinceList = new ArrayList<>();

    private BusinessMarketAdapter mCityAdapter;
    private BusinessMarketAdapter mMarketAdapter;
    private BusinessMarketAdapter mProvinceAdapter;

    /**
     * The current choice at each level; picking a higher level sets the lower ones back to null.
     */
    private BusinessMarketBean.ProvinceData mProvinceData;
    private BusinessMarketBean.ProvinceData.CityData mCityData;
    private BusinessMarketBean.ProvinceData.CityData.MarketData mMarketData;

    private OnBusinessMarketSelectedListener mListener;
    private int mNormalColor;
    private int mSelectedColor;


    public SelectBusinessMarketView(Context context) {
        this.mContext = context;
        // initView must run first because initEvent reads the views it finds.
        initView(context);
        initEvent();
    }

    public View getRootView() {
        return mRootView;
    }

    public void setOnBusinessMarketSelectedListener(OnBusinessMarketSelectedListener listener) {
        this.mListener = listener;
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.layout_select_business_market, null);
        loadingLayout = mRootView.findViewById(R.id.loading_layout);
        closeIv = (ImageView) mRootView.findViewById(R.id.close_iv);
        provinceTv = (TextView) mRootView.findViewById(R.id.province_tv);
        cityTv = (TextView) mRootView.findViewById(R.id.city_tv);
        marketTv = (TextView) mRootView.findViewById(R.id.market_tv);
        indicator = mRootView.findViewById(R.id.indicator);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler);
    }

    private void initEvent() {
        mNormalColor = ContextCompat.getColor(mContext, R.color.color_333333);
        mSelectedColor = ContextCompat.getColor(mContext, R.color.text_color_f08300);
        // 初始化指示条的宽度
        float initWidth = provinceTv.getPaint().measureText("请选择");
        indicator.getLayoutParams().width = (int) initWidth;

        // 点击事件
        closeIv.setOnClickListener(this);
        provinceTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        marketTv.setOnClickListener(this);
        
        mProvinceAdapter = new BusinessMarketAdapter(mContext, mProvinceList);
        mProvinceAdapter.setOnItemClickListener(this);

        mCityAdapter = new BusinessMarketAdapter(mContext, mCityList);
        mCityAdapter.setOnItemClickListener(this);

        mMarketAdapter = new BusinessMarketAdapter(mContext, mMarketList);
        mMarketAdapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mProvinceAdapter);

        // The load starts as soon as the object is built, before any listener has been set.
        requestBusinessMarketList();
    }

    private void requestBusinessMarketList() {
        HashMap<String, String> params = new HashMap<>();
        // Posts with no parameters; the handler below receives the parsed BusinessMarketBean as t.
        RequestNetWork.getInstance().requestPostService(mContext,
                false,
                "release", ConstantURL.REQUEST_BUSINESS_MARKET,
                params,
                BusinessMarketBean.class,
                new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        BusinessMarketBean result = (BusinessMarketBean) t;
                        // A missing body, a non-zero code or a failure all end the picker through
                        // the listener; only code 0 hides the loading layout and shows provinces.
                        if (result == null) {
                            dismissDialog();
                            return;
                        }
                        if (result.code == 0) {
                            loadingLayout.setVisibility(View.GONE);
                            List<BusinessMarketBean.ProvinceData> data = result.getData();
                            mProvinceList.clear();
                            mProvinceList.addAll(data);
                            mProvinceAdapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(mContext, result.descs);
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        dismissDialog();
                    }
                });
    }

    /**
     * Closing is left to the listener; with no listener set, nothing happens.
     */
    private void dismissDialog() {
        if (mListener != null) {
            mListener.onCloseClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                if (mListener != null) {
                    mListener.onCloseClick();
                }
                break;
            case R.id.province_tv:
                // Tapping a tab only switches which list is shown; the choices already made and
                // the lists below are kept.
                mCurrentTab = TAB_PROVINCE;
                recyclerView.setAdapter(mProvinceAdapter);
                break;
            case R.id.city_tv:
                mCurrentTab = TAB_CITY;
                recyclerView.setAdapter(mCityAdapter);
                break;
            case R.id.market_tv:
                mCurrentTab = TAB_MARKET;
                recyclerView.setAdapter(mMarketAdapter);
                break;
        }
        // Runs after every click, close included, so labels, colours and the indicator always
        // match mCurrentTab.
        updateTabVisibility();
        updateIndicatorState();
    }

    public void setTabColor(TextView check, TextView... uncheckList) {
        check.setTextColor(mSelectedColor);
        for (TextView uncheck : uncheckList) {
            uncheck.setTextColor(mNormalColor);
        }
    }

    /**
     * A tab is hidden while its list is empty. After a province is picked, for example, the city
     * tab appears and the market tab is hidden because the market list was just cleared.
     */
    private void updateTabVisibility() {
        int emptyVisibility = mProvinceList.isEmpty() ? View.GONE : View.VISIBLE;
        provinceTv.setVisibility(emptyVisibility);

        emptyVisibility = mCityList.isEmpty() ? View.GONE : View.VISIBLE;
        cityTv.setVisibility(emptyVisibility);

        emptyVisibility = mMarketList.isEmpty() ? View.GONE : View.VISIBLE;
        marketTv.setVisibility(emptyVisibility);

        // The current tab is disabled so that tapping it again does nothing.
        provinceTv.setEnabled(mCurrentTab != TAB_PROVINCE);
        cityTv.setEnabled(mCurrentTab != TAB_CITY);
        marketTv.setEnabled(mCurrentTab != TAB_MARKET);
        
        switch (mCurrentTab) {
            case TAB_PROVINCE:
                setTabColor(provinceTv, cityTv, marketTv);
                break;
            case TAB_CITY:
                setTabColor(cityTv, provinceTv, marketTv);
                break;
            case TAB_MARKET:
                setTabColor(marketTv, cityTv, provinceTv);
                break;
        }
    }

    private void updateIndicatorState() {
        // Posted so that the tab's position and width are read after the layout pass that follows
        // setText and visibility changes.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                switch (mCurrentTab) {
                    case TAB_PROVINCE:
                        animateIndicatorPos(provinceTv);
                        break;
                    case TAB_CITY:
                        animateIndicatorPos(cityTv);
                        break;
                    case TAB_MARKET:
                        animateIndicatorPos(marketTv);
                        break;
                }
            }
        });
    }

    /**
     * Moves the indicator to the start of the tab's text and sizes it to the text area. With a tab
     * at x 100, padding 20 on each side and a measured width 160, it slides to X 120 and grows or
     * shrinks to 120 wide.
     */
    private void animateIndicatorPos(final TextView textView) {
        ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), textView.getX() + textView.getPaddingLeft());
        final ViewGroup.LayoutParams indicatorParam = indicator.getLayoutParams();
        ValueAnimator widthAnimation = ValueAnimator.ofInt(indicatorParam.width, textView.getMeasuredWidth() - (textView.getPaddingLeft() + textView.getPaddingRight()));
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The width change only takes effect once the layout params are set again, so this
                // runs on every frame.
                indicatorParam.width = (Integer) valueAnimator.getAnimatedValue();
                indicator.setLayoutParams(indicatorParam);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        // Both animators share one interpolator and play together, so the slide and the resize end
        // at the same moment.
        animatorSet.playTogether(moveAnimation, widthAnimation);
        animatorSet.start();
    }

    @Override
    public void onItemClicked(BaseBusinessMarketData baseBusinessMarketData, int position) {
        // The item's runtime type tells which level was tapped, since all three adapters report to
        // this one method.
        if (baseBusinessMarketData == null) {
            return;
        }
        if (baseBusinessMarketData instanceof BusinessMarketBean.ProvinceData) {
            mProvinceData = (BusinessMarketBean.ProvinceData) baseBusinessMarketData;
            provinceTv.setText(mProvinceData.getProvincename());
            // Choosing a new province sets the city label back to the placeholder and makes the
            // city level current.
            cityTv.setText("请选择");
            mCurrentTab = TAB_CITY;
            mCityList.clear();
            mCityList.addAll(mProvinceData.getCityList());
            // Check flags are cleared so that a city list reused from an earlier visit shows
            // nothing as chosen.
            for (BusinessMarketBean.ProvinceData.CityData city : mCityList) {
                city.setChecked(false);
            }
            mCityAdapter.reset();
            recyclerView.setAdapter(mCityAdapter);
            // The market list is emptied because its markets belong to the old province;
            // updateTabVisibility then hides the market tab.
            mMarketList.clear();
            mMarketAdapter.notifyDataSetChanged();

            mCityData = null;
            mMarketData = null;
        } else if (baseBusinessMarketData instanceof BusinessMarketBean.ProvinceData.CityData) {
            mCityData = (BusinessMarketBean.ProvinceData.CityData) baseBusinessMarketData;
            cityTv.setText(mCityData.getCityname());
            marketTv.setText("请选择");
            mCurrentTab = TAB_MARKET;
            mMarketList.clear();
            // The market list can only be filled here, so the market step is reached only after a
            // city is chosen.
            mMarketList.addAll(mCityData.getMarketlist());
            for (BusinessMarketBean.ProvinceData.CityData.MarketData market : mMarketList) {
                market.setChecked(false);
            }
            mMarketAdapter.reset();
            recyclerView.setAdapter(mMarketAdapter);

            mMarketData = null;
        } else if (baseBusinessMarketData instanceof BusinessMarketBean.ProvinceData.CityData.MarketData) {
            mMarketData = (BusinessMarketBean.ProvinceData.CityData.MarketData) baseBusinessMarketData;
            marketTv.setText(mMarketData.getMarketname());
            if (mListener != null) {
                // mProvinceData and mCityData hold the choices from the two earlier taps, so the
                // listener receives the whole chain.
                mListener.onBusinessMarketSelected(mProvinceData, mCityData, mMarketData);
            }
        }

        updateTabVisibility();
        updateIndicatorState();
    }


    /**
     * Callbacks to the owner: a request to close the picker, and a completed three-level choice.
     */
    public interface OnBusinessMarketSelectedListener {
        void onCloseClick();

        void onBusinessMarketSelected(BusinessMarketBean.ProvinceData provinceData, BusinessMarketBean.ProvinceData.CityData cityData, BusinessMarketBean.ProvinceData.CityData.MarketData marketData);
    }
}
