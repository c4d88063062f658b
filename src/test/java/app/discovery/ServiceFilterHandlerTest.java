/*
 * Drives the callbackRegistrar's processor of the running platform with hand-encoded Thrift calls.
 * call writes a type-1 message whose args are a string map and a DeviceCallback, runs the
 * processor, and returns a reader positioned after the reply header. refresh then reads the
 * boolean result in field 0.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import thrift.TBinaryProtocol;
import service.PlatformManager;
import thrift.TMemoryBuffer;
import util.DeviceUtil;
import thrift.TApplicationException;
import thrift.TMap;
import thrift.TMessage;
import thrift.TProcessor;
import thrift.TField;

/** The endpoint filter served by the running platform's endpoint-discovery service. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFilterHandlerTest {

    /**
     * The processor comes from the platform singleton when the test object is made, so the
     * platform has to start under Robolectric.
     */
    final TProcessor handler = PlatformManager.getInstance().getRegistrar().callbackRegistrar.getProcessor();
    int seqId;

    /** Sends one call whose args are the filter (1) and the callback (2); answers the reply's reader. */
    TBinaryProtocol call(String method, Map<String, String> filter, DeviceCallback callback) {
        TMemoryBuffer request = new TMemoryBuffer();
        TMemoryBuffer reply = new TMemoryBuffer();
        TBinaryProtocol out = new TBinaryProtocol(request);
        // seqId rises with each call, and the reply must echo it.
        out.writeMessageBegin(new TMessage(method, (byte) 1, ++seqId));
        out.writeStructBegin();
        // Type 13 is a Thrift map, 11 a string and 12 a struct, so the filter goes as a
        // string-to-string map.
        out.writeFieldBegin(new TField((byte) 13, (short) 1));
        out.writeMapBegin(new TMap((byte) 11, (byte) 11, filter.size()));
        for (Map.Entry<String, String> e : filter.entrySet()) {
            out.writeString(e.getKey());
            out.writeString(e.getValue());
        }
        out.writeFieldBegin(new TField((byte) 12, (short) 2));
        callback.write(out);
        out.writeFieldStop();
        out.writeStructEnd();
        assertTrue(handler.process(new TBinaryProtocol(request), new TBinaryProtocol(reply)));
        TBinaryProtocol in = new TBinaryProtocol(reply);
        TMessage message = in.readMessageBegin();
        assertEquals(seqId, message.seqid);
        // A type-3 reply is an exception and is thrown so a test can catch it; any other reply
        // must be type 2.
        if (message.type == 3) {
            throw TApplicationException.read(in);
        }
        assertEquals(2, message.type);
        return in;
    }

    boolean refresh(Map<String, String> filter, DeviceCallback callback) {
        TBinaryProtocol in = call("refresh", filter, callback);
        TField field = in.readFieldBegin();
        assertEquals(0, field.id);
        return in.readBool();
    }

    @Test
    public void addRefreshRemoveAndUnknownMethod() {
        Map<String, String> filter = new HashMap<>();
        filter.put("ServiceId", "test.svc");
        filter.put("TimedSearch", "true");
        DeviceCallback callback = new DeviceCallback();
        callback.device = DeviceUtil.getLocalDevice();
        callback.callbackService = new Description("test.callback", 0, (short) 1);

        // Once a filter is added, refresh answers true. After it is removed, the same filter
        // refreshes to false, and an unknown method name comes back as an exception of type 1.
        call("addServiceFilter", filter, callback);
        assertTrue(refresh(filter, callback));
        call("removeServiceFilter", filter, callback);
        assertEquals(false, refresh(filter, callback));
        try {
            call("subscribe", filter, callback);
            throw new AssertionError();
        } catch (TApplicationException e) {
            assertEquals(1, e.type);
        }
    }
}
