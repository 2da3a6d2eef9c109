/*
 * Collects a name, mobile number and reason for the product whose id and type came in the
 * launching Intent, and checks them. It then sends them with the current user's uid and
 * MyApplication.verify through TrialRequest.addTrialApply. The reply returns to
 * handleReturnMessage. On success it closes the dialog, posts a list-refresh notice and opens the
 * details screen for the same product.
 */
package com.car.carsecondhand.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.carsecondhand.R;
import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.framwork.activity.InsideHandlerBaseActivity;
import com.car.carsecondhand.main.notify.InfoNotify;
import com.car.carsecondhand.main.notify.NotifyBase;
import com.car.carsecondhand.main.request.TrialRequest;
import com.car.carsecondhand.utils.JsonUtil;
import com.car.carsecondhand.utils.MyLogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 立即申请
 */
public class TrialApplyActivity extends InsideHandlerBaseActivity {
    private static final String TAG = "TrialApplyActivityDebug";
    /**
     * Passed to addTrialApply; its replies arrive in handleReturnMessage.
     */
    private final MyHandler<TrialApplyActivity> mHandler = new MyHandler<>(this);
    private String mProductId;
    private String mProductType;
    @ViewInject(R.id.head_back_layout)
    private RelativeLayout mBack;
    @ViewInject(R.id.head_title)
    private TextView mTitle;
    @ViewInject(R.id.trial_apply_name)
    private EditText mName;
    @ViewInject(R.id.trial_apply_mobile)
    private EditText mMobile;
    @ViewInject(R.id.trial_apply_reason)
    private EditText mReason;
    @ViewInject(R.id.trial_apply_button)
    private TextView mApplyButton;

    @Override
    public void setFullScreen() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_trial_apply_layout);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        ViewUtils.inject(this);
        // These two extras are sent with the apply, then passed on to the details screen after a
        // successful apply.
        mProductId = getIntent().getStringExtra("productId");
        mProductType = getIntent().getStringExtra("productType");
    }

    @Override
    public void initView() {
        mTitle.setText("二手车");
        mBack.setOnClickListener(this);
        mApplyButton.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.trial_apply_button:
                apply();
                break;
            case R.id.head_back_layout:
                finish();
                break;
        }
    }

    /**
     * Stops at the first failed check with a message. The mobile number is only checked for
     * emptiness here, not format.
     */
    public void apply() {
        String name = mName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空！");
            return;
        }

        String mobile = mMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空！");
            return;
        }

        String reason = mReason.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            showToast("申请试用理由不能为空！");
            return;
        }

        // The limit is inclusive: a 1000-character reason passes, 1001 is rejected.
        if (reason.length() > 1000) {
            showToast("申请试用理由有点多了哦，赶快精简一下吧！");
            return;
        }
        // Shown only after every check passes; each handled reply status closes it.
        showProgressDialog();
        // An empty uid is sent when no user is stored in MyApplication.
        String uid = MyApplication.userInfo == null ? "" : MyApplication.userInfo.getUid();
        TrialRequest.addTrialApply(mHandler, mProductId, mProductType, name, mobile, reason, uid, MyApplication.verify);
    }

    @Override
    public void handleReturnMessage(Message msg) {
        // Only replies to the apply request are handled; any other arg1 is ignored.
        switch (msg.arg1) {
            case TrialRequest.ADD_TRIAL_APPLY_ARG1:
                String applyResult = (String) msg.obj;
                MyLogUtil.getInstance(TAG).print("--------applyResult----------" + applyResult);
                switch (msg.what) {
                    case 200:
                        parseApplyResult(applyResult);
                        break;
                    case 400:
                        dismissProgressDialog();
                        showToast(JsonUtil.getErrorMessage(applyResult));
                        break;
                    // A 401 closes the dialog without a message.
                    case 401:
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
     * Runs only for a 200 status. This screen is not finished, so it stays below the details
     * screen it opens.
     */
    public void parseApplyResult(String result) {
        dismissProgressDialog();
        // Lets observers such as the main list reload after the apply.
        InfoNotify.getInstance().notify(NotifyBase.NotifyType.NOTIFY_REFRESH, "list_refresh");
        showToast("申请提交成功，请耐心等待我们工作人员的审核");
        Intent intent = new Intent(this, TrialProductDetailsActivity.class);
        intent.putExtra("productId", mProductId);
        intent.putExtra("productType", mProductType);
        startActivity(intent);
    }
}
