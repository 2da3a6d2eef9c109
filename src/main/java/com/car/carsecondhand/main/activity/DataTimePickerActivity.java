/*
 * Lets the user pick a date and returns it to the caller when the OK button is tapped. Views are
 * injected in dealLogicBeforeInitView, and initView wires the button to the base class's onClick.
 * onClickEvent then builds the result intent and finishes the screen.
 */
package com.car.carsecondhand.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.car.carsecondhand.R;
import com.car.carsecondhand.framwork.activity.InsideHandlerBaseActivity;
import com.car.carsecondhand.main.config.ResponseConfig;
import com.car.carsecondhand.main.config.StartConfig;
import com.car.carsecondhand.utils.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 选择购车时间: the picked date goes back to the form as yyyy-MM-dd.
 */
public class DataTimePickerActivity extends InsideHandlerBaseActivity {
    @ViewInject(R.id.date_picker)
    private DatePicker mDatePicker;
    @ViewInject(R.id.date_picker_ok)
    private Button mOkButton;

    @Override
    public void setFullScreen() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_data_time_picker_layout);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle savedInstanceState) {
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        // The activity itself is the listener; the base onClick forwards to onClickEvent, which
        // switches on the view id.
        mOkButton.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.date_picker_ok:
                Intent intent = new Intent();
                // DatePicker months count from 0, hence the +1: a March pick reads as 2 and is
                // passed as 3. DateUtil turns the three numbers into the string.
                intent.putExtra(ResponseConfig.DATATIMEPICKER_STRING, DateUtil.changeTimeToFormateString(
                        mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
                // The caller checks for StartConfig.INTENT_DATATIMEPICKERCTIVITY as the result
                // code. Leaving without OK sets no result.
                setResult(StartConfig.INTENT_DATATIMEPICKERCTIVITY, intent);
                finish();
                break;
        }
    }

    @Override
    public void handleReturnMessage(Message msg) {

    }
}
