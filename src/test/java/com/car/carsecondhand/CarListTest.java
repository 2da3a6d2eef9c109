/*
 * Robolectric tests for the car list on MainActivity, each run against a local server that answers
 * every request with whatever text the test last put in its reply field. A test sets that reply,
 * then triggers a load by launching, clicking the footer, pulling down, calling onLoadMore or
 * onRefresh, or pressing the error layout's button. It then waits for the resulting rows, toast or
 * layout state. The server's log of requested URLs is checked at the end to pin down which page
 * number each load asked for.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.car.carsecondhand.main.activity.MainActivity;
import com.car.carsecondhand.main.activity.TrialProductDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarListTest {
    /**
     * Created before each test and stopped after it, so replies and logged requests never carry
     * over from one test to the next.
     */
    private TestNet.FixedServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestNet.FixedServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds a successful list reply with one item per name, using the name as both id and product
     * name. For example, page("A") gives
     * {"code":200,"data":[{"product_id":"A",...,"apply_num":"3"}]}, and page() gives an empty data
     * array.
     */
    private static String page(String... names) {
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            // A comma goes before every item except the first, judged by whether anything has been
            // appended yet. The product_type of "1" is what the details test expects back.
            data.append(data.length() == 0 ? "" : ",").append("{\"product_id\":\"").append(name)
                    .append("\",\"product_type\":\"1\",\"product_name\":\"").append(name).append("\",\"apply_num\":\"3\"}");
        }
        return "{\"code\":200,\"data\":[" + data + "]}";
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the launch's own list request has reached the server, so every test starts
        // from a request count of one.
        TestNet.idleUntil(() -> server.requests.size() == 1);
        return activity;
    }

    private static ListAdapter rows(MainActivity activity) {
        // The list has header and footer views, so its adapter is a HeaderViewListAdapter.
        // Unwrapping it gives the screen's own adapter, whose count is the number of car rows
        // only.
        return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.xlistView)).getAdapter()).getWrappedAdapter();
    }

    private static void waitForRows(MainActivity activity, int count) {
        TestNet.idleUntil(() -> rows(activity).getCount() == count);
    }

    private static void waitForToast(String text) {
        TestNet.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Simulates a downward drag: press at y 10, move in 20-pixel steps to y 400 with event times
     * advancing in step, then lift at y 400. The test's request log shows that the list answers
     * this with a page 1 load.
     */
    private static void pullDown(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void loadMoreAppendsPullDownReplacesAndAnEmptyPageStepsBack() {
        server.reply = page("A", "B");
        MainActivity activity = start();
        waitForRows(activity, 2);
        ListView list = activity.findViewById(R.id.xlistView);
        // The last adapter position is the footer view, and clicking it asks for the next page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        server.reply = page("C");
        footer.performClick();
        waitForRows(activity, 3);
        // An empty page hides the footer and leaves the three rows in place, and the page counter
        // does not stay on that empty page.
        server.reply = page();
        footer.performClick();
        TestNet.idleUntil(() -> footer.getVisibility() == View.GONE);
        assertEquals(3, rows(activity).getCount());
        // A 401 reply shows the error layout rather than a toast.
        server.reply = "{\"code\":401}";
        activity.onLoadMore();
        TestNet.idleUntil(() -> activity.findViewById(R.id.net_error_ahow_layout).getVisibility() == View.VISIBLE);
        server.reply = page("D");
        activity.onLoadMore();
        waitForRows(activity, 4);
        // Pull-down restarts from page 1 and replaces the four rows with the single new one.
        server.reply = page("E");
        pullDown(list);
        waitForRows(activity, 1);
        // The expected pages are 1 at launch, then 2 and 3 from the footer clicks. Page 3 is asked
        // again for the 401 load and once more for the load that brings D, since neither the empty
        // page nor the failure moves the page forward. The pull-down then asks for 1.
        assertEquals("[http://backend.example/ershouche/list/1, http://backend.example/ershouche/list/2, "
                + "http://backend.example/ershouche/list/3, http://backend.example/ershouche/list/3, "
                + "http://backend.example/ershouche/list/3, "
                + "http://backend.example/ershouche/list/1]", server.requests.toString());
    }

    @Test
    public void anEmptyFirstPageShowsTheNoDataView() {
        server.reply = page();
        MainActivity activity = start();
        TestNet.idleUntil(() -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void errorRepliesToastOrShowTheErrorLayoutWhoseButtonLoadsAgain() {
        // A 400 reply carrying a message toasts exactly that message and keeps the error layout
        // hidden.
        server.reply = "{\"code\":400,\"message\":\"暂停服务\"}";
        MainActivity activity = start();
        waitForToast("暂停服务");
        View errorLayout = activity.findViewById(R.id.net_error_ahow_layout);
        assertEquals(View.GONE, errorLayout.getVisibility());

        // A 401 reply reveals the error layout instead.
        server.reply = "{\"code\":401}";
        activity.onRefresh();
        TestNet.idleUntil(() -> errorLayout.getVisibility() == View.VISIBLE);

        server.reply = page("A");
        // The error layout's button loads again; success fills the list and hides the layout.
        activity.findViewById(R.id.net_error_refresh_button).performClick();
        waitForRows(activity, 1);
        assertEquals(View.GONE, errorLayout.getVisibility());

        // A body that is not JSON gives the generic network toast and shows the error layout,
        // while the row already loaded stays.
        server.reply = "server down";
        activity.onRefresh();
        waitForToast("网络异常，请稍候重试！");
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals(1, rows(activity).getCount());
    }

    @Test
    public void aRowAndItsButtonOpenTheCarDetails() {
        server.reply = page("A", "B");
        MainActivity activity = start();
        waitForRows(activity, 2);
        ListView list = activity.findViewById(R.id.xlistView);
        // Builds the second row's view, for product B, straight from the adapter. Both the row
        // area and its apply button start TrialProductDetailsActivity with that row's id.
        View row = rows(activity).getView(1, null, list);
        row.findViewById(R.id.main_trial_layout).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrialProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("B", details.getStringExtra("productId"));
        assertEquals("1", details.getStringExtra("productType"));
        row.findViewById(R.id.trial_product_apply).performClick();
        assertEquals("B", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
        // Exactly two activities were started, one per click.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
