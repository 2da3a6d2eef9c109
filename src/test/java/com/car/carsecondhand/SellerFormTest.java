/*
 * Robolectric tests for the seller form on MainActivity, run against a local backend started fresh
 * before each test. The city and date tests launch the real picker screens from the intent
 * MainActivity started and feed their results back. The submit test skips the pickers and hands
 * results straight to MainActivity. Submitting checks the fields one at a time in a fixed order
 * and toasts the first problem; a valid form uploads and shows a MaterialDialog.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.car.carsecondhand.main.activity.CityActivity;
import com.car.carsecondhand.main.activity.DataTimePickerActivity;
import com.car.carsecondhand.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SellerFormTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = BackendServer.start(TestNet.proxyPort());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cityScreenReturnsTheTappedCityToTheForm() {
        main.findViewById(R.id.chooseCityLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The request code is 100, and the city screen also answers with result code 100.
        assertEquals(100, request.requestCode);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, request.intent).setup().get();
        ListView list = city.findViewById(R.id.city_list);
        // Tapping position 1 returns that row's city in the "city" extra.
        shadowOf(list).performItemClick(1);
        assertEquals(100, shadowOf(city).getResultCode());
        Intent result = shadowOf(city).getResultIntent();
        assertEquals("上海市", result.getStringExtra("city"));
        // Delivers the city screen's result to MainActivity, which shows it in chooseCityTv.
        shadowOf(main).receiveResult(request.intent, shadowOf(city).getResultCode(), result);
        assertEquals("上海市", ((TextView) main.findViewById(R.id.chooseCityTv)).getText().toString());
    }

    @Test
    public void dateScreenReturnsThePickedDate() {
        main.findViewById(R.id.car_buying_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        DataTimePickerActivity picker = Robolectric.buildActivity(DataTimePickerActivity.class, request.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2019, 2, 7);
        // DatePicker months are zero-based, so updateDate(2019, 2, 7) picks March 7 and the form
        // shows 2019-03-07.
        picker.findViewById(R.id.date_picker_ok).performClick();
        // The picker answers with result code 101.
        assertEquals(101, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(request.intent, 101, shadowOf(picker).getResultIntent());
        assertEquals("2019-03-07", ((TextView) main.findViewById(R.id.car_buying_tv)).getText().toString());
    }

    @Test
    public void formChecksRunInOrderThenTheUploadOpensTheConfirmation() {
        // Each submit toasts only the first missing or bad field, so the fields are filled in the
        // same order the checks run.
        assertToastOnSubmit("地址不能为空！");
        pick(R.id.chooseCityLayout, 100, new Intent().putExtra("city", "杭州市"));
        assertToastOnSubmit("购车时间不能为空！");
        pick(R.id.car_buying_layout, 101, new Intent().putExtra("dataTimepicker", "2019-03-07"));
        assertToastOnSubmit("姓名不能为空！");
        ((EditText) main.findViewById(R.id.nameEt)).setText("张三");
        assertToastOnSubmit("手机号不能为空！");
        ((EditText) main.findViewById(R.id.phoneEt)).setText("1380013800");
        // A ten-digit number is not empty but fails the format check.
        assertToastOnSubmit("手机号格式不正确！");

        ((EditText) main.findViewById(R.id.phoneEt)).setText("13800138000");
        main.findViewById(R.id.assessment_button).performClick();
        // The upload goes to the backend, so the test waits for the confirmation dialog instead of
        // checking at once.
        TestNet.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /**
     * Clicks a picker row, then returns the given result for the started intent directly, without
     * building the picker screen.
     */
    private void pick(int layoutId, int resultCode, Intent result) {
        main.findViewById(layoutId).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), resultCode, result);
    }

    private void assertToastOnSubmit(String toast) {
        // Clearing earlier toasts keeps a message from a previous step from satisfying this
        // assertion.
        ShadowToast.reset();
        main.findViewById(R.id.assessment_button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
