// Stands in for the vendored TV-connectivity library: one TV input as the TV names it.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.core;

public class ExternalInputInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
