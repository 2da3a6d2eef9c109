/*
 * Shows one trial product, fetched by the id and type passed in the intent, with an auto-advancing
 * image pager, a list of condition tasks, a column of detail images and an apply button. initView
 * calls getProductDetails, TrialRequest posts each response to mHandler, and handleReturnMessage
 * branches on arg1 (which request) and what (status code). A successful detail response goes
 * through parseTrialDetailResult, which rebuilds the pager, labels, condition rows and image
 * column from the new entity. Share and free-trial requests reload the details on success, so the
 * condition rows show the server's updated state. The carousel timer runs on its own thread and
 * only posts messages; the handler moves the pager.
 */
package com.car.carsecondhand.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.carsecondhand.R;
import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.framwork.activity.InsideHandlerBaseActivity;
import com.car.carsecondhand.framwork.config.HttpRequestConfig;
import com.car.carsecondhand.main.adapter.ImageAdapter;
import com.car.carsecondhand.main.entity.TrailCondition;
import com.car.carsecondhand.main.entity.TrialDetailEntity;
import com.car.carsecondhand.main.request.TrialRequest;
import com.car.carsecondhand.utils.AppUtils;
import com.car.carsecondhand.utils.DateUtil;
import com.car.carsecondhand.utils.DensityUtils;
import com.car.carsecondhand.utils.DisPlayIamgeUtil;
import com.car.carsecondhand.utils.JsonUtil;
import com.car.carsecondhand.utils.MyLogUtil;
import com.car.carsecondhand.view.myview.ShowMaxImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 试用产品详情
 */
public class TrialProductDetailsActivity extends InsideHandlerBaseActivity {

    /**
     * Tag passed to MyLogUtil for every debug print in this screen.
     */
    private static final String TAG = "TrialProductDetailsDebug";

    /**
     * Receives both the request results and the carousel ticks; onDestroy drops its pending
     * messages.
     */
    private final MyHandler<TrialProductDetailsActivity> mHandler = new MyHandler<TrialProductDetailsActivity>(this);

    @ViewInject(R.id.head_title)
    private TextView mTitle;
    @ViewInject(R.id.head_back_layout)
    private RelativeLayout mBack;

    /********************** ----------ViewGroup---------- *********************/
    @ViewInject(R.id.trial_apply_layout)
    private RelativeLayout mApplyLayout;
    @ViewInject(R.id.net_error_ahow_layout)
    private RelativeLayout mErrorLayout;
    @ViewInject(R.id.trial_detail_img_group)
    private LinearLayout mDetailImgGroup;
    @ViewInject(R.id.trial_details_share_button_layout)
    private LinearLayout mshareLayout;
    @ViewInject(R.id.trial_details_share_button)
    private TextView mShareButton;
    @ViewInject(R.id.trial_details_share_button_new)
    private TextView mApplyShareNew;

    /********************** ----------Button---------- *********************/
    @ViewInject(R.id.trial_details_apply_button)
    private TextView mApplyButton;
    @ViewInject(R.id.net_error_refresh_button)
    private TextView mErrorRefreshButton;

    /********************** ----------ImageView---------- *********************/
    private ArrayList<String> mImgUrls = new ArrayList<>();
    /**
     * Indicator dots, one per pager image, built by initCirclePoint; only filled when there is
     * more than one image, so onPageSelected reads it only in that case.
     */
    private View[] mPoints;
    private Bitmap bitmap;
    private String path;
    private String picName;
    /********************** ----------viewpager---------- *********************/
    @ViewInject(R.id.trial_detials_img_viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.circle_point_viewgroup)
    private LinearLayout mPointViewGroup;

    private ArrayList<ImageView> mViews;
    /**
     * Index of the pager page; the timer thread advances it in ViewPagerTask, and onPageSelected
     * sets it on the UI side when the user swipes.
     */
    private int mCurrentPage;
    /**
     * Created once and reused by every executor that initViewPager starts.
     */
    private ViewPagerTask viewPagerTask;
    /**
     * Replaced on each detail load that has more than one image; shut down in initViewPager and
     * onDestroy.
     */
    private ScheduledExecutorService mExecutor;

    private ImageAdapter mImageAdapter;

