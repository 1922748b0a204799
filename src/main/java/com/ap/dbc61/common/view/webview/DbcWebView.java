/*
 * Watches touch gestures and scroll changes to tell one listener when the content is at or near
 * the top, and when an upward swipe has finished scrolling. onTouchEvent records the press
 * position, the touching flag and the viewport extent. onScrollChanged reads the same fields to
 * ignore scrolls caused by extent changes. An upward swipe arms shouldScrollAwayFromTop and starts
 * a 5 ms handler poll that reports once scrollY stops moving.
 */
package com.ap.dbc61.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DbcWebView  extends BaseWebView
{

    private OnTopingListener onTopingListener;
    private float downPos;

    private boolean isTouching = false;
    private int webviewHeight = 0;
    
    private int lastY = 0;
	private boolean shouldScrollAwayFromTop = false;
    
	/**
	 * Polls every 5 ms. When scrollY equals the previous sample, scrolling counts as stopped. For
	 * example, with lastY at 0 and scrollY at 120, it posts again and stores 120; if the next tick
	 * still reads 120, onScrollStop runs.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (lastY == getScrollY())
			{ // 停止滚动
				onScrollStop();
			}
			else
			{
				handler.sendMessageDelayed(handler.obtainMessage(0x11, null),
						5);
				lastY = getScrollY();
			}
		}
	};
	
    public DbcWebView(Context context)
    {
        super(context);
    }

    public DbcWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DbcWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    private void onScrollStop()
	{
    	// A new ACTION_DOWN clears the flag, so a poll still pending from an earlier swipe ends
    	// without a callback.
    	if (!shouldScrollAwayFromTop)
    	{
    		return;
		}
    	
    	if( this.onTopingListener != null )
    		this.onTopingListener.onScrollAwayFromTop();
	}
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read before super handles the event, so offset is the position at the moment of release,
        // before any fling.
        int offset = computeVerticalScrollOffset();
        // Refreshed on every event so onScrollChanged compares the next extent against the current
        // one.
        webviewHeight = computeVerticalScrollExtent();

        float now = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                {
                    /*
                     * 刚按下时，设为touching
                     */
                    isTouching = true;

                    /*
                     * 记下按下时的位置
                     */
                    downPos = now;
                    shouldScrollAwayFromTop = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                {
                    /*
                     * 这里有一个bug 当这个webview是空的时候 往上或者往下滑会触发下面的onScrollChanged方法
                     * 而且scrolly是0 无法处理 所以只能预先判断一下
                     * 如果now和downPos一样 说明在自己拖自己玩
                     */
                    if (now == downPos)
                    {
                        // do nothing
                    }
                    else if (now < downPos)
                    {
                    	// The finger moved up, which scrolls the content down and away from the
                    	// top.
                    	shouldScrollAwayFromTop = true;
                    	handler.sendMessageDelayed(
								handler.obtainMessage(0x11, null), 5);
                    }
                    else /* (now > downPos) */
                    {
                        /*
                         * 手指将webview拖得往下滑动, 这时如果offset为0 相当于这个webview发生了onTop事件
                         */
                        if (offset == 0)
                        {
                            // The finger pulled down while the content was already at offset 0, so
                            // nothing can scroll and the top callback is fired directly.
                            scrollCloseToTop();
                        }
                    }

                    // Every release clears isTouching, so the near-top check in onScrollChanged
                    // runs again after a tap or an upward swipe too.
                    isTouching = false;
                    
                }
                break;
        }

        // Every event still reaches WebView, so normal scrolling and flinging keep working.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // If the extent changed since the last touch, the scroll is treated as coming from layout,
        // not the user. It only records the new extent, so no callback fires for it.
        int newWebviewHeight = computeVerticalScrollExtent();
        /*
         * 这里的判断是为了过滤WebView填入内容的高度变化 也就是说，不是用户自己拖的！是webview的控件的高度发生了变化导致的offsety的变化
         */
        if (newWebviewHeight != webviewHeight)
        {
            webviewHeight = newWebviewHeight;
            return;
        }

        /* 也是为了拦截截留无动画回复顶部 */
        if (!isTouching && t < 5)
        {
            // Fires only when no finger is down. For example, t = 3 after a fling triggers it,
            // while t = 3 during a drag does not.
            scrollCloseToTop();
        }
    }

    public void scrollCloseToTop()
    {
    	if( this.onTopingListener != null )
    		this.onTopingListener.onScrollCloseToTop();
    }

    public void setOnTopListener(OnTopingListener onTopingListener)
    {
        // Holds a single listener; a later call replaces it, and null silences both callbacks.
        this.onTopingListener = onTopingListener;
    }

    public interface OnTopingListener {
        /**
         * 已经快要到滚动到顶部了的回调
         */
        void onScrollCloseToTop();
        
        /**
         * Called from onScrollStop only when the scroll that followed an upward swipe has come to
         * rest.
         */
        void onScrollAwayFromTop();
    }

}
