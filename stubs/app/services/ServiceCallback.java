// Stands in for two of the ad SDK's service callback interfaces merged by R8.
package app.services;

import android.view.View;

public interface ServiceCallback {
    void onView(View view);

    void dispatch();
}
