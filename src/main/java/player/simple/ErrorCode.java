/*
 * Int-backed enum-like code with three shared constants, 0 to 2. Equals is not overridden, so
 * instances compare by identity, and getValue returns the code.
 */
package player.simple;

import java.io.Serializable;

import thrift.TEnum;

public final class ErrorCode implements TEnum, Serializable {

    public static final ErrorCode VALUE_0 = new ErrorCode(0);
    public static final ErrorCode VALUE_1 = new ErrorCode(1);
    public static final ErrorCode VALUE_2 = new ErrorCode(2);

    @Override
    public int getValue() { return value; }

    public ErrorCode(int value) { this.value = value; }

    public final int value;
}
