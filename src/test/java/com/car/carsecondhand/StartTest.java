package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.main.activity.MainActivity;
import com.car.carsecondhand.main.adapter.TrialListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndMainScreenBindsItsViews() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplicationInstance());
        assertEquals("Android", MyApplication.mAppInfo.getPlatform());
        assertEquals("1.1", MyApplication.mAppInfo.getVersionName());
        assertEquals("anzhuo", MyApplication.mAppInfo.getChannel());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlistView);
        assertTrue(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof TrialListAdapter);
        assertTrue(activity.findViewById(R.id.chooseCityLayout).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.car_buying_layout).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.assessment_button).hasOnClickListeners());
        assertTrue(MyApplication.unDestroyActivityList.contains(activity));
    }
}
