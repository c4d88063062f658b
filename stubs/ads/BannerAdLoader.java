// Stands in for the ad SDK's banner loader: there are no ads here, so the banner slot stays empty.
package ads;

import android.view.View;

import com.beldenix.lg.universal.tv.remote.control.wifiremote.WifiListActivity;

public final class BannerAdLoader {
    public final WifiListActivity activity;

    public BannerAdLoader(WifiListActivity activity) {
        this.activity = activity;
    }

    public void loadBanner(View container) {
        container.setVisibility(View.GONE);
    }
}
