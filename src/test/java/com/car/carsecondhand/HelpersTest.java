/*
 * Robolectric tests that pin down the results and fallbacks of the app's static helpers and
 * singletons, from JSON and date parsing to logging, stored preferences and ad views. Each test
 * calls the helpers directly with literal input. It then asserts on returned values, saved
 * preferences, recorded log items or view state. Tests that change the default locale, static
 * MyApplication fields or the shared InfoNotify observers put them back before finishing.
 */
package com.car.carsecondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brivenor.mobads.AdView;
import com.car.carsecondhand.application.MyApplication;
import com.car.carsecondhand.framwork.entity.CountDownDate;
import com.car.carsecondhand.framwork.entity.UserInfo;
import com.car.carsecondhand.main.entity.TrailCondition;
import com.car.carsecondhand.main.entity.TrialEntity;
import com.car.carsecondhand.main.notify.InfoNotify;
import com.car.carsecondhand.main.notify.NotifyBase.NotifyType;
import com.car.carsecondhand.utils.AdvertisementUtils;
import com.car.carsecondhand.utils.DateUtil;
import com.car.carsecondhand.utils.DisPlayIamgeUtil;
import com.car.carsecondhand.utils.JsonUtil;
import com.car.carsecondhand.utils.MyDate;
import com.car.carsecondhand.utils.MyLogUtil;
import com.car.carsecondhand.utils.PhoneCheckUtils;
import com.car.carsecondhand.utils.PhotoUrlUtil;
import com.car.carsecondhand.utils.SaveUserInfoUtil;
import com.car.carsecondhand.view.cityselectview.CityDataUtil;
import com.car.carsecondhand.view.cityselectview.CityEntity;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ac.fish.utils.adcore.ADUtils;
import u.aly.PageInfo;
import u.aly.PageTimer;
import u.aly.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The Robolectric application, passed wherever a helper needs a Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonUtilReadsKeysAndFallsBackOnBadText() {
        // getJsonCode returns the code as text, and an empty string when the key is missing or the
        // text is not JSON.
        assertEquals("200", JsonUtil.getJsonCode("{\"code\":200}"));
        assertEquals("", JsonUtil.getJsonCode("{\"data\":1}"));
        assertEquals("", JsonUtil.getJsonCode("not json"));
        // getKeyFindJsonStr returns the value's raw JSON text, so an array comes back as "[1]". A
        // null value or bad text gives an empty string.
        assertEquals("[1]", JsonUtil.getKeyFindJsonStr("{\"data\":[1]}", "data"));
        assertEquals("", JsonUtil.getKeyFindJsonStr("{\"data\":null}", "data"));
        assertEquals("", JsonUtil.getKeyFindJsonStr("not json", "data"));
        assertEquals("没有", JsonUtil.getErrorMessage("{\"code\":400,\"message\":\"没有\"}"));
        assertEquals("", JsonUtil.getErrorMessage("{\"code\":400}"));

        // toEntity returns null instead of throwing for blank or truncated JSON, and toList does
        // the same for bad text.
        TrailCondition condition = JsonUtil.toEntity("{\"desc\":\"分享\",\"is_finish\":\"0\",\"task\":\"1\"}", TrailCondition.class);
        assertEquals("分享", condition.getDesc());
        assertNull(JsonUtil.toEntity(" ", TrailCondition.class));
        assertNull(JsonUtil.toEntity("{\"desc\":", TrailCondition.class));
        // The anonymous TypeToken subclass keeps the List<TrialEntity> element type, which Gson
        // needs at run time.
        ArrayList<TrialEntity> list = JsonUtil.toArrayList("[{\"product_id\":\"1\"},{\"product_id\":\"2\"}]",
                new TypeToken<List<TrialEntity>>() {
                });
        assertEquals("2", list.get(1).getProduct_id());
        assertEquals(1, JsonUtil.toList("[{}]", new TypeToken<List<TrialEntity>>() {
        }).size());
        assertNull(JsonUtil.toList("{", new TypeToken<List<TrialEntity>>() {
        }));

        assertEquals("v1", JsonUtil.getVerfyByWeChatLoginResurn("{\"data\":{\"verify\":\"v1\"}}"));
        assertEquals("", JsonUtil.getVerfyByWeChatLoginResurn("{}"));
        assertEquals("3", JsonUtil.getLikeCountByWeChatLoginResurn("{\"data\":{\"like_count\":3}}"));
        // A data object without like_count gives "0", while a reply without data gives an empty
        // string.
        assertEquals("0", JsonUtil.getLikeCountByWeChatLoginResurn("{\"data\":{}}"));
        assertEquals("", JsonUtil.getLikeCountByWeChatLoginResurn("{}"));
    }

    @Test
    public void dateUtilFormatsCountsDownAndFallsBack() throws Exception {
        // Month and day are zero-padded to two digits.
        assertEquals("2020-05-03", DateUtil.changeTimeToFormateString(2020, 5, 3));
        assertEquals("2020-12-25", DateUtil.changeTimeToFormateString(2020, 12, 25));
        // This is midnight of 2020-05-03 as epoch milliseconds in the default zone, so formatting
        // it back must give the same day.
        long may3 = DateUtil.noTimeDateFormat.parse("2020-05-03").getTime();
        assertEquals("2020-05-03", DateUtil.getDateString(String.valueOf(may3)));
        // Text that is not a number gives an empty string.
        assertEquals("", DateUtil.getDateString("soon"));
        // The no-argument form starts with today's date in the file-name pattern.
        assertTrue(DateUtil.getDateString().startsWith(DateUtil.fileNameDateFormat.format(new java.util.Date())));

        // From 100 to 3701 is 3601 seconds, which is 1 h 0 min 1 s. An end before the start gives
        // all zeros, and an unparsable start gives the 23:59:60 asserted here.
        assertCountDown(1, 0, 1, DateUtil.getCountDownDate("100", "3701"));
        assertCountDown(0, 0, 0, DateUtil.getCountDownDate("100", "50"));
        assertCountDown(23, 59, 60, DateUtil.getCountDownDate("x", "50"));
        // With rate 5 the result matches 300 seconds less the 100 between the two times, leaving
        // 200 s, or 3 min 20 s. Going 400 seconds past 300 clamps to zero, while an unparsable
        // rate yields 0:5:0.
        assertCountDown(0, 3, 20, DateUtil.getGuessCountDownDate("1000", "900", "5"));
        assertCountDown(0, 0, 0, DateUtil.getGuessCountDownDate("1000", "600", "5"));
        assertCountDown(0, 5, 0, DateUtil.getGuessCountDownDate("1000", "600", "x"));
        // getGuessRate falls back to 5 for empty or non-numeric text.
        assertEquals(5, DateUtil.getGuessRate(""));
        assertEquals(7, DateUtil.getGuessRate("7"));
        assertEquals(5, DateUtil.getGuessRate("seven"));

        // calculateDatePoor gives "0" for a zeroed date, a future date or unparsable text.
        assertEquals("0", DateUtil.calculateDatePoor("0000-00-00"));
        assertEquals("0", DateUtil.calculateDatePoor("3000-01-01"));
        assertEquals("0", DateUtil.calculateDatePoor("not a date"));
        // Going 3655 days back always covers ten whole years, since ten years hold at most three
        // leap days, yet stays short of eleven. So the expected age is exactly 10.
        long tenYearsAgo = System.currentTimeMillis() - (10L * 365 + 5) * 24 * 3600 * 1000;
        String tenYears = DateUtil.noTimeDateFormat.format(new java.util.Date(tenYearsAgo));
        assertEquals("10", DateUtil.calculateDatePoor(tenYears));
        // Repeating the check under a German default locale shows the result does not depend on
        // locale. The previous default is restored so later tests are unaffected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        assertEquals("10", DateUtil.calculateDatePoor(tenYears));
        Locale.setDefault(locale);
        MyDate date = DateUtil.getNoTimeDateFromDateString("2020-05-03");
        // Packs year, month and day into one yyyymmdd number, 20200503, so a single assertion
        // checks all three fields with month as 5.
        assertEquals(2020 * 10000 + 5 * 100 + 3, date.getYear() * 10000 + date.getMonth() * 100 + date.getDay());
        // A birthday in the future is rejected.
        assertTrue(DateUtil.isUsefulBirthday(2000, 1, 1));
        assertFalse(DateUtil.isUsefulBirthday(3000, 1, 1));
    }

    /**
     * Compares the three fields as one h:m:s string, so a failure shows all of them together.
     */
    private static void assertCountDown(int hour, int minute, int second, CountDownDate date) {
        assertEquals(hour + ":" + minute + ":" + second, date.getHour() + ":" + date.getMinute() + ":" + date.getSecond());
    }

    @Test
    public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
        // Eleven digits starting 13 or 19 pass. A 12 prefix, ten or twelve digits, or a letter
        // fail.
        assertTrue(PhoneCheckUtils.isMobileNO("13800138000"));
        assertTrue(PhoneCheckUtils.isMobileNO("19912345678"));
        assertFalse(PhoneCheckUtils.isMobileNO("12800138000"));
        assertFalse(PhoneCheckUtils.isMobileNO("1380013800"));
        assertFalse(PhoneCheckUtils.isMobileNO("138001380001"));
        assertFalse(PhoneCheckUtils.isMobileNO("1380013800a"));
    }

    @Test
    public void cityListHasHotCitiesThenAssetCitiesByLetter() {
        // Index 3 is asserted to carry the "#" sort letter. Index 4 is the first entry checked to
        // take its sort letter from the uppercased first letter of its pinyin.
        List<CityEntity> cities = CityDataUtil.getSampleContactList(context);
        assertEquals("北京市", cities.get(0).getCity());
        assertEquals("#", cities.get(3).getSortLetters());
        CityEntity first = cities.get(4);
        assertEquals(first.getPinyin().substring(0, 1).toUpperCase(), first.getSortLetters());
        assertTrue(cities.size() > 20);
    }

    @Test
    public void notifyReachesObserversUntilRemoved() {
        // The observer records type:text for each notification it receives.
        final List<String> seen = new ArrayList<>();
        InfoNotify.Observer observer = (type, text) -> seen.add(type + ":" + text);
        InfoNotify.getInstance().addObserver(observer);
        InfoNotify.getInstance().notify(NotifyType.NOTIFY_ADD, "a");
        // The overload without a type arrives as NOTIFY_MODIFY.
        InfoNotify.getInstance().notify("b");
        // InfoNotify is reached through getInstance, so the observer is removed here and the
        // notification after removal must not reach it.
        InfoNotify.getInstance().removeObserver(observer);
        InfoNotify.getInstance().notify(NotifyType.NOTIFY_REFRESH, "c");
        assertEquals("[NOTIFY_ADD:a, NOTIFY_MODIFY:b]", seen.toString());
    }

    @Test
    public void pageTimerSavesFinishedPagesAndLoadsThem() {
        PageTimer timer = new PageTimer();
        // Loading before anything is saved gives null rather than an empty list.
        assertNull(PageTimer.load(PrefsHelper.getPreferences(context)));
        timer.onPageStart("Main");
        timer.onPageEnd("Main");
        // A second end for the same page adds nothing, and endMostRecentPage closes Detail, so the
        // first save holds Main and Detail.
        timer.onPageEnd("Main");
        timer.onPageStart("Detail");
        timer.endMostRecentPage();
        timer.save(context);
        timer.onPageStart("Apply");
        timer.onPageEnd("Apply");
        // The later save adds Apply after the pages already saved, giving three in order.
        timer.save(context);
        List<PageInfo> pages = PageTimer.load(PrefsHelper.getPreferences(context));
        assertEquals(3, pages.size());
        assertEquals("Apply", pages.get(2).getPageName());

        // Stored entries are separated by semicolons. With a malformed middle entry only A, with
        // duration 120, is loaded, and B after it is dropped.
        PrefsHelper.getPreferences(context).edit().putString("activities", "[\"A\",120];oops;[\"B\",45]").commit();
        pages = PageTimer.load(PrefsHelper.getPreferences(context));
        assertEquals(1, pages.size());
        assertEquals(120, pages.get(0).getDuration());
    }

    @Test
    public void userInfoIsSavedReadAndRestored() {
        UserInfo user = new UserInfo();
        user.setUid("42");
        // Saves the user together with a verify value, then reads it back both from storage and by
        // restoring it into MyApplication's static fields.
        SaveUserInfoUtil.saveApplicationInfo(context, user, "v42");
        assertEquals("42", SaveUserInfoUtil.getApplicationInfo(context).getUserInfo().getUid());
        SaveUserInfoUtil.restoreApplicationInfo(context);
        assertEquals("42", MyApplication.userInfo.getUid());
        assertEquals("v42", MyApplication.verify);
        assertEquals("unlogin", MyApplication.loginState);
        // These static fields outlive the test, so they are cleared here.
        MyApplication.userInfo = null;
        MyApplication.verify = null;
    }

    @Test
    public void imageUrlsAndLogging() {
        // A relative .jpg path gets a resize suffix built from the width, 200 here. Absolute URLs
        // and .gif paths come back unchanged, and null stays null.
        assertEquals("a.jpg@1e_200w_0c_0i_1o_50Q_1x.jpg", PhotoUrlUtil.getThumbnailUrl("a.jpg", 200));
        assertEquals("http://x/a.jpg", PhotoUrlUtil.getThumbnailUrl("http://x/a.jpg", 200));
        assertEquals("a.gif", PhotoUrlUtil.getThumbnailUrl("a.gif", 200));
        assertNull(PhotoUrlUtil.getThumbnailUrl(null, 200));

        final List<String> shown = new ArrayList<>();
        // Overrides displayImage to record each URI instead of loading it, so the test sees the
        // URI each helper builds.
        ImageLoader loader = new ImageLoader() {
            @Override
            public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
                shown.add(uri);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        DisPlayIamgeUtil.displayImageByImageLoader("cars/1.jpg", loader, view, null);
        DisPlayIamgeUtil.displayImageByImageLoader("http://x/2.jpg", loader, view, null);
        DisPlayIamgeUtil.displayLocalImageByImageLoader("/sdcard/3.jpg", loader, view, null);
        DisPlayIamgeUtil.displayLocalIDImageByImageLoader(7, loader, view, null);
        // Waits until all four URIs have been recorded.
        TestNet.idleUntil(() -> shown.size() == 4);
        assertEquals("[http://images.example/cars/1.jpg, http://x/2.jpg, file:///sdcard/3.jpg, drawable://7]", shown.toString());

        MyLogUtil log = MyLogUtil.getInstance("HelpersTest");
        log.setDebugMode(true);
        log.setModel(99);
        log.print("debug line");
        log.print(MyLogUtil.ERROR, "error line");
        log.setDebugMode(false);
        // With debug mode off this line is not logged. So only two items are recorded, and the
        // second is at ERROR level.
        log.print("hidden");
        log.setDebugMode(true);
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("HelpersTest");
        assertEquals(2, items.size());
        assertEquals(android.util.Log.ERROR, items.get(1).type);
    }

    @Test
    public void adWebViewHasTheAskedHeight() {
        // Argument 0 gives a 72 dp web view and 1 gives a 90 dp one, converted to pixels with
        // rounding. At density 1.5 that is 108 and 135 pixels.
        WebView small = AdvertisementUtils.showWebView(context, 0);
        WebView big = AdvertisementUtils.showWebView(context, 1);
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals((int) (72 * density + 0.5f), small.getLayoutParams().height);
        assertEquals((int) (90 * density + 0.5f), big.getLayoutParams().height);
        // The small web view is asserted to have loaded WEBVIEW_URL.
        assertEquals(AdvertisementUtils.WEBVIEW_URL, shadowOf(small).getLastLoadedUrl());
    }

    @Test
    public void applicationKeepsItsScreensAndQuitFinishesThem() {
        assertTrue(MyApplication.getContext() instanceof MyApplication);
        assertTrue(MyApplication.isNetworkConnected());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        MyApplication app = MyApplication.getApplicationInstance();
        // Adding then removing leaves the activity out of the static list. Adding it again and
        // calling quit finishes it and empties the list.
        app.addActivity(activity);
        app.removeActivity(activity);
        assertFalse(MyApplication.unDestroyActivityList.contains(activity));
        app.addActivity(activity);
        app.quit();
        assertTrue(activity.isFinishing());
        assertTrue(MyApplication.unDestroyActivityList.isEmpty());
    }

    @Test
    public void interstitialIsShownWhenReadyAndRemovedWhenTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init adds an AdView to the content view, so the test waits for that child to appear;
        // tapping the ad removes it again.
        ADUtils.init(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TestNet.idleUntil(() -> content.getChildCount() == 1);
        AdView ad = (AdView) content.getChildAt(0);
        assertEquals("广告", ad.getText().toString());
        ad.performClick();
        assertEquals(0, content.getChildCount());
    }
}
