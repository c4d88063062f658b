package app.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;

import org.junit.Test;

import app.media.ea0;
import thrift.TMemoryBuffer;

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
    public void nestedStructsReadBackEqualAndConsumeAllBytes() {
        TMemoryBuffer buffer = new TMemoryBuffer();
        DeviceCallback sent = callback();
        sent.write(new ea0(buffer));
        byte[] bytes = buffer.toByteArray();

        DeviceCallback got = new DeviceCallback();
        got.read(new ea0(buffer));
        assertEquals(sent, got);
        assertEquals(sent.hashCode(), got.hashCode());
        assertEquals(0, buffer.toByteArray().length);

        // the reader stops at its own STOP: writing again gives the same bytes
        TMemoryBuffer again = new TMemoryBuffer();
        got.write(new ea0(again));
        assertArrayEquals(bytes, again.toByteArray());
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
}
