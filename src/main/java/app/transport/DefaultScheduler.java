/*
 * Hands each event to the executor, so schedule returns before any work is done. On the executor
 * thread, the backend name selects an EventTransformer. An unregistered name logs a warning and
 * reports an IllegalArgumentException to the callback. Otherwise the transformed event is saved
 * and an upload is requested, both inside the WorkGuard, and the callback then receives null. Any
 * exception thrown during these steps is logged and passed to the callback.
 */
package app.transport;

import callback.TransportCallback;

import runtime.EventData;
import runtime.TransportContext;
import runtime.TransportRuntime;

import backends.EventTransformer;
import backends.TransportBackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import scheduling.Uploader;

import persistence.EventStore;

import synchronization.WorkGuard;

public class DefaultScheduler implements TransportScheduler {
    private final Executor executor;
    private final TransportBackendRegistry transportRegistry;
    private final Uploader uploader;
    private final EventStore eventStore;
    private final WorkGuard guard;

    public DefaultScheduler(
            Executor executor,
            TransportBackendRegistry transportRegistry,
            Uploader uploader,
            EventStore eventStore,
            WorkGuard guard) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    /**
     * The logger is named after TransportRuntime, so these warnings appear under that logger
     * rather than this class.
     */
    private static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());

    @Override
    public void schedule(TransportContext transportContext, EventData event,
            TransportCallback callback) {
        executor.execute(()-> scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(TransportContext transportContext, TransportCallback callback,
            EventData event) {
        try {
            EventTransformer eventTransformer = transportRegistry.get(
                    transportContext.getBackendName());
            if (eventTransformer == null) {
                String message =
                        String.format(
                                "Transport backend '%s' is not registered",
                                transportContext.getBackendName());
                LOGGER.warning(message);
                callback.onResult(new IllegalArgumentException(message));
                return;
            }
            EventData eventData = eventTransformer.transform(event);
            // The callback's null result is reported only after runGuarded returns. An exception
            // from inside the guard reaches the catch below instead.
            guard.runGuarded(() -> persistAndEnqueue(transportContext, eventData));
            callback.onResult(null);

        } catch (Exception e) {
            LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onResult(e);
        }
    }

    /**
     * The event is saved before the upload is requested, so the uploader can find it in the store.
     * The return value null exists only to give runGuarded a result.
     */
    private Object persistAndEnqueue(TransportContext context, EventData event) {
        eventStore.save(context, event);
        uploader.upload(context, 1);
        return null;
    }
}
