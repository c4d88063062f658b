// Stands in for the vendored TV-connectivity library: the answer to one TV request, on the main thread.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.listeners;

import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {
    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
