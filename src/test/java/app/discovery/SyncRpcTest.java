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

import app.compat2.ProtocolUtil;
import thrift.TBinaryProtocol;
import rpc.ApplicationException;
import thrift.TList;
import thrift.TMap;
import thrift.TMessage;
import thrift.TProcessor;

public class SyncRpcTest {

    /** The subscriber's side: counts map entries and list items per call, answers a bool in (2,0). */
    static final class Peer implements TProcessor {
        final List<Object> seen = new ArrayList<>();
        int seqShift;

        @Override
        public boolean process(TBinaryProtocol in, TBinaryProtocol out) {
            TMessage call = in.o();
            seen.add(call.a);
            in.t();
            for (na.c_2 f = in.f(); f.a != 0; f = in.f()) {
                if (f.a == 13) {
                    TMap map = in.m();
                    seen.add(in.s() + "=" + in.s());
                    assertEquals(1, map.c);
                } else if (f.a == 15) {
                    TList list = in.k();
                    for (int i = 0; i < list.b; i++) {
                        ProtocolUtil.skip(in, list.elemType);
                    }
                    seen.add(list.b);
                } else {
                    ProtocolUtil.skip(in, f.a);
                }
            }
            out.G(new TMessage(call.a, (byte) 2, call.c + seqShift));
            out.J();
            out.w(new na.c_2((byte) 2, (short) 0));
            out.v(call.a.equals("servicesUpdate"));
            out.x();
            out.y();
            out.K();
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

        peer.seqShift = 1;
        try {
            client.refreshComplete(null);
            fail();
        } catch (ApplicationException e) {
            assertEquals(4, e.type);
        }
    }
}
