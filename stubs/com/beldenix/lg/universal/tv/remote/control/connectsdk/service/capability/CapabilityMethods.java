// Stands in for the vendored TV-connectivity library: the common type of every capability.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability;

public interface CapabilityMethods {
}
