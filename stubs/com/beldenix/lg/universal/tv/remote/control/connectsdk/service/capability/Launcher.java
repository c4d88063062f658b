// Stands in for the vendored TV-connectivity library: starting apps on the TV.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.sessions.LaunchSession;

public interface Launcher extends CapabilityMethods {
    String Application_List = "Launcher.Application.List";

    interface AppLaunchListener extends ResponseListener<LaunchSession> {
    }

    void launchApp(String appId, AppLaunchListener listener);
}
