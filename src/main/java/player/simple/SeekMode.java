/*
 * Int-backed enum-like type with two constants, 0 and 1. seek sends getValue as its i32 type
 * field.
 */
package player.simple;

import java.io.Serializable;

import thrift.TEnum;

public final class SeekMode implements TEnum, Serializable {

    public static final SeekMode VALUE_0 = new SeekMode(0);
    public static final SeekMode VALUE_1 = new SeekMode(1);

    @Override
    public int getValue() { return value; }

    public SeekMode(int value) { this.value = value; }

    public final int value;
}