    /********************** ----------TextView---------- *********************/
    @ViewInject(R.id.trial_title_name)
    private TextView mTrialTitle; //试用活动title
    @ViewInject(R.id.trial_offer)
    private TextView mTrialOffer; //试用活动供应商
    @ViewInject(R.id.trial_apply_people_num)
    private TextView mTrialApplyNum; //试用活动申请人数
    @ViewInject(R.id.trial_apply_people_detail_num)
    private TextView mTrialApplyPeopleNum; //试用活动详情申请人数
    @ViewInject(R.id.trial_expalin_details)
    private TextView mTrialDesc; //试用活动描述
    @ViewInject(R.id.trial_apply_end_time)
    private TextView mTrialApplyEndTime; //试用活动截至时间
    @ViewInject(R.id.trial_limit_num)
    private TextView mApplyMaxNum; //试用活动名额数目
    @ViewInject(R.id.trial_product_price)
    private TextView mTrialPrice; //试用价格
    /********************** ----------LinearLayout---------- *********************/
    @ViewInject(R.id.trial_condition_group)
    private LinearLayout mConditionLayout;
    /**
     * Condition buttons keyed by row index; cleared and refilled together with mConditionLayout on
     * every detail load.
     */
    private SparseArray<TextView> mConditionButtons = new SparseArray<>();

    /********************** ----------产品详细---------- *********************/
    private TrialDetailEntity mTrialDetailEntity;
    /**
     * Comes from the launching intent and may be replaced in onNewIntent; sent with the detail,
     * free-trial and share requests.
     */
    private String mProductId;
    private String mProductType;

    private int oprateType;

    @Override
    public void handleReturnMessage(Message msg) {
        // Drops the message unless AppUtils still reports this screen under the "trialDetailFlag"
        // key, which initView registers and onDestroy removes, so late responses after destroy are
        // ignored.
        if (!AppUtils.IsAutoLoginActivityActive(this, "trialDetailFlag")) {
            return;
        }
        // arg1 names the request that answered; what carries its status code, and any status not
        // listed falls through with no effect.
        switch (msg.arg1) {
            case TrialRequest.GET_PRODUCT_DETAIL_ARG1:
                String trialDetailResult = (String) msg.obj;
                MyLogUtil.getInstance(TAG).print("--------trialDetailResult----------" + trialDetailResult);
                switch (msg.what) {
                    // Success: rebuild the screen from the body and hide any error panel left from
                    // an earlier failed load.
                    case 200:
                        parseTrialDetailResult(trialDetailResult);
                        mErrorLayout.setVisibility(View.GONE);
                        dismissProgressDialog();
                        break;
                    // Business error: the message from the body is toasted and the old content
                    // stays visible.
                    case 400:
                        dismissProgressDialog();
                        showToast(JsonUtil.getErrorMessage(trialDetailResult));
                        mErrorLayout.setVisibility(View.GONE);
                        break;
                    // Shows the error panel with a refresh button but no toast; the refresh button
                    // calls getProductDetails again.
                    case 401:
                        dismissProgressDialog();
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorRefreshButton.setOnClickListener(this);
                        break;
                    case 500:
                        dismissProgressDialog();
                        showToast("网络异常，请稍候重试！");
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mErrorRefreshButton.setOnClickListener(this);
                        break;
                }
                break;
            // Only a 200 status is acted on; for any other status the screen stays as it was.
            case TrialRequest.ADD_FREE_TRIAL_APPLY_ARG1:
                String freeApplyResult = (String) msg.obj;
                MyLogUtil.getInstance(TAG).print("--------freeApplyResult----------" + freeApplyResult);
                switch (msg.what) {
                    case 200:
                        parseFreeApplyResult(freeApplyResult);
                        break;
                }
                break;
            case TrialRequest.PRODUCE_SHARE_TASK_ARG1:
                String shareResult = (String) msg.obj;
                MyLogUtil.getInstance(TAG).print("--------shareResult----------" + shareResult);
                switch (msg.what) {
                    // No dismiss here: the reload that follows shows the dialog again, and its
                    // response handling dismisses it.
                    case 200:
                        showToast("分享成功");
                        getProductDetails();
                        break;
                    case 400:
                        dismissProgressDialog();
                        break;
                    case 401:
                        dismissProgressDialog();
                        break;
                    case 500:
                        dismissProgressDialog();
                        break;
                }
                break;
            // ViewPagerTask runs on the executor thread and only sends this message, so the pager
            // is changed from the handler and not from the timer thread.
            case TrialRequest.VIEWPAGER_CHANGE_ITEM:
                mViewPager.setCurrentItem(mCurrentPage); //切换当前显示的图片
                break;
        }
    }

