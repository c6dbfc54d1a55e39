// Stand-in for the ad service, which is not rebuilt here: no banner is loaded and no interstitial is
// shown; the interstitial's callback runs at once.
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();

    public interface AdCallback {
        void onFinished();
    }

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void loadBanner(Activity activity, LinearLayout container) {
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        callback.onFinished();
    }
}
