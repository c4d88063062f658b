// Stands in for the vendored TV-connectivity library: channels (reported as "TVControl.Channel.Up"/"Down").
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public interface TVControl extends CapabilityMethods {
    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);
}
