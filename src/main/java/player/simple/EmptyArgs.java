/*
 * Writes an argument struct with no fields: only the begin marker, the stop field and the end
 * marker.
 */
package player.simple;

import thrift.TProtocol;

/** The args struct of the player client's calls without arguments: write writes it, empty. */
public final class EmptyArgs {

    public static void write(TProtocol protocol) {
        protocol.writeStructBegin();
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
