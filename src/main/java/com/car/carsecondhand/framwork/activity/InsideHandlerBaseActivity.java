/*
 * Builds each screen through a fixed sequence of abstract hooks, sends View clicks to
 * onClickEvent, and lets background work post Messages that reach handleReturnMessage on the main
 * thread. onCreate registers the screen with MyApplication and onDestroy removes it, so each
 * screen is tracked for as long as it lives. A subclass supplies the layout and view hooks.
 * MyHandler is a Handler that can be given to background code such as HttpRequestNet, so that its
 * replies come back to the screen.
 */
package com.car.carsecondhand.framwork.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.car.carsecondhand.R;
import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Base of every screen: builds the screen in a fixed order, hands clicks to onClickEvent and
 * replies of its MyHandler to handleReturnMessage.
 */
public abstract class InsideHandlerBaseActivity extends Activity implements View.OnClickListener {
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mDisplayImageOptions;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any hook runs and removed again in onDestroy, so these two calls must
        // stay paired.
        MyApplication.getApplicationInstance().addActivity(this);
        mImageLoader = ImageLoader.getInstance();
        // Shared options for image loads: cache in memory and on disk, and show the default round
        // picture while loading, for an empty URI and when a load fails.
        mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.round_default_pic)
                .showImageForEmptyUri(R.drawable.round_default_pic)
                .showImageOnFail(R.drawable.round_default_pic)
                .build();
        // Subclasses rely on this order: setContentLayout must run before dealLogicBeforeInitView
        // injects views (as CityActivity does), and initView then uses those injected views.
        setFullScreen();
        setContentLayout();
        dealLogicBeforeInitView(savedInstanceState);
        initView();
        dealLogicAfterInitView();
    }

    public abstract void setFullScreen();

    public abstract void setContentLayout();

    public abstract void dealLogicBeforeInitView(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    public abstract void onClickEvent(View view);

    public abstract void handleReturnMessage(Message msg);

    @Override
    public void onClick(View view) {
        onClickEvent(view);
    }

    public void showProgressDialog() {
        // The dialog is created on the first call and reused by later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so onDestroy can
        // call it without checking.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtil.showToastShort(this, text);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a showing dialog is not left attached to a
        // window that is being torn down.
        dismissProgressDialog();
        MyApplication.getApplicationInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs on the main looper and holds its screen weakly, so a late reply never keeps a closed
     * screen alive.
     */
    public static class MyHandler<T extends InsideHandlerBaseActivity> extends Handler {
        private final WeakReference<T> mActivity;

        public MyHandler(T activity) {
            // Bound to the main looper whatever thread builds it, so handleReturnMessage runs on
            // the UI thread even when a request thread sends the message.
            super(Looper.getMainLooper());
            mActivity = new WeakReference<T>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the screen has been garbage-collected; the message is then dropped.
            T activity = mActivity.get();
            if (activity != null) {
                activity.handleReturnMessage(msg);
            }
        }
    }
}
