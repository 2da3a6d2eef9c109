// Stand-in for Umeng's feedback push SDK (not served by any registry): it takes the calls and pushes nothing.
package com.umeng.fb.push;

import android.content.Context;
import android.util.Log;

public class FeedbackPush {
    private static FeedbackPush instance;

    private FeedbackPush() {
    }

    public static synchronized FeedbackPush getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPush();
        }
        return instance;
    }

    public void init(boolean enable) {
        Log.i("FeedbackPush", "feedback push stand-in, enable=" + enable);
    }
}
