package tracking;

import android.content.Context;
import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import app.media.d00;
import app.media.i00;
import app.media.j90;
import app.media.jx;
import app.media.k90;
import app.media.n00;
import app.media.o00;
import app.media.oz;
import app.media.v90;
import app.media.xz;
import app.media.y90;

import l5.r_2;

import n5.j1_2;
import app.compat.w1_2;

import org.json.JSONObject;

/**
 * Holds the shared set of four trackers; also writes a request as JSON and invokes a JavaScript
 * function with its arguments.
 */
public final class ScriptMessage
        implements y90, j90 {

    /**
     * Set by getInstance; the first call's context and task executor are kept and later arguments are
     * ignored.
     */
    public static ScriptMessage instance;

    public Object primary;
    public Object secondary;
    public Object extra;
    public Object payload;

    /**
     * Construct a new ScriptMessage.
     */
    public ScriptMessage(Context context, TaskExecutor taskExecutor) {
        // All four trackers receive the application context.
        context = context.getApplicationContext();
        this.primary = new BatteryChargingTracker(context, taskExecutor);
        this.secondary = new BatteryNotLowTracker(context, taskExecutor);
        this.extra = new NetworkStateTracker(context, taskExecutor);
        this.payload = new StorageNotLowTracker(context, taskExecutor);
    }

    public static synchronized ScriptMessage getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new ScriptMessage(context, taskExecutor);
        }
        return instance;
    }

    /**
     * The four fields are untyped and reused: a(JsonWriter) casts them as set here, while h casts
     * them as set by the next constructor, so each method works only on an object built by its
     * matching constructor.
     */
    public ScriptMessage(String uri, String verb, Map params, byte[] body) {
        this.primary = uri;
        this.secondary = verb;
        this.extra = params;
        this.payload = body;
    }

    public ScriptMessage(o00 request, xz resultHandler, Object requestContext, v90 complete) {
        this.payload = request;
        this.primary = resultHandler;
        this.secondary = requestContext;
        this.extra = complete;
    }

    @Override
    public final void a(JsonWriter jsonWriter) throws IOException {
        String uri = (String) primary;
        String verb = (String) secondary;
        Map params = (Map) extra;
        byte[] body = (byte[]) payload;

        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("uri").value(uri);
        jsonWriter.name("verb").value(verb);
        jsonWriter.endObject();
        k90.f(jsonWriter, params);
        if (body != null) {
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines. A null body leaves
            // out the "body" key entirely.
            jsonWriter.name("body").value(Base64.encodeToString(body, 0));
        }
        jsonWriter.endObject();
    }

    /**
     * Invokes the JavaScript function with the request's arguments and registers a callback for its result.
     *
     * @param result The loaded engine.
     */
    @Override
    public final void h(Object result) {
        oz loadResult = (d00) result;
        o00 request = (o00) payload;
        xz resultHandler = (xz) primary;
        Object requestContext = secondary;
        v90 complete = (v90) extra;

        try {
            w1_2 config = r_2.B.c;

            // A fresh id per call; the callback is registered under it before the function is
            // invoked.
            String callbackId = UUID.randomUUID().toString();
            n00 callback = new n00(request, resultHandler, complete);
            jx.j.b(callbackId, callback);
            JSONObject jsonArgs;

            jsonArgs = new JSONObject();

            jsonArgs.put("id", callbackId);
            jsonArgs.put("args", ((i00) request.c).d(requestContext));

            loadResult.O0((String) request.e, jsonArgs);


        } catch (Exception e) {

            // Any failure goes to complete; the finally makes resultHandler.e() run even if that
            // call or the log throws.
            try {
                complete.b(e);
                j1_2.h("Unable to invokeJavascript", e);
            } finally {
                resultHandler.e();
            }

        }
    }
}
