// Stands in for the vendored TV-connectivity library: the TV's pointer.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

public interface MouseControl extends CapabilityMethods {
    void connectMouse();

    void disconnectMouse();

    void move(double dx, double dy);

    void click();

    void scroll(double dx, double dy);
}
