/*
 * Checks that each writable discovery struct survives a binary Thrift write and read unchanged.
 * The fixtures build filled-in structs, and other tests reuse device() and callback(). write and
 * read are found by reflection, so one loop covers every struct type.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import thrift.TBinaryProtocol;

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
        // Security is set on the callback's service so that a value other than the default takes
        // part in the round trip.
        cb.callbackService = new Description("svc.sid", 2, (short) 3);
        cb.callbackService.setSecurity(1);
        cb.commChannelId = "inet";
        return cb;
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
        method(struct, "write").invoke(struct, new TBinaryProtocol(buffer));
        return buffer.toByteArray();
    }

    /**
     * Picks the public one-argument method of that name whose parameter accepts a TBinaryProtocol.
     * A struct without one fails the test with the method name as the message.
     */
    static Method method(Object struct, String name) {
        for (Method m : struct.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isAssignableFrom(TBinaryProtocol.class)) {
                return m;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void everyWritableStructReadsBackEqual() throws Exception {
        for (Object sent : allWritable()) {
            thrift.TMemoryBuffer buffer = new thrift.TMemoryBuffer(write(sent));
            // Each struct needs a public no-argument constructor. After reading, values and hash
            // codes must be equal, and no bytes may be left in the buffer, showing that read
            // consumed exactly what write produced.
            Object got = sent.getClass().getConstructor().newInstance();
            method(got, "read").invoke(got, new TBinaryProtocol(buffer));
            assertEquals(sent, got);
            assertEquals(sent.hashCode(), got.hashCode());
            assertEquals(0, buffer.toByteArray().length);
        }
    }
}
