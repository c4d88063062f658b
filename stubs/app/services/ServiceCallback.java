// Stands in for two of the ad SDK's service callback interfaces, in one type.
package app.services;

import android.view.View;

public interface ServiceCallback {
    void onView(View view);

    void dispatch();
}
