// Stands in for the ad SDK's result delivery runnable.
package app.media;

public final class ResultDeliveryTask implements Runnable {
    public final ResultDispatcher dispatcher;
    public final ResultPayload payload;

    public ResultDeliveryTask(ResultDispatcher dispatcher, ResultPayload payload) {
        this.dispatcher = dispatcher;
        this.payload = payload;
    }

    @Override
    public void run() {
        payload.deliver();
    }
}
