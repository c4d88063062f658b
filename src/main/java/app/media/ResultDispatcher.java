/*
 * Casts each result to ResultPayload and posts its delivery onto the callback executor.
 */
package app.media;

public final class ResultDispatcher implements ResultHandler {
    @Override
    public final void onResult(Object obj) {
        ResultPayload payload = (ResultPayload) obj;
        TaskExecutors.callbackExecutor.execute(new ResultDeliveryTask(this, payload));
    }
}
