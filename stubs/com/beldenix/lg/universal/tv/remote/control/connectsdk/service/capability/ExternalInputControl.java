// Stands in for the vendored TV-connectivity library: the TV's inputs (sources).
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.ExternalInputInfo;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners.ResponseListener;

public interface ExternalInputControl extends CapabilityMethods {
    String List = "ExternalInputControl.List";

    interface ExternalInputListListener extends ResponseListener<java.util.List<ExternalInputInfo>> {
    }

    void getExternalInputList(ExternalInputListListener listener);

    void setExternalInput(ExternalInputInfo input, ResponseListener<Object> listener);
}
