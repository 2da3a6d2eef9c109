/*
 * Measures how long named pages stay open and stores the results in shared preferences.
 * onPageStart records a start timestamp per name; onPageEnd removes it and queues the name with
 * its duration in milliseconds. save appends the queued records to a semicolon-separated string
 * under "activities" and clears the queue, and load splits that string back into PageInfoEntry
 * objects. The start map and the record list are each guarded by their own lock.
 */
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageTimer {
    private static final String KEY_ACTIVITIES = "activities";
    private final Map<String, Long> pageStartTimes = new HashMap<String, Long>();
    private final ArrayList<PageDuration> pageRecords = new ArrayList<PageDuration>();

    public void onPageStart(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            synchronized (this.pageStartTimes) {
                this.pageStartTimes.put(pageName, System.currentTimeMillis());
            }
        }
    }

    public void onPageEnd(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            Long start;
            synchronized (this.pageStartTimes) {
                // Because the start time is removed, a second onPageEnd for the same name without
                // a new onPageStart takes the error branch below.
                start = this.pageStartTimes.remove(pageName);
            }
            if (start == null) {
                SdkLog.e("please call 'onPageStart(%s)' before onPageEnd", pageName);
                return;
            }
            long duration = System.currentTimeMillis() - start;
            synchronized (this.pageRecords) {
                this.pageRecords.add(new PageDuration(pageName, duration));
            }
        }
    }

    public void endMostRecentPage() {
        String pageName = null;
        long startTime = 0;
        synchronized (this.pageStartTimes) {
            for (Map.Entry<String, Long> e : this.pageStartTimes.entrySet()) {
                // Picks the page with the latest start timestamp; on equal timestamps the first
                // one iterated wins, and an empty map leaves pageName null so nothing is ended.
                if (e.getValue() > startTime) {
                    startTime = e.getValue();
                    pageName = e.getKey();
                }
            }
        }
        if (pageName != null) {
            onPageEnd(pageName);
        }
    }

    public void save(Context context) {
        SharedPreferences sp = PrefsHelper.getPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        if (this.pageRecords.size() > 0) {
            String actString = sp.getString(KEY_ACTIVITIES, "");
            StringBuilder activities = new StringBuilder();
            if (!TextUtils.isEmpty(actString)) {
                activities.append(actString).append(";");
            }
            synchronized (this.pageRecords) {
                for (PageDuration pr : this.pageRecords) {
                    // Each record becomes ["name",ms]; for example, a stored ["A",10] plus a
                    // queued B of 20 ms yields ["A",10];["B",20] once the trailing separator is
                    // deleted below.
                    activities.append(String.format("[\"%s\",%d]", pr.pageName, pr.duration)).append(";");
                }
                this.pageRecords.clear();
            }
            activities.deleteCharAt(activities.length() - 1);
            editor.remove(KEY_ACTIVITIES);
            editor.putString(KEY_ACTIVITIES, activities.toString());
        }
        // The editor is committed even when no records were queued.
        editor.commit();
    }

    public static List<PageInfo> load(SharedPreferences sp) {
        String activities = sp.getString(KEY_ACTIVITIES, "");
        if ("".equals(activities)) {
            // Null rather than an empty list signals no stored data, both here and when no segment
            // is parsed.
            return null;
        }
        List<PageInfo> list = new ArrayList<PageInfo>();
        try {
            for (String json : activities.split(";")) {
                if (!TextUtils.isEmpty(json)) {
                    list.add(new PageInfoEntry(json));
                }
            }
        } catch (Exception e) {
            // A segment that fails to parse stops the loop, but entries built before it are still
            // returned.
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list;
        }
        return null;
    }
}
