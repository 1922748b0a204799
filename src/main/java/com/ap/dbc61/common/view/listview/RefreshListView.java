package com.ap.dbc61.common.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.ap.dbc61.common.R;

/**
 * A ListView with pull-to-refresh and load-more.
 * <p>
 * Refresh: pulling the header down past its height and letting go, or pullRefresh(), shows the
 * header spinning and calls onRefresh; the header stays until stopRefresh.
 * <p>
 * Load-more, only while setPullLoadEnable(true): scrolling to the end of a list longer than the
 * screen, pulling a shorter list up past the end, or tapping the footer shows the footer spinning
 * and calls onLoadMore; ismPullLoading() is true until stopLoadMore. No second load starts while
 * one runs or while a refresh runs. With load-more off (no further pages) the footer is hidden.
 * <p>
 * The header is always there, so item positions count it: getHeaderViewsCount() is 1.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header and footer follow the finger at 1/1.8 of its speed.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    /**
     * A footer pulled up further than this, in dp, starts a load when let go.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int SCROLL_DURATION = 400;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private int mScrollState = SCROLL_STATE_IDLE;

    private OnScrollListener mScrollListener;
    private RefreshListViewListener mListener;

    private View mHeaderView;
    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private View mFooterView;
    private LinearLayout mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private int mPullLoadDelta;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    public RefreshListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderViewHeight = Math.round(HEADER_HEIGHT_DP * density);
        mPullLoadDelta = Math.round(PULL_LOAD_MORE_DELTA_DP * density);

        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.refresh_list_header, this, false);
        mHeaderContent = (LinearLayout) mHeaderView.findViewById(R.id.refresh_list_header_content);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.refresh_list_header_progress);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.refresh_list_header_hint);
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.refresh_list_footer, this, false);
        mFooterContent = (LinearLayout) mFooterView.findViewById(R.id.refresh_list_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.refresh_list_footer_progress);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.refresh_list_footer_hint);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * With refresh off the header never shows; pullRefresh still calls onRefresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    /**
     * On while more pages may follow. Either way a load that was shown as running is over.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            setFooterBottomMargin(0);
        }
    }

    public void setRefreshListViewListener(RefreshListViewListener listener) {
        mListener = listener;
    }

    /**
     * Starts a refresh as if the user had pulled: the header shows spinning (when refresh is on)
     * and onRefresh is called, also when a refresh is already running.
     */
    public void pullRefresh() {
        if (mEnablePullRefresh) {
            mPullRefreshing = true;
            mScroller.forceFinished(true);
            setHeaderState(STATE_LOADING);
            setHeaderVisibleHeight(mHeaderViewHeight);
            setSelection(0);
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * True while a load-more runs.
     */
    public boolean ismPullLoading() {
        return mPullLoading;
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A row that takes the down event hides it from the list, so the first move starts the
        // gesture then.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    if (mListener != null) {
                        mListener.onMove(deltaY);
                    }
                    invokeOnScrolling();
                } else if (mEnablePullLoad && !mPullLoading && !mPullRefreshing
                        && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getFooterBottomMargin() > 0) {
                    if (getFooterBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user that brings the end into view loads; a first visible row past
        // the header means the list is longer than the screen. This runs before the listener's
        // onScroll, so it already sees ismPullLoading() true.
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /**
     * Slides the header back: to its full height while refreshing, else out of view.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.the_loading);
        } else if (state == STATE_READY) {
            mHeaderHint.setText(R.string.refresh_list_header_hint_ready);
        } else {
            mHeaderHint.setText(R.string.refresh_list_header_hint_normal);
        }
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateFooterMargin(float delta) {
        setFooterBottomMargin(getFooterBottomMargin() + (int) delta);
        setFooterState(getFooterBottomMargin() > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
    }

    private void resetFooterMargin() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            mFooterHint.setText(R.string.the_loading);
        } else if (state == STATE_READY) {
            mFooterHint.setText(R.string.refresh_list_footer_hint_ready);
        } else {
            mFooterHint.setText(R.string.refresh_list_footer_hint_normal);
        }
    }

    /**
     * A scroll listener that also hears each step of the header or footer moving.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    public interface RefreshListViewListener {
        void onRefresh();

        void onLoadMore();

        /**
         * The finger moved by delta pixels while pulling the header.
         */
        void onMove(float delta);
    }
}
