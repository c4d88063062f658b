/*
 * Checks the sync client by routing it through a Loopback to a Peer acting as the subscriber. The
 * Peer records each call's name, the single entry of any map argument and the length of any list
 * argument, then replies with a bool result. seqShift lets a test make the reply's seqid differ
 * from the call's.
 */
package app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import thrift.TBinaryProtocol;
import thrift.TList;
import thrift.TMap;
import thrift.TMessage;
import thrift.TProcessor;
import thrift.TField;
import thrift.TApplicationException;
import thrift.TProtocolUtil;

public class SyncRpcTest {

    /** The subscriber's side: counts map entries and list items per call, answers a bool in (2,0). */
    static final class Peer implements TProcessor {
        final List<Object> seen = new ArrayList<>();
        int seqShift;

        @Override
        public boolean process(TBinaryProtocol in, TBinaryProtocol out) {
            TMessage call = in.readMessageBegin();
            seen.add(call.name);
            in.readStructBegin();
            // Field type 0 is the stop field, 13 a map and 15 a list; fields of any other type are
            // skipped whole.
            for (TField f = in.readFieldBegin(); f.type != 0; f = in.readFieldBegin()) {
                if (f.type == 13) {
                    TMap map = in.readMapBegin();
                    // Only one key and value are read before the size check, so a map of any other
                    // size fails here.
                    seen.add(in.readString() + "=" + in.readString());
                    assertEquals(1, map.size);
                } else if (f.type == 15) {
                    TList list = in.readListBegin();
                    for (int i = 0; i < list.size; i++) {
                        TProtocolUtil.skip(in, list.elemType);
                    }
                    seen.add(list.size);
                } else {
                    TProtocolUtil.skip(in, f.type);
                }
            }
            out.writeMessageBegin(new TMessage(call.name, (byte) 2, call.seqid + seqShift));
            out.writeStructBegin();
            out.writeFieldBegin(new TField((byte) 2, (short) 0));
            // Only servicesUpdate answers true, so the two client calls can be told apart by their
            // results.
            out.writeBool(call.name.equals("servicesUpdate"));
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.transport.flush();
            return true;
        }
    }

    @Test
    public void pushesReachThePeerAndReturnItsAnswer() {
        Peer peer = new Peer();
        SyncRpc.SyncClient client = (SyncRpc.SyncClient) new SyncRpc.SyncClient.SyncClientFactory().create(new TBinaryProtocol(new Loopback(peer)));
        ServiceEndpointData endpoint = new ServiceEndpointData();
        endpoint.device = ModelRoundTripTest.device();
        endpoint.channelIds = Arrays.asList("inet");

        assertFalse(client.refreshComplete(Collections.singletonMap("sid", "svc")));
        assertTrue(client.servicesUpdate(Collections.singletonMap("sid", "svc"), Arrays.asList(endpoint, endpoint)));
        assertEquals(Arrays.asList("refreshComplete", "sid=svc", "servicesUpdate", "sid=svc", 2), peer.seen);

        // With the reply's seqid one past the call's, the client throws an application exception
        // of type 4 instead of returning the answer.
        peer.seqShift = 1;
        try {
            client.refreshComplete(null);
            fail();
        } catch (TApplicationException e) {
            assertEquals(4, e.type);
        }
    }
}
