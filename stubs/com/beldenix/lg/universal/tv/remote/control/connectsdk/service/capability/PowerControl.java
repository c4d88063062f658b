// Stands in for the vendored TV-connectivity library: TV power.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl extends CapabilityMethods {
    String Off = "PowerControl.Off";

    void powerOff(ResponseListener<Object> listener);
}
