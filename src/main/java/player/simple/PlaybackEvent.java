/*
 * Int-backed enum-like type with six shared constants, codes 0 through 5, and getValue to expose
 * the code. The constructor is public, so new PlaybackEvent(2) is a distinct object from VALUE_2
 * and, with no equals override, never equals it.
 */
package player.simple;

import java.io.Serializable;

import thrift.TEnum;

public final class PlaybackEvent implements TEnum, Serializable {

    public static final PlaybackEvent VALUE_0 = new PlaybackEvent(0);
    public static final PlaybackEvent VALUE_1 = new PlaybackEvent(1);
    public static final PlaybackEvent VALUE_2 = new PlaybackEvent(2);
    public static final PlaybackEvent VALUE_3 = new PlaybackEvent(3);
    public static final PlaybackEvent VALUE_4 = new PlaybackEvent(4);
    public static final PlaybackEvent VALUE_5 = new PlaybackEvent(5);

    @Override
    public int getValue() { return value; }

    public PlaybackEvent(int value) { this.value = value; }

    public final int value;
}
