/*
 * Drives TrialApplyActivity under Robolectric to check the trial application form. It covers the
 * client-side checks on name, mobile and reason, how the activity reports a server error message
 * and an unreadable reply, and that a successful apply opens the product details and raises the
 * count shown in the main car list. open builds the activity with a product id and type in its
 * intent, and fill types into the three fields and taps the apply button, so each fill call is one
 * submission. HTTP goes to the proxy port, answered by a fixed-reply server in the first test and
 * by the local backend in the second.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.car.carsecondhand.main.activity.MainActivity;
import com.car.carsecondhand.main.activity.TrialApplyActivity;
import com.car.carsecondhand.main.activity.TrialProductDetailsActivity;
import com.car.carsecondhand.main.entity.TrialEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TrialApplyTest {
    private static TrialApplyActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialApplyActivity.class)
                .putExtra("productId", productId).putExtra("productType", "1");
        return Robolectric.buildActivity(TrialApplyActivity.class, intent).setup().get();
    }

    private static void fill(TrialApplyActivity activity, String name, String mobile, String reason) {
        ((EditText) activity.findViewById(R.id.trial_apply_name)).setText(name);
        ((EditText) activity.findViewById(R.id.trial_apply_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.trial_apply_reason)).setText(reason);
        // The click runs the button's listener at once, so validation toasts can be checked right
        // after fill returns.
        activity.findViewById(R.id.trial_apply_button).performClick();
    }

    @Test
    public void checksNameMobileAndReasonInOrderAndSendsNothingUntilTheyPass() throws Exception {
        TestNet.FixedServer server = new TestNet.FixedServer();
        try {
            TrialApplyActivity activity = open("101");
            // With all three fields empty the name message comes first, so the checks run in the
            // order name, mobile, reason.
            fill(activity, "", "", "");
            assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
            fill(activity, "李四", "", "");
            assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
            fill(activity, "李四", "13900139000", "");
            assertEquals("申请试用理由不能为空！", ShadowToast.getTextOfLatestToast());
            // 1001 characters is one over the limit; the later 1000-character reason passes, so
            // 1000 is the longest accepted reason.
            char[] tooLong = new char[1001];
            Arrays.fill(tooLong, '好');
            fill(activity, "李四", "13900139000", new String(tooLong));
            assertEquals("申请试用理由有点多了哦，赶快精简一下吧！", ShadowToast.getTextOfLatestToast());
            // The pause gives any background request time to arrive, so the empty list shows
            // nothing was sent for the rejected inputs.
            Thread.sleep(200);
            assertTrue(server.requests.isEmpty());

            // With a code 400 reply, the activity shows the server's message as the toast.
            server.reply = "{\"code\":400,\"message\":\"名额已满\"}";
            fill(activity, "李四", "13900139000", new String(tooLong, 0, 1000));
            TestNet.idleUntil(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));
            // Exactly one request was made, to the apply endpoint, for the one valid submission so
            // far.
            assertEquals("[http://backend.example/product_trial/apply_trail]", server.requests.toString());
            // A body that is not JSON makes the activity fall back to the generic network-error
            // toast.
            server.reply = "server down";
            fill(activity, "李四", "13900139000", "想试驾");
            TestNet.idleUntil(() -> "网络异常，请稍候重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aValidApplyIsSentAndItsReplyRefreshesTheCarList() throws Exception {
        // The local backend serves car data from its data files and counts applications in memory,
        // answering on the proxy port.
        BackendServer server = BackendServer.start(TestNet.proxyPort());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HeaderViewListAdapter rows = (HeaderViewListAdapter) ((ListView) main.findViewById(R.id.xlistView)).getAdapter();
            // Waits for the first page to load; the backend serves four cars per page.
            TestNet.idleUntil(() -> rows.getWrappedAdapter().getCount() == 4);
            // The starting count for the first row comes from the backend's data file.
            assertEquals("12", ((TrialEntity) rows.getWrappedAdapter().getItem(0)).getApply_num());

            TrialApplyActivity activity = open("101");
            // A valid apply to product 101 makes the backend add one to that car's apply count.
            fill(activity, "李四", "13900139000", "想试驾一周");
            TestNet.idleUntil(() -> "申请提交成功，请耐心等待我们工作人员的审核".equals(ShadowToast.getTextOfLatestToast()));
            // After success the activity starts the details screen for the same product id.
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(TrialProductDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("101", details.getStringExtra("productId"));
            // The list refreshes without any action by the test; the expected value of 13 relies
            // on the first row being product 101.
            TestNet.idleUntil(() -> "13".equals(((TrialEntity) rows.getWrappedAdapter().getItem(0)).getApply_num()));
        } finally {
            server.stop();
        }
    }
}
