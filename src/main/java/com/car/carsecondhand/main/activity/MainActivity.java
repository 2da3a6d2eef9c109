/*
 * Shows a paged list of trial entries in an XListView above a form that collects city, purchase
 * time, car type, name and phone and submits them. Requests are started with mHandler, and their
 * replies come back to handleReturnMessage, where msg.arg1 picks the request and msg.what carries
 * a status code. mPage and getDataType are shared state. initView, onRefresh and onLoadMore set
 * them before each list request. parseTrialListResult and restoreListViewStatus then read
 * getDataType to decide whether to replace or append rows and which list animation to stop. City
 * and purchase time arrive from child screens through onActivityResult.
 */
package com.car.carsecondhand.main.activity;

import ac.fish.utils.adcore.ADUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.car.carsecondhand.R;
import com.car.carsecondhand.framwork.activity.InsideHandlerBaseActivity;
import com.car.carsecondhand.main.adapter.TrialListAdapter;
import com.car.carsecondhand.main.config.ResponseConfig;
import com.car.carsecondhand.main.config.StartConfig;
import com.car.carsecondhand.main.entity.TrialEntity;
import com.car.carsecondhand.main.notify.InfoNotify;
import com.car.carsecondhand.main.notify.NotifyBase;
import com.car.carsecondhand.main.request.SecondHandCarRequest;
import com.car.carsecondhand.main.request.TrialRequest;
import com.car.carsecondhand.utils.JsonUtil;
import com.car.carsecondhand.utils.MyLogUtil;
import com.car.carsecondhand.utils.PhoneCheckUtils;
import com.car.carsecondhand.utils.ToastUtil;
import com.car.carsecondhand.view.xlistview.GetDataType;
import com.car.carsecondhand.view.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主界面
 */
