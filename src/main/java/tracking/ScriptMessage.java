package tracking;

import android.content.Context;
import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import app.media.ClientSingletons;
import app.media.EngineHold;
import app.media.JsCallFuture;
import app.media.JsCallRequest;
import app.media.JsEngine;
import app.media.JsEngineSettings;
import app.media.JsonHelper;
import app.media.JsonWritable;
import app.media.LoadListener;
import app.media.PendingJsCall;
import app.media.PendingJsCalls;

import app.compat.DebugLog;

import org.json.JSONObject;

/**
 * Holds the shared set of four trackers; also writes a request as JSON and invokes a JavaScript
 * function with its arguments.
 */
public final class ScriptMessage
        implements LoadListener, JsonWritable {

    /**
     * Set by getInstance; the first call's context and executor are kept and later arguments are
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
     * The four fields are untyped and reused: writeTo casts them as set here, while onLoaded casts
     * them as set by the next constructor, so each method works only on an object built by its
     * matching constructor.
     */
    public ScriptMessage(String uri, String verb, Map params, byte[] body) {
        this.primary = uri;
        this.secondary = verb;
        this.extra = params;
        this.payload = body;
    }

    public ScriptMessage(JsCallRequest request, EngineHold resultHandler, Object requestContext,
            JsCallFuture complete) {
        this.payload = request;
        this.primary = resultHandler;
        this.secondary = requestContext;
        this.extra = complete;
    }

    @Override
    public final void writeTo(JsonWriter jsonWriter) throws IOException {
        String uri = (String) primary;
        String verb = (String) secondary;
        Map params = (Map) extra;
        byte[] body = (byte[]) payload;

        jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline").beginObject();
        jsonWriter.name("uri").value(uri);
        jsonWriter.name("verb").value(verb);
        jsonWriter.endObject();
        JsonHelper.writeParams(jsonWriter, params);
        if (body != null) {
            // Base64.DEFAULT breaks long output into lines. A null body leaves
            // out the "body" key entirely.
            jsonWriter.name("body").value(Base64.encodeToString(body, Base64.DEFAULT));
        }
        jsonWriter.endObject();
    }

    /**
     * Invokes the JavaScript function with the request's arguments and registers a callback for its result.
     *
     * @param result The loaded engine.
     */
    @Override
    public final void onLoaded(Object result) {
        JsEngine loadResult = (JsEngine) result;
        JsCallRequest request = (JsCallRequest) payload;
        EngineHold resultHandler = (EngineHold) primary;
        Object requestContext = secondary;
        JsCallFuture complete = (JsCallFuture) extra;

        try {
            JsEngineSettings config = ClientSingletons.instance.jsEngineSettings;

            // A fresh id per call; the callback is registered under it before the function is
            // invoked.
            String callbackId = UUID.randomUUID().toString();
            PendingJsCall callback = new PendingJsCall(request, resultHandler, complete);
            PendingJsCalls.instance.register(callbackId, callback);
            JSONObject jsonArgs;

            jsonArgs = new JSONObject();

            jsonArgs.put("id", callbackId);
            jsonArgs.put("args", request.argumentBuilder.build(requestContext));

            loadResult.invokeJavascript(request.functionName, jsonArgs);


        } catch (Exception e) {

            // Any failure goes to complete; the finally releases resultHandler even if that
            // call or the log throws.
            try {
                complete.setError(e);
                DebugLog.error("Unable to invokeJavascript", e);
            } finally {
                resultHandler.release();
            }

        }
    }
}
