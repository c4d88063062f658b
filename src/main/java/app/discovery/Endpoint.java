/*
 * Holds a name, a type, a port, a priority and a weight, and can fill them from a TBinaryProtocol.
 * The three numeric members each have an issetFlags slot: 0 port, 1 priority, 2 weight. The
 * five-argument constructor sets all three slots at once, while read sets each one only as its
 * field arrives. With no equals override, instances compare by identity.
 */
package app.discovery;

import java.io.Serializable;

import thrift.TBinaryProtocol;
import thrift.TException;
import thrift.TProtocolUtil;

public final class Endpoint implements Serializable {
    /**
     * Slot indices used by read; the constructor writes the same slots through the literals 0, 1
     * and 2.
     */
    private static final int __PORT_ISSET_ID = 0;
    private static final int __PRIORITY_ISSET_ID = 1;
    private static final int __WEIGHT_ISSET_ID = 2;
    /**
     * Ids 1 to 5 follow member order; read checks the same id and type-code pairs.
     */
    public static final na.c_2 nameField = new na.c_2((byte) 11, (short) 1);
    public static final na.c_2 typeField = new na.c_2((byte) 11, (short) 2);
    public static final na.c_2 portField = new na.c_2((byte) 8, (short) 3);
    public static final na.c_2 priorityField = new na.c_2((byte) 6, (short) 4);
    public static final na.c_2 weightField = new na.c_2((byte) 8, (short) 5);
    public String name;
    public String type;
    public int port;
    public short priority;
    public int weight;
    public boolean[] issetFlags;

    /**
     * Leaves every flag false and every member at its default until read fills it.
     */
    public Endpoint() {
        this.issetFlags = new boolean[3];
    }

    /**
     * Marks all three numeric flags even when a value is 0, so a port of 0 given here is flagged,
     * while one never supplied is not.
     */
    public Endpoint(String name, String type, int port, short priority, int weight) {
    	this.issetFlags = new boolean[3];
        this.name = name;
        this.type = type;
        this.port = port;
        this.issetFlags[0] = true;
        this.priority = priority;
        this.issetFlags[1] = true;
        this.weight = weight;
        this.issetFlags[2] = true;
    }

    
    /**
     * Reads until a field with type code 0. Ids 1 to 5 are stored only with their expected type
     * code; anything else goes to TProtocolUtil.skip and leaves the member as it was. priority is the one
     * field read through protocol.h, matching its short type.
     */
    public final void read(TBinaryProtocol protocol) throws TException {
        protocol.t();
        while (true) {
            na.c_2 field = protocol.f();
            if (field.a == 0) {
                protocol.u();
                return;
            }
            switch (field.b) {
                case 1: // name
                    if (field.a == 11) {
                        name = protocol.s();
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 2: // type
                    if (field.a == 11) {
                        type = protocol.s();
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 3: // port
                    if (field.a == 8) {
                    	port = protocol.i();
                    	issetFlags[__PORT_ISSET_ID] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 4: // priority
                    if (field.a == 6) {
                    	priority = protocol.h();
                    	issetFlags[__PRIORITY_ISSET_ID] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                case 5: // weight
                    if (field.a == 8) {
                        weight = protocol.i();
                    	issetFlags[__WEIGHT_ISSET_ID] = true;
                        break;
                    }
                    TProtocolUtil.skip(protocol, field.a);
                    break;
                default:
                    TProtocolUtil.skip(protocol, field.a);
                    break;
            }
            // Runs after each stored or skipped field; the header with type code 0 returns before
            // reaching it.
            protocol.g();
        }
    }
}
