// Stands in for the consent SDK's holder of the Application.
package app.webform;

import android.app.Application;

public final class AppContextHolder {
    public final Application application;

    public AppContextHolder(Application application) {
        this.application = application;
    }
}
