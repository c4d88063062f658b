package app.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.apache.thrift.transport.TMemoryBuffer;

import org.junit.Test;

import app.media.ea0;

public class ModelRoundTripTest {

    static Device device() {
        Device device = new Device();
        device.friendlyName = "Living room";
        device.uuid = "uuid-1";
        device.setDeviceType(7);
        device.exInfo = new ExtendedInfo();
        device.exInfo.manufacturer = "Maker";
        device.exInfo.capabilities = new Dictionary();
        device.exInfo.capabilities.version = 2;
        device.exInfo.capabilities.entries = new HashMap<>();
        device.exInfo.capabilities.entries.put("k", "v");
        Route route = new Route();
        route.ipv4 = "127.0.0.1";
        route.setUnsecurePort(4000);
        device.putRoute("inet", route);
        return device;
    }

    static DeviceCallback callback() {
        DeviceCallback cb = new DeviceCallback();
        cb.device = device();
        cb.callbackService = new Description("svc.sid", 2, (short) 3);
        cb.callbackService.setSecurity(1);
        cb.commChannelId = "inet";
        return cb;
    }

    @Test
    public void copyIsEqualButIndependent() {
        Device original = device();
        Device copy = new Device(original);
        assertEquals(original, copy);
        copy.routes.get("inet").setUnsecurePort(5000);
        assertEquals(4000, original.routes.get("inet").unsecurePort);
        assertNotEquals(original, copy);
    }

    static Object[] allWritable() {
        DeviceServices services = new DeviceServices();
        services.device = device();
        services.services = Arrays.asList(new Description("a", 2, (short) 1), new Description("b", 0, (short) 2));
        ConnectionInfo info = new ConnectionInfo();
        info.source = device();
        info.sourceServicesHash = "h";
        DescriptionFilter filter = new DescriptionFilter();
        filter.sid = "svc";
        filter.unavailable = true;
        filter.issetFlags[0] = true;
        UserInfo user = new UserInfo();
        user.userId = "u";
        user.lastName = "L";
        return new Object[] {callback(), services, info, filter, user};
    }

    static byte[] write(Object struct) throws Exception {
        thrift.TMemoryBuffer buffer = new thrift.TMemoryBuffer();
        method(struct, "write").invoke(struct, new ea0(buffer));
        return buffer.toByteArray();
    }

    static Method method(Object struct, String name) {
        for (Method m : struct.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(ea0.class)) {
                return m;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void everyWritableStructReadsBackEqual() throws Exception {
        for (Object sent : allWritable()) {
            thrift.TMemoryBuffer buffer = new thrift.TMemoryBuffer(write(sent));
            Object got = sent.getClass().getConstructor().newInstance();
            method(got, "read").invoke(got, new ea0(buffer));
            assertEquals(sent, got);
            assertEquals(sent.hashCode(), got.hashCode());
            assertEquals(0, buffer.toByteArray().length);
        }
    }

    /** Apache Thrift decodes each struct's bytes and, writing what it read, gives the same bytes. */
    @Test
    public void bytesAreApacheThriftBinaryProtocol() throws Exception {
        for (Object sent : allWritable()) {
            byte[] ours = write(sent);
            TMemoryBuffer theirs = new TMemoryBuffer(ours.length);
            copy(new TBinaryProtocol(new TMemoryInputTransport(ours)), new TBinaryProtocol(theirs), (byte) 12);
            assertArrayEquals(ours, Arrays.copyOf(theirs.getArray(), theirs.length()));
        }
    }

    static void copy(TProtocol in, TProtocol out, byte type) throws Exception {
        switch (type) {
            case 2: out.writeBool(in.readBool()); break;
            case 6: out.writeI16(in.readI16()); break;
            case 8: out.writeI32(in.readI32()); break;
            case 10: out.writeI64(in.readI64()); break;
            case 11: out.writeString(in.readString()); break;
            case 12:
                in.readStructBegin();
                out.writeStructBegin(new TStruct());
                for (TField f = in.readFieldBegin(); f.type != 0; f = in.readFieldBegin()) {
                    out.writeFieldBegin(f);
                    copy(in, out, f.type);
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                break;
            case 13:
                TMap map = in.readMapBegin();
                out.writeMapBegin(map);
                for (int i = 0; i < 2 * map.size; i++) {
                    copy(in, out, i % 2 == 0 ? map.keyType : map.valueType);
                }
                break;
            case 15:
                TList list = in.readListBegin();
                out.writeListBegin(list);
                for (int i = 0; i < list.size; i++) {
                    copy(in, out, list.elemType);
                }
                break;
            default: throw new AssertionError("type " + type);
        }
    }

    @Test
    public void configNamesParseToTheSharedConstants() {
        assertEquals(AccessLevel.LOCAL, AccessLevel.fromString("LOCAL"));
        assertEquals(null, AccessLevel.fromString("local"));
        assertEquals(EncryptionType.AUTHENTICATED, EncryptionType.findByName("AUTHENTICATED"));
        assertEquals(null, EncryptionType.findByName("NONE"));
    }
}
