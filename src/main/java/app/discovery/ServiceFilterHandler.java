/*
 * Handles three named messages: addServiceFilter, removeServiceFilter and refresh. For each, it
 * reads the argument struct from one protocol, passes its entries and info to an
 * EndpointDiscoveryService, and writes a reply carrying the caller's sequence id to the other
 * protocol. The same object also implements LoadListener and t91, and those methods use the shared
 * target field in their own ways.
 */
package app.discovery;

import discovery.SearchFilter;
import discovery.EndpointDiscoveryService;

import app.compat.DebugLog;
import app.media.EngineHold;
import app.media.JsEngine;
import app.media.LoadListener;
import thrift.TBinaryProtocol;
import app.media.oe2;
import app.media.px;
import app.media.s_2;
import app.media.t91;

import org.json.JSONObject;
import thrift.TException;
import thrift.TProtocolException;
import thrift.TApplicationException;
import thrift.TProtocolUtil;
import thrift.TMessage;
import thrift.TProcessor;

/**
 * Each member expects a different target: k needs a FilterService that is an
 * EndpointDiscoveryService, onLoaded depends on kind, and getMediaType needs a JSONObject.
 */
public final class ServiceFilterHandler implements TProcessor, LoadListener, t91 {
    public Object target;
    public final int kind;

    public ServiceFilterHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 4, which onLoaded handles in its default branch.
     */
    public ServiceFilterHandler(s_2 base) {
        this.kind = 4;
        this.target = base;
    }

    @Override
    public final boolean process(TBinaryProtocol in, TBinaryProtocol out) throws TException {
        boolean handled = false;
        TMessage message = in.o();
        int seqId = message.c;
        try {
            if (message.a.equals("addServiceFilter")) {
            	ExtraMap extraMap = new ExtraMap();
                extraMap.read(in);
                // Arguments are fully read and in.p is called before the service runs, so the
                // input has moved past this message before the call.
                in.p();
                ((EndpointDiscoveryService) ((FilterService) target)).subscribe(extraMap.entries, extraMap.info);
                // Replies use message type 2 and the caller's seqId; the body is a struct with no
                // fields.
                out.G(new TMessage("addServiceFilter", (byte) 2, seqId));
                out.J();
                out.y();
                out.K();
                out.H();
                out.transport.flush();
            } else if (message.a.equals("removeServiceFilter")) {
            	TagMap tagMap = new TagMap();
                tagMap.read(in);
                in.p();
                EndpointDiscoveryService service = (EndpointDiscoveryService) ((FilterService) target);
                // Thrown before any reply is written and not caught by the TProtocolException handler below,
                // so it leaves k with nothing sent.
                if (tagMap.entries == null) {
                    throw new IllegalArgumentException("filter cannot be null.");
                }
                // Unlike the other two calls, wraps the entries in a SearchFilter instead of
                // passing them as read.
                service.unsubscribe(new SearchFilter(tagMap.entries), tagMap.info);
                out.G(new TMessage("removeServiceFilter", (byte) 2, seqId));
                out.J();
                out.y();
                out.K();
                out.H();
                out.transport.flush();
            } else if (message.a.equals("refresh")) {
            	HeaderMap headerMap = new HeaderMap();
                headerMap.read(in);
                in.p();
                boolean[] issetFlags = new boolean[1];
                boolean refreshed = ((EndpointDiscoveryService) ((FilterService) target)).refreshFilter(headerMap.entries, headerMap.info);
                issetFlags[0] = true;
                out.G(new TMessage("refresh", (byte) 2, seqId));
                out.J();
                if (issetFlags[0]) {
                    // The boolean result goes out under RefreshResult.SUCCESS_FIELD_DESC.
                    // issetFlags[0] is set right after the call, so the field is always written
                    // once refreshFilter returns.
                    out.w(RefreshResult.SUCCESS_FIELD_DESC);
                    out.v(refreshed);
                    out.x();
                }
                out.y();
                out.K();
                out.H();
                out.transport.flush();
            } else {
                // The unread arguments are skipped as one struct, using type code 12 as the
                // records here do for structs. An error of code 1 naming the method is then sent
                // under message type 3 with the original seqId.
                TProtocolUtil.skip(in, (byte) 12);
                in.p();
                TApplicationException error = new TApplicationException(1, "Invalid method name: '" + message.a + "'");
                out.G(new TMessage(message.a, (byte) 3, message.c));
                error.write(out);
                out.H();
                out.transport.flush();
            }
            handled = true;
        } catch (TProtocolException e) {
            in.p();
            TApplicationException error = new TApplicationException(7, e.getMessage());
            out.G(new TMessage(message.a, (byte) 3, seqId));
            error.write(out);
            out.H();
            out.transport.flush();
        }
        return handled;
    }

    @Override
    public final void onLoaded(Object obj) {
        // kind 1 needs an EngineHold target. Any other kind casts target to oe2 and obj to px, so a
        // mismatch throws ClassCastException.
        switch (kind) {
            case 1:
                // In this branch obj must also be a JsEngine, or this cast throws.
                JsEngine reference = (JsEngine) obj;
                DebugLog.info("Releasing engine reference.");
                ((EngineHold) target).reference.release();
                break;
            default:
                oe2 source = (oe2) target;
                ((px) obj).y0(source.f);
                break;
        }
    }
    
    /**
     * Maps media_type 0 to 2 and 1 to 1. Any other value, or a missing key, which optInt turns
     * into -1, gives 3. Example: {"media_type":5} returns 3.
     */
    public final int getMediaType() {
        switch (((JSONObject) target).optInt("media_type", -1)) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 3;
        }
    }
}
