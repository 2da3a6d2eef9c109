/*
 * Application subclass that sets up process-wide state once at startup: it stores itself and a
 * device/app description in static fields, configures logging, the image loader and the feedback
 * push client. Other code reaches the context, the network check and the activity tracking through
 * these statics, so they work only after onCreate has run. Activities register with addActivity
 * and removeActivity, and quit finishes everything still registered.
 */
package com.car.carsecondhand.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.car.carsecondhand.BuildConfig;
import com.car.carsecondhand.framwork.entity.UserInfo;
import com.car.carsecondhand.utils.AppUtils;
import com.car.carsecondhand.utils.MyLogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.fb.push.FeedbackPush;

import java.util.ArrayList;
import java.util.List;

/**
 * Application
 */
public class MyApplication extends Application {
	/**
	 * Activities that have been added and not yet removed; quit walks this list to close them all
	 * at once.
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
	public static MyApplication mApplication;
	public static AppInfo mAppInfo;
	public static UserInfo userInfo;
	public static String loginState;
	public static String verify;
	

	@Override
	public void onCreate() {
		super.onCreate();
		// Only the first instance is kept, so later reads of getContext and getApplicationInstance
		// see that instance.
		if (mApplication == null) {
			mApplication = this;
		}
		// Built once; getContext must already work here, which is why mApplication is assigned
		// first. The channel comes from the manifest meta-data key UMENG_CHANNEL.
		if (mAppInfo == null) {
			mAppInfo = new AppInfo("Android", AppUtils.getDeviceId(getContext()),AppUtils.getVersionName(getContext()),AppUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL"));
		}
		
		MyLogUtil.getInstance(mApplication).setDebugMode(BuildConfig.DEBUG);

		// 图片异步加载
		// 初始化Universal Image Loader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 2 * 1024 * 1024))
				.memoryCacheSize(2 * 2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
				.build();
		// The configuration above caps decoded bitmaps in memory at 4 MiB (2*2*1024*1024 bytes)
		// and the disk cache at 50 MiB or 100 files. It runs three download threads that take the
		// newest request first (LIFO). init must run before any ImageLoader display call, which is
		// why it happens in onCreate.
		ImageLoader.getInstance().init(config);

		FeedbackPush.getInstance(getApplicationContext()).init(false);
	}

	/**
	 * 获取Context
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mApplication.getApplicationContext();
	}

	/**
	 * 获取Application实例
	 * 
	 * @return
	 */
	public static MyApplication getApplicationInstance() {
		return mApplication;
	}

	/**
	 * 判断是否联网
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected() {
		// Returns false when there is no context, no active network, or the active network reports
		// itself unavailable.
		Context context = getContext();
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Finishes every tracked activity, skipping null entries, then empties the list so a second
	 * call does nothing.
	 */
	public void quit() {
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	public void addActivity(Activity activity) {
		if (activity != null) {
			unDestroyActivityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			// Removing an activity that was never added leaves the list unchanged.
			if (unDestroyActivityList.contains(activity))
				unDestroyActivityList.remove(activity);
		}
	}
}
