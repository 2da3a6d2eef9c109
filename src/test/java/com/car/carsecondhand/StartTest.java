/*
 * Runs the app under Robolectric and checks three things about the main screen. First, that the
 * application object and its app info are set up and MainActivity wires its list adapter and click
 * listeners. Second, that a new intent notifies InfoNotify observers and requests page 1 again.
 * Third, that the back key needs two presses within a three-second window before the activity
 * finishes and the process exits with status 0. Tests that start a server or add an observer undo
 * it in finally, because the proxy port and the InfoNotify singleton outlive a single test.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.main.activity.MainActivity;
import com.car.carsecondhand.main.adapter.TrialListAdapter;
import com.car.carsecondhand.main.notify.InfoNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndMainScreenBindsItsViews() {
        // These statics are read before any activity is built, so they must already be set once
        // the application object exists.
        assertTrue(MyApplication.getContext() instanceof MyApplication);
        assertEquals("Android", MyApplication.mAppInfo.getPlatform());
        assertEquals("1.1", MyApplication.mAppInfo.getVersionName());
        assertEquals("anzhuo", MyApplication.mAppInfo.getChannel());

        // setup() takes the activity through create, start and resume, so views bound in onCreate
        // exist before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlistView);
        // A ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are
        // added, so the TrialListAdapter is reached through getWrappedAdapter.
        assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof TrialListAdapter);
        assertTrue(activity.findViewById(R.id.chooseCityLayout).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.car_buying_layout).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.assessment_button).hasOnClickListeners());
        assertTrue(MyApplication.unDestroyActivityList.contains(activity));
    }

    @Test
    public void aNewIntentTellsListenersAndReloadsTheFirstPage() throws Exception {
        // The server binds the proxy port, so every HTTP request the app makes lands here and its
        // absolute URI is recorded.
        TestNet.FixedServer server = new TestNet.FixedServer();
        List<String> notices = new ArrayList<>();
        InfoNotify.Observer observer = (type, text) -> notices.add(type + ":" + text);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The first request is the page load done during setup; waiting for it keeps it from
            // being confused with the one the new intent causes.
            TestNet.idleUntil(() -> server.requests.size() == 1);
            // The observer is added only after the first load, so notices holds just what the new
            // intent triggers.
            InfoNotify.getInstance().addObserver(observer);
            controller.newIntent(new Intent(controller.get(), MainActivity.class));
            TestNet.idleUntil(() -> server.requests.size() == 2);
            // Index 1 is the request made after newIntent, and its URL ends in page 1, so the list
            // restarts from the first page.
            assertEquals("http://backend.example/ershouche/list/1", server.requests.get(1));
            assertEquals("[NOTIFY_REFRESH:refresh]", notices.toString());
            controller.destroy();
        } finally {
            // Runs even when an assertion fails, or later tests would get this observer's notices
            // or fail to bind the port.
            InfoNotify.getInstance().removeObserver(observer);
            server.stop();
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the hint toast and opens the three-second window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次回退键退出", ShadowToast.getTextOfLatestToast());
        // 3200 ms is past the three-second window, so the next press counts as a first press again
        // rather than an exit.
        Thread.sleep(3200);
        // Clearing the recorded toast makes the assertion below prove a new toast was shown, not
        // the one from the first press.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次回退键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // All permissions are allowed so the test keeps running as before, but checkExit throws,
        // so the app's exit call becomes a SecurityException carrying the status instead of
        // stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press falls within three seconds of the previous one, so the activity leaves
            // the app.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the earlier manager lets later tests and the JVM exit normally.
            System.setSecurityManager(previous);
        }
        // isFinishing is true even though the exit call threw, so finish() ran before the exit
        // call.
        assertTrue(activity.isFinishing());
    }
}
