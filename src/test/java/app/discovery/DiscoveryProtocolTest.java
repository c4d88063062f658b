/*
 * Tests the discovery listener's wire protocol end to end. A proxy encodes calls as binary Thrift,
 * a Loopback hands the bytes to a ServiceProcessor on flush, and the processor calls a Recorder
 * that logs each call's name and arguments in one flat list. Other tests build raw messages by
 * hand to check how unknown methods, exception replies and malformed arguments are reported.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import thrift.TBinaryProtocol;
import player.simple.SimplePlayerClient;
import thrift.TApplicationException;
import thrift.TMap;
import thrift.TMessage;

public class DiscoveryProtocolTest {

    /**
     * Each callback appends its name followed by its arguments, so both call order and nulls show
     * up in calls.
     */
    static final class Recorder implements DiscoveryProtocol.DiscoveryListener {
        final List<Object> calls = new ArrayList<>();

        @Override public void discoveryComplete(String type) { calls.addAll(Arrays.asList("discoveryComplete", type)); }
        @Override public void searchComplete(String type) { calls.addAll(Arrays.asList("searchComplete", type)); }
        @Override public void serviceAdded(Device d, Description s, String n) { calls.addAll(Arrays.asList("added", d, s, n)); }
        @Override public void serviceRemoved(Device d, Description s, String n) { calls.addAll(Arrays.asList("removed", d, s, n)); }
    }

    @Test
    public void listenerCallsReachTheLocalListenerInOrder() {
        Recorder recorder = new Recorder();
        Loopback loopback = new Loopback(new DiscoveryProtocol.ServiceProcessor<>(recorder));
        DiscoveryProtocol.DiscoveryListener proxy =
                (DiscoveryProtocol.DiscoveryListener) new DiscoveryProtocol.ListenerProxy.ListenerProxyFactory().create(new TBinaryProtocol(loopback));
        Device device = ModelRoundTripTest.device();
        Description service = new Description("svc.sid", 2, (short) 1);

        // Nulls are passed for a string argument and a struct argument, to check that an unset
        // field reaches the listener as null.
        proxy.serviceAdded(device, service, "inet");
        proxy.searchComplete(null);
        proxy.serviceRemoved(device, null, "inet");
        proxy.discoveryComplete("done");

        assertEquals(Arrays.asList("added", device, service, "inet", "searchComplete", null,
                "removed", device, null, "inet", "discoveryComplete", "done"), recorder.calls);
    }

    @Test
    public void unknownMethodIsAnsweredWithCodeOne() {
        Loopback loopback = new Loopback(new DiscoveryProtocol.ServiceProcessor<>(new Recorder()));
        // A client of a different service is pointed at the discovery processor, so its play call
        // arrives as a method name the processor doesn't know.
        SimplePlayerClient player = (SimplePlayerClient) new SimplePlayerClient.SimplePlayerClientFactory().create(new TBinaryProtocol(loopback));
        try {
            player.play();
            fail();
        } catch (TApplicationException e) {
            assertEquals(1, e.type);
            assertEquals("Invalid method name: 'play'", e.getMessage());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An exception reply is thrown by discoveryComplete. */
    @Test
    public void discoveryCompleteThrowsAnExceptionReply() {
        thrift.TMemoryBuffer reply = new thrift.TMemoryBuffer();
        TBinaryProtocol out = new TBinaryProtocol(reply);
        // The reply is written by hand as message type 3 carrying an application exception of type
        // 7, and it is given to the proxy as input. The proxy's output goes to a buffer nobody
        // reads.
        out.writeMessageBegin(new TMessage("discoveryComplete", (byte) 3, 1));
        new TApplicationException(7, "bad").write(out);
        DiscoveryProtocol.ListenerProxy proxy = new DiscoveryProtocol.ListenerProxy(
                new TBinaryProtocol(new thrift.TMemoryBuffer(reply.toByteArray())), new TBinaryProtocol(new thrift.TMemoryBuffer()));
        try {
            proxy.discoveryComplete("x");
            fail();
        } catch (TApplicationException e) {
            assertEquals(7, e.type);
            assertEquals("bad", e.getMessage());
        }
    }

    @Test
    public void malformedArgumentsAreAnsweredWithCodeSeven() {
        thrift.TMemoryBuffer call = new thrift.TMemoryBuffer();
        thrift.TMemoryBuffer reply = new thrift.TMemoryBuffer();
        TBinaryProtocol caller = new TBinaryProtocol(call);
        // The call is cut short: a field header, a nested field header and a map header of size
        // -1, with no data after them. The processor must return false, reply with type 3 and the
        // call's seqid 5 carrying exception type 7, and never reach the listener.
        caller.writeMessageBegin(new TMessage("serviceAdded", (byte) 1, 5));
        caller.writeFieldBegin(DiscoveryProtocol.ServiceAddedArgs.SERVICE_DESC);
        caller.writeFieldBegin(Device.ROUTES_DESC);
        caller.writeMapBegin(new TMap((byte) 11, (byte) 12, -1));
        Recorder recorder = new Recorder();
        assertFalse(new DiscoveryProtocol.ServiceProcessor<>(recorder).process(new TBinaryProtocol(call), new TBinaryProtocol(reply)));
        TBinaryProtocol answer = new TBinaryProtocol(reply);
        TMessage message = answer.readMessageBegin();
        assertEquals(3, message.type);
        assertEquals(5, message.seqid);
        assertEquals(7, TApplicationException.read(answer).type);
        assertTrue(recorder.calls.isEmpty());
    }
}
