// Stand-in for the ad SDK's ADUtils (not served by any registry): loads one interstitial, no network.
package ac.fish.utils.adcore;

import android.content.Context;

import com.brivenor.mobads.InterstitialAd;

public class ADUtils {
    public static void init(Context context) {
        new InterstitialAd(context).loadAd();
    }
}