    /**
     * The body is not read; reloading the details is what updates the condition rows after the
     * free-trial request.
     */
    public void parseFreeApplyResult(String freeApplyResult) {
        getProductDetails();
    }

    /**
     * Takes the "data" object out of the response and maps it to TrialDetailEntity; if that
     * mapping gives null, every view keeps its previous content.
     */
    public void parseTrialDetailResult(String trialDetailResult) {
        Log.d("debug", "result:===>" + trialDetailResult);
        String data = JsonUtil.getKeyFindJsonStr(trialDetailResult, "data");
        Log.d("debug", "data:===>" + data);
        mTrialDetailEntity = JsonUtil.toEntity(data, TrialDetailEntity.class);
        if (mTrialDetailEntity != null) {
            // initViewPager must run first because it copies the picture list into mImgUrls, which
            // initAdapter and the carousel timer read.
            initViewPager();
            initData();
            initTrialConditionGroup();
            imitViewGroup(mTrialDetailEntity.getProduct_pics2());
        }
    }

    public void initData() {
        mTrialTitle.setText(mTrialDetailEntity.getProduct_name());
        mTrialOffer.setText("赞助商：" + mTrialDetailEntity.getSponsor());
        mTrialApplyNum.setText(mTrialDetailEntity.getApply_num() + "人成功申请");
        mTrialDesc.setText(mTrialDetailEntity.getTrail_desc());
        mTrialApplyPeopleNum.setText(mTrialDetailEntity.getApply_num() + "人");
        // Appending "000" multiplies the value by 1000 as text, e.g. 1500000000 becomes
        // 1500000000000, which is the form passed to DateUtil.getDateString.
        mTrialApplyEndTime.setText("截止时间：" + DateUtil.getDateString(mTrialDetailEntity.getApply_end_time() + "000"));
        mApplyMaxNum.setText("试用名额：" + mTrialDetailEntity.getMax_apply_num());
        mTrialPrice.setText("售价：" + mTrialDetailEntity.getSell_price() + "元");
    }


