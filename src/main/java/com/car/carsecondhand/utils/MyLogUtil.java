/*
 * Wraps android.util.Log behind one shared instance whose tag, debug switch and default level
 * decide how print writes. Each getInstance call replaces the static tag, so a message carries the
 * tag of the most recent caller, not of whoever holds the reference. Nothing is written unless
 * isDebug is true.
 */
package com.car.carsecondhand.utils;

import android.content.Context;
import android.util.Log;

public class MyLogUtil {

	public static final int DEBUG = 1;
	public static final int VERBOSE = 2;
	public static final int INFO = 3;
	public static final int WARNING = 4;
	public static final int ERROR = 5;

	private static MyLogUtil logUtils = null;

	private boolean isDebug = true;// 调试模式 true - 测试版 false - 发布版
	private static String TAG;
	private int model = DEBUG;

	private MyLogUtil(String TAG) {
		this.TAG = TAG;
	}

	private MyLogUtil(Context context) {
		this(context.getPackageName());
	}

	public static MyLogUtil getInstance(Context context) {
		if (null == logUtils) {
			synchronized (MyLogUtil.class) {
				logUtils = new MyLogUtil(context);
			}
		} else {
			TAG = context.getPackageName();
		}
		return logUtils;
	}

	public static MyLogUtil getInstance(String TAG) {
		if (null == logUtils) {
			synchronized (MyLogUtil.class) {
				logUtils = new MyLogUtil(TAG);
			}
		} else {
			MyLogUtil.TAG = TAG;
		}
		return logUtils;
	}

	/**
	 * 设定调试模式
	 * 
	 * @param isDebugVal
	 */
	public void setDebugMode(boolean isDebugVal) {
		isDebug = isDebugVal;
	}

	/**
	 * 默认为DEBUG
	 * 
	 * @param lovalModel
	 */
	public void setModel(int lovalModel) {
		// Levels outside 1 to 5 reset to DEBUG, so model always matches a real case in the switch
		// below.
		if (lovalModel >= DEBUG && lovalModel <= ERROR) {
			model = lovalModel;
		} else {
			model = DEBUG;
		}
	}

	/**
	 * 调试状态
	 * 
	 * @param msg
	 */
	public void print(String msg) {
		print(model, msg);
	}

	/**
	 * 调试状态
	 * 
	 * @param msg
	 */
	public void print(int localModel, String msg) {
		if (isDebug) {
			switch (localModel) {
			case DEBUG:
				Log.d(TAG, msg);
				break;
			case VERBOSE:
				Log.v(TAG, msg);
				break;
			case INFO:
				Log.i(TAG, msg);
				break;
			case WARNING:
				Log.w(TAG, msg);
				break;
			case ERROR:
				Log.e(TAG, msg);
				break;
			// An unknown level falls back to the stored model, which setModel keeps in range, so
			// the recursion ends after one step.
			default:
				print(msg);
				break;
			}
		}
	}

}
