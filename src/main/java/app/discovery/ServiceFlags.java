/*
 * Wraps an int as a Thrift enum value; each constant sets one bit, and NO_FLAGS sets none. The
 * constructor is public and takes any int, so combinations can be built directly: new
 * ServiceFlags(1 | 4) carries 5. Equality is by reference, so such a value never equals a
 * constant, even one with the same number.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TEnum;

/**
 * Service flags keyed by an integer, one bit each, named after the config's flag names:
 * EMPTY_FLAGS, REQUIRE_DEVICE_CONN_INFO, REQUIRE_DEVICE, CONNECTABLE_WHILE_SLEEPING,
 * REQUIRE_SYMMETRIC_DISCOVERY, HIGH_BANDWIDTH.
 */
public final class ServiceFlags implements TEnum, Serializable {

    public static final ServiceFlags NO_FLAGS = new ServiceFlags(0);
    public static final ServiceFlags FLAG_ONE = new ServiceFlags(1);
    public static final ServiceFlags FLAG_TWO = new ServiceFlags(2);
    public static final ServiceFlags FLAG_FOUR = new ServiceFlags(4);
    public static final ServiceFlags FLAG_EIGHT = new ServiceFlags(8);
    public static final ServiceFlags FLAG_SIXTEEN = new ServiceFlags(16);
    public final int value;

    public ServiceFlags(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