    /**
     * Rebuilds one row per condition; removing the old rows first keeps reloads from adding
     * duplicates.
     */
    public void initTrialConditionGroup() {
        mConditionLayout.removeAllViews();
        mConditionButtons.clear();
        ArrayList<TrailCondition> trailConditions = mTrialDetailEntity.getTrail_condition();
        for (int i = 0; i < trailConditions.size(); i++) {
            final TrailCondition trailCondition = trailConditions.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_trial_product_details_condition_item_layout, null, false);
            TextView textView = (TextView) view.findViewById(R.id.condition_text);
            TextView button = (TextView) view.findViewById(R.id.condition_button);
            mConditionButtons.append(i, button);
            textView.setText(trailCondition.getDesc());
            // is_finish "0" marks an open task: task "0" sends the free-trial request and task "1"
            // opens the share chooser; any other task value leaves a clickable button with no text
            // change and no listener.
            if ("0".equals(trailCondition.getIs_finish())) {
                button.setClickable(true);
                if ("0".equals(trailCondition.getTask())) {
                    button.setText("前往试玩");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoAppProductList();
                        }
                    });
                } else if ("1".equals(trailCondition.getTask())) {
                    button.setText("立即分享");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareWechatMoments(v);
                        }
                    });
                }
            } else {
                // Finished tasks get a non-clickable "done" label; checkIsFinishTask reads the
                // same is_finish values.
                button.setClickable(false);
                button.setText("已完成");
            }
            // Inserting at index i keeps the rows in the order of the condition list.
            mConditionLayout.addView(view, i);
        }
    }

    /**
     * Fills a vertical column with full-width images, 10dp apart; when
     * HttpRequestConfig.IS_ADVICE_SHOW is false no image is added and the column stays empty.
     */
    public void imitViewGroup(ArrayList<String> imgUrls) {
        mDetailImgGroup.removeAllViews();
        // One LayoutParams object is shared by every image in the column.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(this, 10), 0, 0);
        MyLogUtil.getInstance(TAG).print("--------imgUrls--------" + imgUrls);
        for (int i = 0; i < imgUrls.size(); i++) {
            if (HttpRequestConfig.IS_ADVICE_SHOW) {
                ShowMaxImageView imageView = new ShowMaxImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mDetailImgGroup.addView(imageView, i, layoutParams);
                DisPlayIamgeUtil.displayImageByImageLoader(imgUrls.get(i), mImageLoader, imageView, mDisplayImageOptions);
            }
        }
    }

    @Override
    public void setFullScreen() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_trial_prodect_detials_layout);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        // Must run before initView, because it fills every @ViewInject field that initView and
        // later handlers use.
        ViewUtils.inject(this);
        // A missing extra leaves the id null, and that null is what the requests are sent with.
        mProductId = getIntent().getStringExtra("productId");
        mProductType = getIntent().getStringExtra("productType");
    }

    @Override
    public void initView() {
        mTitle.setText(getString(R.string.old_car_info));
        mBack.setOnClickListener(this);
        // Registers the key checked in handleReturnMessage before the first request, so the first
        // response is not dropped.
        AppUtils.AutoLoginActivityCreate(this, "trialDetailFlag");
        getProductDetails();
        mApplyButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mApplyShareNew.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.trial_details_share_button:
                shareWechatMoments(v);
                break;
            case R.id.trial_details_share_button_new:
                shareWechatMoments(v);
                break;
            case R.id.head_back_layout:
                finish();
                break;
            case R.id.trial_details_apply_button:
                applyCommodity();
                break;
            case R.id.net_error_refresh_button:
                getProductDetails();
                break;
            default:
                break;
        }
    }

    /**
     * Opens TrialApplyActivity with the id and type from the loaded entity, not the intent values,
     * and only once every condition is finished.
     */
    public void applyCommodity() {
        if (checkIsFinishTask()) {
            Intent intent = new Intent(this, TrialApplyActivity.class);
            intent.putExtra("productId", mTrialDetailEntity.getProduct_id());
            intent.putExtra("productType", mTrialDetailEntity.getProduct_type());
            startActivity(intent);
        } else {
            showToast("亲，上面还有任务没有完成哦，赶快去完成吧！");
        }
    }

    /**
     * Gives false before details load; with details it gives true unless some condition has
     * is_finish "0", so an empty condition list counts as all done.
     */
    public boolean checkIsFinishTask() {
        if (mTrialDetailEntity != null) {
            boolean flag = true;
            ArrayList<TrailCondition> trailConditions = mTrialDetailEntity.getTrail_condition();
            for (int i = 0; i < trailConditions.size(); i++) {
                if ("0".equals(trailConditions.get(i).getIs_finish())) {
                    flag = false;
                    break;
                }
            }
            return flag;

        } else {
            return false;
        }
    }

    public void applyApp() {

    }

    public void report() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops queued responses and carousel ticks from touching views
        // after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mExecutor != null) {
            // shutdownNow stops the repeating carousel task so it stops posting messages.
            mExecutor.shutdownNow();
        }
        AppUtils.AutoLoginActivityDestroy(this, "trialDetailFlag");
    }

    /**
     * Every call shows the progress dialog; each status branch of the detail response dismisses
     * it.
     */
    public void getProductDetails() {
        showProgressDialog();
        TrialRequest.getProductDetail(mHandler, mProductId);
    }

    /**
     * Builds one ImageView per URL in mImgUrls; mViews is also the size used for the dot modulo in
     * onPageSelected.
     */
    public void initAdapter() {
        mViews = new ArrayList<ImageView>();
        for (int i = 0; i < mImgUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DisPlayIamgeUtil.displayImageByImageLoader(mImgUrls.get(i), mImageLoader, imageView, mDisplayImageOptions);
            mViews.add(imageView);
        }
        mImageAdapter = new ImageAdapter(mViews);
    }

    /**
     * Called on every detail load, so it resets the page to 0 and replaces the adapter, listener
     * and timer together.
     */
    public void initViewPager() {
        mImgUrls = mTrialDetailEntity.getProduct_pics2();
        mCurrentPage = 0;
        initAdapter();
        mViewPager.setAdapter(mImageAdapter); //添加adapter
        // Clearing first keeps reloads from stacking one more page listener each time.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks the dot for the selected page; e.g. with 3 images, position 4 gives 4 % 3
                // = 1, so the second dot is selected.
                if (mImgUrls.size() > 1) { //大于1才会切换
                    mCurrentPage = position;
                    int currentItem = position % mViews.size();
                    for (int i = 0; i < mViews.size(); i++) {
                        if (i == currentItem) {
                            mPoints[i].setSelected(true);
                        } else {
                            mPoints[i].setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //如果上一次的轮播任务未结束，结束上一次的轮播任务
        if (mExecutor != null) {
            // Details are reloaded after a share, on a new intent and on refresh. Stopping the
            // old executor first keeps two timers from advancing the same pager twice as fast,
            // and keeps it from running on when the new details have one image or none.
            mExecutor.shutdownNow();
        }
        //开始广告轮播
        if (mImgUrls.size() > 1) {
            initCirclePoint(mImgUrls.size());
            //single thread
            mExecutor = Executors.newSingleThreadScheduledExecutor();
            // The same task instance is reused, since it keeps no state of its own and reads the
            // activity fields.
            if (viewPagerTask == null) {
                viewPagerTask = new ViewPagerTask();
            }
            // First tick after 3 seconds, then one every 3 seconds until shutdown.
            mExecutor.scheduleAtFixedRate(viewPagerTask, 3, 3, TimeUnit.SECONDS);
        } else {
            // With one image or none there is no timer, and dots left from an earlier load are
            // removed.
            mPointViewGroup.removeAllViews();
        }
    }

    /**
     * Needs size of at least 1 because dot 0 is selected at the end; initViewPager calls it only
     * when there is more than one image.
     */
    public void initCirclePoint(int size) {
        mPointViewGroup.removeAllViews();
        mPoints = new View[size];
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.viewpager_indicator, null, false);
            mPoints[i] = view;
            mPointViewGroup.addView(view); //添加到ViewGroup里面去
        }
        mPoints[0].setSelected(true); //默认点第一个为当前页
    }

    public void gotoAppProductList() {
        // With no logged-in user the request goes out with an empty uid.
        String uid = MyApplication.userInfo == null ? "" : MyApplication.userInfo.getUid();
        // The response comes back as ADD_FREE_TRIAL_APPLY_ARG1, and on success the details reload.
        TrialRequest.addFreeTrialApply(mHandler, uid, MyApplication.verify, mProductId, mProductType);
    }

    /**
     * Opens a plain-text chooser with the product name and URL, then reports the share task to the
     * server right away, without waiting for the user to pick a target.
     */
    public void shareWechatMoments(View view) {
        if (mTrialDetailEntity == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, mTrialDetailEntity.getProduct_name() + " " + mTrialDetailEntity.getUrl());
        startActivity(Intent.createChooser(share, "分享"));
        showProgressDialog();
        String uid = MyApplication.userInfo == null ? "" : MyApplication.userInfo.getUid();
        TrialRequest.productSHareTask(mHandler, mProductId, mProductType, uid, MyApplication.verify);
    }

    public void autoLogin() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String productId = intent.getStringExtra("productId");
        String productType = intent.getStringExtra("productType");
        MyLogUtil.getInstance(TAG).print("---------onNewIntent--------productId--------" + productId);
        MyLogUtil.getInstance(TAG).print("---------onNewIntent--------productType--------" + productType);
        if (!TextUtils.isEmpty(productId)) {
            mProductId = productId;
        }
        if (!TextUtils.isEmpty(productType)) {
            mProductType = productType;
        }
        MyLogUtil.getInstance(TAG).print("---------onNewIntent--------mProductId--------" + mProductId);
        MyLogUtil.getInstance(TAG).print("---------onNewIntent--------mProductType--------" + mProductType);
        getProductDetails();
    }

    /***********************************************************************************************
     *
     *
     * 自定义定时器任务 实现viewpager的轮播
     *
     *
     **********************************************************************************************/
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Advances in a cycle, e.g. with 3 images 0→1→2→0; the executor is started only when
            // there are more than one image, so the modulo has a nonzero size when scheduled.
            mCurrentPage = (mCurrentPage + 1) % mImgUrls.size();
            Message message = Message.obtain();
            message.arg1 = TrialRequest.VIEWPAGER_CHANGE_ITEM;
            mHandler.sendMessage(message);
        }
    }
}
