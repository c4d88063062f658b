// Stands in for the vendored TV-connectivity library: an app the TV runs, with its session id.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.sessions;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.DeviceService;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public class LaunchSession {
    public final String appId;
    public final String sessionId;
    public final DeviceService service;

    public LaunchSession(String appId, String sessionId, DeviceService service) {
        this.appId = appId;
        this.sessionId = sessionId;
        this.service = service;
    }

    public void close(ResponseListener<Object> listener) {
        service.closeLaunchSession(this, listener);
    }
}
