// Stands in for the vendored TV-connectivity library: volume and mute.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl extends CapabilityMethods {
    /** Matches any volume capability the TV reports. */
    String Any = "VolumeControl.Any";
    String UpDown = "VolumeControl.UpDown";

    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);

    void setMute(boolean isMute, ResponseListener<Object> listener);
}
