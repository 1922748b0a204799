/*
 * Shares two static executors: execute runs tasks concurrently on a cached pool, while
 * executeSequence runs them one at a time in submission order.
 */
package com.sdk.ap.dbc.paysdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 */
public class ThreadPoolUtil {
	private static ExecutorService mThreadPool = Executors.newCachedThreadPool();
	private static ExecutorService mSinglePool = Executors.newSingleThreadExecutor();

	public static void execute(Runnable r) {
		try {
			mThreadPool.execute(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void executeSequence(Runnable runnable){
		mSinglePool.execute(runnable);
	}
}
