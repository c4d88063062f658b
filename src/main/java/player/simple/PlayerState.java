/*
 * Int-backed enum-like type with eight shared constants, codes 0 through 7, and getValue to expose
 * the code. The constructor is public and equals is not overridden, so only the constants
 * themselves compare equal to each other. Two separately built instances with the same code do
 * not.
 */
package player.simple;

import java.io.Serializable;

import thrift.TEnum;

public final class PlayerState implements TEnum, Serializable {

    public static final PlayerState VALUE_0 = new PlayerState(0);
    public static final PlayerState VALUE_1 = new PlayerState(1);
    public static final PlayerState VALUE_2 = new PlayerState(2);
    public static final PlayerState VALUE_3 = new PlayerState(3);
    public static final PlayerState VALUE_4 = new PlayerState(4);
    public static final PlayerState VALUE_5 = new PlayerState(5);
    public static final PlayerState VALUE_6 = new PlayerState(6);
    public static final PlayerState VALUE_7 = new PlayerState(7);

    @Override
    public int getValue() { return value; }

    public PlayerState(int value) { this.value = value; }

    public final int value;
}