public class MainActivity extends InsideHandlerBaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TrialProductDetailsDebug";
    /**
     * Passed to every request this screen makes; onDestroy drops any messages still queued on it.
     */
    private final MyHandler<MainActivity> mHandler = new MyHandler<>(this);
    /**
     * Shared with mAdapter and changed in place with clear and addAll, so notifyDataSetChanged is
     * enough for the adapter to show new rows.
     */
    private ArrayList<TrialEntity> mTrialEntities = new ArrayList<>();
    private TrialListAdapter mAdapter;
    /**
     * One-based page number sent with each list request.
     */
    private int mPage;
    private int getDataType;//1-default or update 2-pull-down refresh 3-load more
    @ViewInject(R.id.xlistView)
    private XListView mListView;
    @ViewInject(R.id.no_data_layout)
    private TextView mNodata;
    @ViewInject(R.id.net_error_ahow_layout)
    private RelativeLayout mErrorLayout;
    @ViewInject(R.id.net_error_refresh_button)
    private TextView mErrorRefreshButton;
    @ViewInject(R.id.chooseCityLayout)
    private LinearLayout chooseCityLayout;
    @ViewInject(R.id.car_buying_layout)
    private LinearLayout carBuyingLayout;
    @ViewInject(R.id.carTypeEt)
    private EditText carTypeEt;
    @ViewInject(R.id.nameEt)
    private EditText nameEt;
    @ViewInject(R.id.phoneEt)
    private EditText phoneEt;
    @ViewInject(R.id.assessment_button)
    private Button assessmentButton;
    @ViewInject(R.id.chooseCityTv)
    private TextView chooseCityTv;
    @ViewInject(R.id.car_buying_tv)
    private TextView carBuyingTimeTv;
    private Intent intent;
    /**
     * Set only in onActivityResult; stays null until the matching picker returns a non-empty
     * value, which the submit checks reject.
     */
    private String city;
    private String buyCarTime;
    /**
     * These three are read from the text fields each time the submit button is pressed.
     */
    private String carType;
    private String name;
    private String phone;
    private static boolean isExit = false; // 定义一个变量，来标识是否退出
    /**
     * A successful apply sends NOTIFY_REFRESH with "list_refresh": the list reloads its first page.
     */
    private final InfoNotify.Observer mRefreshObserver = new InfoNotify.Observer() {
        @Override
        public void notify(NotifyBase.NotifyType notifyType, String s) {
            if (notifyType == NotifyBase.NotifyType.NOTIFY_REFRESH && "list_refresh".equals(s)) {
                onRefresh();
            }
        }
    };

    @Override
    public void setFullScreen() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        ADUtils.init(MainActivity.this);
        MobclickAgent.onEvent(this, "android_car");
    }

    @Override
    public void initView() {
        mPage = 1;//第一调用 从第一页开始 之后每滑动成功获取一页增1
        getDataType = GetDataType.FIRST_GET_DATA;
        mAdapter = new TrialListAdapter(this, mTrialEntities);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        // Starts enabled; parseTrialListResult turns it off when a page comes back empty and on
        // again when rows arrive.
        mListView.setPullLoadEnable(true);

        chooseCityLayout.setOnClickListener(this);
        carBuyingLayout.setOnClickListener(this);
        assessmentButton.setOnClickListener(this);
        // Paired with removeObserver in onDestroy.
        InfoNotify.getInstance().addObserver(mRefreshObserver);
    }

    @Override
    public void dealLogicAfterInitView() {
        // restoreListViewStatus closes this dialog on each handled list status (200, 400, 401,
        // 500).
        showProgressDialog();
        getTrialProductList();
    }

    public void getTrialProductList() {
        // Uses whatever mPage holds, so callers set mPage and getDataType before calling.
        TrialRequest.getProductList(mHandler, mPage);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.chooseCityLayout:
                intent = new Intent(MainActivity.this, CityActivity.class);
                startActivityForResult(intent, StartConfig.INTENT_CITYACTIVITY);
                break;
            case R.id.car_buying_layout:
                intent = new Intent(MainActivity.this, DataTimePickerActivity.class);
                startActivityForResult(intent, StartConfig.INTENT_DATATIMEPICKERCTIVITY);
                break;
            case R.id.assessment_button:
                // Car type is sent as typed and may be empty; it has no check below.
                carType = carTypeEt.getText().toString();
                name = nameEt.getText().toString();
                phone = phoneEt.getText().toString();
                // Checks run in order; the first failure shows its message and breaks out of the
                // switch without sending anything.
                if (TextUtils.isEmpty(city)) {
                    showToast("地址不能为空！");
                    break;
                }
                if (TextUtils.isEmpty(buyCarTime)) {
                    showToast("购车时间不能为空！");
                    break;
                }

                if (TextUtils.isEmpty(name)) {
                    showToast("姓名不能为空！");
                    break;
                }
                if (TextUtils.isEmpty(buyCarTime)) {
                    showToast("地址不能为空！");
                    break;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast("手机号不能为空！");
                    break;
                }

                // Format is checked only after the phone is known to be non-empty.
                if (!PhoneCheckUtils.isMobileNO(phone)) {
                    showToast("手机号格式不正确！");
                    break;
                }
                SecondHandCarRequest.UploadUserInfo(mHandler, city, buyCarTime, carType, name, phone);
                break;
            // This listener is attached only when a 401 or 500 reply shows the error layout; the
            // retry reuses the current mPage and getDataType.
            case R.id.net_error_refresh_button:
                showProgressDialog();
                getTrialProductList();
                break;

        }
    }

    @Override
    public void handleReturnMessage(Message msg) {
        switch (msg.arg1) {
            case TrialRequest.GET_PRODUCT_LIST_ARG1:
                String trialListResult = (String) msg.obj;
                MyLogUtil.getInstance(TAG).print("--------trialListResult----------" + trialListResult);
                if (msg.what != 200 && getDataType == GetDataType.LOAD_GET_DATA) {
                    // A failed load more steps the page back, so the next one asks for it again.
                    mPage--;
                }
                switch (msg.what) {
                    case 200:
                        // parseTrialListResult also calls restoreListViewStatus before returning.
                        parseTrialListResult(trialListResult);
                        mErrorLayout.setVisibility(View.GONE);
                        restoreListViewStatus();
                        break;
                    // A 400 keeps the current rows and shows the error message extracted from the
                    // reply body.
                    case 400:
                        restoreListViewStatus();
                        showToast(JsonUtil.getErrorMessage(trialListResult));
                        mErrorLayout.setVisibility(View.GONE);
                        break;
                    // 401 and 500 replace the list with the error layout and arm its refresh
                    // button.
                    case 401:
                        restoreListViewStatus();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorRefreshButton.setOnClickListener(this);
                        break;
                    case 500:
                        restoreListViewStatus();
                        showToast("网络异常，请稍候重试！");
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorRefreshButton.setOnClickListener(this);
                        break;
                }
                break;
            // Java requires constant case labels to differ, so GET_PRODUCT_LIST_ARG1 cannot equal
            // 200.
            case 200:
                MyLogUtil.getInstance("registerdebug").print("--------registerResult--------");
                switch (msg.what) {
                    case 200:
                        dismissProgressDialog();
                        // Only a 200 status opens the confirmation dialog; other statuses just
                        // close the progress dialog.
                        callPhone();
                        break;
                    case 400:
                        dismissProgressDialog();
                        break;
                    case 500:
                        dismissProgressDialog();
                        showToast("网络异常，请稍候重试！");
                        break;
                }
                break;
        }
    }

    /**
     * An empty body clears the rows and shows the no-data view, except during load more, where
     * existing rows are kept. Otherwise the "data" value is read as a list of TrialEntity.
     */
    public void parseTrialListResult(String result) {
        if (TextUtils.isEmpty(result)) {
            if (getDataType != GetDataType.LOAD_GET_DATA) {
                mTrialEntities.clear();
                mListView.setEmptyView(mNodata);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            String data = JsonUtil.getKeyFindJsonStr(result, "data");
            ArrayList<TrialEntity> lists = JsonUtil.toArrayList(data, new TypeToken<List<TrialEntity>>() {
            });
            MyLogUtil.getInstance(TAG).print("--------lists--------" + lists);
            // A non-empty page replaces the rows on first load or refresh and is appended on load
            // more.
            if (lists != null && lists.size() > 0) {
                if (getDataType != GetDataType.LOAD_GET_DATA) {
                    mTrialEntities.clear();
                }
                mTrialEntities.addAll(lists);
                mListView.setPullLoadEnable(true);
            } else {
                // Example: a load more raises mPage from 2 to 3, and an empty page 3 steps it back
                // to 2, so a later load more asks for page 3 again.
                if (getDataType == GetDataType.LOAD_GET_DATA) {
                    mPage--;
                } else {
                    mListView.setEmptyView(mNodata);
                }
                // Pull-to-load stays off until a later non-empty page turns it on.
                mListView.setPullLoadEnable(false);
            }
            mAdapter.notifyDataSetChanged();
        }
        restoreListViewStatus();
    }

    /**
     * 更新数据后 复位View操作
     */
    public void restoreListViewStatus() {
        // Only the animation matching getDataType is stopped; on a first load neither runs and
        // only the dialog is closed.
        if (getDataType == GetDataType.REFRESH_GET_DATA && mListView != null) {
            mListView.stopRefresh();
        }
        if (getDataType == GetDataType.LOAD_GET_DATA && mListView != null) {
            mListView.stopLoadMore();
        }
        dismissProgressDialog();
    }

    /**
     * Shows the acceptance message after a successful submit; both buttons only dismiss the
     * dialog.
     */
    public void callPhone() {
        new AlertDialogWrapper.Builder(this)
                .setTitle("提示")
                .setMessage("您的信息已经受理,我们将指派二手车专家评估师根据您提供的信息走啊24小时内给与评估")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screen's result code picks which extra is read; a missing or empty extra
        // leaves the previous value and label unchanged.
        switch (resultCode) {
            case StartConfig.INTENT_CITYACTIVITY:
                if (!TextUtils.isEmpty(data.getStringExtra(ResponseConfig.CITY_STRING))) {
                    city = data.getStringExtra(ResponseConfig.CITY_STRING);
                    Log.d("debug", "city==>" + city);
                    chooseCityTv.setText(city);
                }
                break;
            case StartConfig.INTENT_DATATIMEPICKERCTIVITY:
                if (!TextUtils.isEmpty(data.getStringExtra(ResponseConfig.DATATIMEPICKER_STRING))) {
                    buyCarTime = data.getStringExtra(ResponseConfig.DATATIMEPICKER_STRING);
                    Log.d("debug", "buyCarTime==>" + buyCarTime);
                    carBuyingTimeTv.setText(buyCarTime);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the two-press exit; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByTwoClick();
        }
        return false;
    }

    /***
     * 点击两次退出程序
     */
    public void exitByTwoClick() {
        Timer tExit = null; //定义为null,在用的时候在初始化
        // Example: a press at 0 s arms the flag and the timer clears it at 3 s, so a second press
        // at 2 s exits while one at 4 s arms it again. The flag is static, so all instances share
        // it.
        if (isExit == false) {
            isExit = true; // 准备退出
            ToastUtil.showToastShort(MainActivity.this, "再按一次回退键退出");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 3000); // 如果3秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            // Ends the whole process right after finishing this screen.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();//必须要调用，否则会报错
        InfoNotify.getInstance().removeObserver(mRefreshObserver);
        // A null token makes Handler remove every pending callback and message.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 with REFRESH_GET_DATA makes the parse step replace the rows instead
        // of appending.
        mPage = 1;
        getDataType = GetDataType.REFRESH_GET_DATA;
        getTrialProductList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; parseTrialListResult steps it back if that page
        // is empty, handleReturnMessage if the request fails.
        mPage++;
        getDataType = GetDataType.LOAD_GET_DATA;
        getTrialProductList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // mRefreshObserver matches only "list_refresh", so this "refresh" notice does not reach
        // it; the direct onRefresh call below reloads the list.
        InfoNotify.getInstance().notify(NotifyBase.NotifyType.NOTIFY_REFRESH, "refresh");
        onRefresh();
    }

}
