// Stands in for the vendored TV-connectivity library: the error a TV request ends with.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
