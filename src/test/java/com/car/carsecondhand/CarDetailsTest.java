/*
 * Drives TrialProductDetailsActivity under Robolectric against BackendServer, or against a
 * TestNet.FixedServer for the failure case, and checks what the details screen shows and does.
 * Each test starts a server and builds the activity with an intent made by details. It then waits
 * with TestNet.idleUntil for the asynchronous reply to land, and stops the server in finally. The
 * helpers read text by view id, read a condition row's button, and wait for the title, since a
 * matching title shows the details reply has been applied.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.car.carsecondhand.main.activity.TrialApplyActivity;
import com.car.carsecondhand.main.activity.TrialProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {
    /**
     * productType is fixed at "1" here, and the apply test checks that it is carried on to the
     * apply screen.
     */
    static Intent details(String productId) {
        return new Intent(RuntimeEnvironment.getApplication(), TrialProductDetailsActivity.class)
                .putExtra("productId", productId).putExtra("productType", "1");
    }

    /**
     * Casts the found view to TextView, so it fails if the id is missing from the layout or names
     * another view type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the condition_button text of the row at that index in the conditions group.
     */
    private static String button(ViewGroup conditions, int row) {
        return ((TextView) conditions.getChildAt(row).findViewById(R.id.condition_button)).getText().toString();
    }

    /**
     * Polls until the title view shows this exact text, so a title from an earlier car does not
     * count.
     */
    private static void waitForTitle(Activity activity, String title) {
        TestNet.idleUntil(() -> title.equals(text(activity, R.id.trial_title_name)));
    }

    @Test
    public void detailsShowFactsPagerWithDotsConditionsAndPictures() throws Exception {
        // The controller is kept so that finally can destroy the activity and run its onDestroy
        // before stopping the server.
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        ActivityController<TrialProductDetailsActivity> controller =
                Robolectric.buildActivity(TrialProductDetailsActivity.class, details("101")).setup();
        try {
            TrialProductDetailsActivity activity = controller.get();
            waitForTitle(activity, "2016款 大众朗逸 1.6L 自动舒适版");
            assertEquals("二手车详情", text(activity, R.id.head_title));
            assertEquals("赞助商：北京瑞丰二手车行", text(activity, R.id.trial_offer));
            assertEquals("12人成功申请", text(activity, R.id.trial_apply_people_num));
            assertEquals("12人", text(activity, R.id.trial_apply_people_detail_num));
            // The expected date is computed with the same pattern and the default time zone, so it
            // matches whatever zone the test machine uses.
            assertEquals("截止时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1800000000000L)),
                    text(activity, R.id.trial_apply_end_time));
            assertEquals("试用名额：50", text(activity, R.id.trial_limit_num));
            assertEquals("售价：6.58万元", text(activity, R.id.trial_product_price));
            ViewGroup conditions = activity.findViewById(R.id.trial_condition_group);
            // Car 101 has two conditions, and row 1 already shows the finished label.
            assertEquals(2, conditions.getChildCount());
            assertEquals("已完成", ((TextView) conditions.getChildAt(1).findViewById(R.id.condition_button)).getText().toString());
            assertEquals(3, ((ViewGroup) activity.findViewById(R.id.trial_detail_img_group)).getChildCount());

            ViewPager pager = activity.findViewById(R.id.trial_detials_img_viewpager);
            ViewGroup dots = activity.findViewById(R.id.circle_point_viewgroup);
            // The pager's adapter and the dot group both have three entries, one per picture.
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(3, dots.getChildCount());
            // Dot 0 starts selected. After the pager moves to page 1 on its own, selection moves
            // to dot 1 and leaves dot 0.
            assertTrue(dots.getChildAt(0).isSelected());
            TestNet.idleUntil(() -> pager.getCurrentItem() == 1);
            assertTrue(dots.getChildAt(1).isSelected());
            assertFalse(dots.getChildAt(0).isSelected());
        } finally {
            controller.destroy();
            server.stop();
        }
    }

    @Test
    public void applyOpensTheApplyScreenOnlyWhenEveryConditionIsDoneAndSharingOrTheTrialDoesOne() throws Exception {
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        try {
            // Every condition of car 101 is finished, so tapping apply starts TrialApplyActivity
            // with the same productId and productType.
            TrialProductDetailsActivity done = Robolectric.buildActivity(TrialProductDetailsActivity.class, details("101")).setup().get();
            waitForTitle(done, "2016款 大众朗逸 1.6L 自动舒适版");
            done.findViewById(R.id.trial_details_apply_button).performClick();
            Intent apply = shadowOf(done).getNextStartedActivity();
            assertEquals(TrialApplyActivity.class.getName(), apply.getComponent().getClassName());
            assertEquals("101", apply.getStringExtra("productId"));
            assertEquals("1", apply.getStringExtra("productType"));

            // Car 102's first condition is still open, so apply is refused with a toast and no
            // activity starts.
            TrialProductDetailsActivity open = Robolectric.buildActivity(TrialProductDetailsActivity.class, details("102")).setup().get();
            waitForTitle(open, "2018款 丰田卡罗拉 1.2T CVT GL-i 智辉版");
            ViewGroup conditions = open.findViewById(R.id.trial_condition_group);
            assertEquals("立即分享", button(conditions, 0));
            open.findViewById(R.id.trial_details_apply_button).performClick();
            assertNull(shadowOf(open).getNextStartedActivity());
            assertEquals("亲，上面还有任务没有完成哦，赶快去完成吧！", ShadowToast.getTextOfLatestToast());

            // Tapping that condition launches a share chooser whose inner intent carries the title
            // and the car's page address as text. The test then waits for the row to flip to the
            // finished label and the success toast.
            conditions.getChildAt(0).findViewById(R.id.condition_button).performClick();
            Intent chooser = shadowOf(open).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("2018款 丰田卡罗拉 1.2T CVT GL-i 智辉版 http://backend.example/ershouche/102", share.getStringExtra(Intent.EXTRA_TEXT));
            TestNet.idleUntil(() -> "已完成".equals(button(conditions, 0)));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // Now that every condition is finished, apply opens TrialApplyActivity.
            open.findViewById(R.id.trial_details_apply_button).performClick();
            assertEquals(TrialApplyActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

            // Car 103 has its trial condition in row 1, and tapping that button is expected to
            // mark the row finished, checked by waiting for the label.
            TrialProductDetailsActivity trial = Robolectric.buildActivity(TrialProductDetailsActivity.class, details("103")).setup().get();
            waitForTitle(trial, "2017款 本田CR-V 240TURBO 自动两驱风尚版");
            ViewGroup trialConditions = trial.findViewById(R.id.trial_condition_group);
            assertEquals("前往试玩", button(trialConditions, 1));
            trialConditions.getChildAt(1).findViewById(R.id.condition_button).performClick();
            TestNet.idleUntil(() -> "已完成".equals(button(trialConditions, 1)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnknownIdToastsAndANewIntentLoadsAnotherCar() throws Exception {
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        try {
            ActivityController<TrialProductDetailsActivity> controller =
                    Robolectric.buildActivity(TrialProductDetailsActivity.class, details("999")).setup();
            // An unknown id produces a toast naming the id. controller.newIntent then delivers car
            // 106 to the same activity instance, which loads the new details in place.
            TestNet.idleUntil(() -> "商品不存在: 999".equals(ShadowToast.getTextOfLatestToast()));
            controller.newIntent(details("106"));
            TrialProductDetailsActivity activity = controller.get();
            waitForTitle(activity, "2014款 日产轩逸 1.6XL CVT豪华版");
            // Car 106 has no pager pictures, so no dots are added.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.circle_point_viewgroup)).getChildCount());
            // The back area in the header finishes the activity.
            activity.findViewById(R.id.head_back_layout).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRefreshButtonLoadsTheDetailsAgainAfter500() throws Exception {
        // FixedServer answers with whatever reply holds at the time of each request, so changing
        // reply between requests switches the outcome.
        TestNet.FixedServer server = new TestNet.FixedServer();
        try {
            // A body that is not JSON leaves HttpRequestNet's code at 500. The screen answers that
            // with the error layout and a network toast.
            server.reply = "server down";
            TrialProductDetailsActivity activity = Robolectric.buildActivity(TrialProductDetailsActivity.class, details("7")).setup().get();
            View errorLayout = activity.findViewById(R.id.net_error_ahow_layout);
            TestNet.idleUntil(() -> errorLayout.getVisibility() == View.VISIBLE);
            assertEquals("网络异常，请稍候重试！", ShadowToast.getTextOfLatestToast());
            // A minimal valid reply: code 200 with a name and empty condition and picture lists.
            server.reply = "{\"code\":200,\"data\":{\"product_name\":\"七号车\",\"trail_condition\":[],\"product_pics2\":[]}}";
            // The refresh button requests the details again, and the error layout hides once the
            // new title is bound.
            activity.findViewById(R.id.net_error_refresh_button).performClick();
            waitForTitle(activity, "七号车");
            assertEquals(View.GONE, errorLayout.getVisibility());
        } finally {
            server.stop();
        }
    }
}
