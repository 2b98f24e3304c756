package app.common;

import android.content.Context;

import java.util.Objects;

import f.a.b.c;
import f.a.b.h_2;
import f.a.b.j_2;
import f.a.b.k_2;

@Deprecated
public class RequestQueueManager {
    public static RequestQueueManager instance;
    public static Context appContext;
    public k_2 requestQueue;

    public RequestQueueManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Lazily creates one shared manager; the context from the first call wins and later contexts
     * are ignored.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (null == instance) {
            instance = new RequestQueueManager(context);
        }

        return instance;
    }

    public k_2 getRequestQueue() {
        // Builds the queue once; later calls return the same instance.
        if (requestQueue == null) {
            // Uses the application context so the queue does not hold on to an activity.
            Context ctx = appContext.getApplicationContext();

            f.a.b.p.b_2 httpURLConnection = new f.a.b.p.b_2(
                    new f.a.b.p.f_2());

            Context cacheContext = ctx.getApplicationContext();
            f.a.b.p.l_2 cacheDirSupplier = new f.a.b.p.l_2(cacheContext);
            k_2 queue = new k_2(new f.a.b.p.d_2(cacheDirSupplier), httpURLConnection);

            // Stop any running dispatchers before starting new ones.
            c cacheDispatcher = queue.i;
            // Each old dispatcher is flagged to quit and then interrupted, so a blocked thread
            // wakes up and sees the flag.
            if (cacheDispatcher != null) {
                cacheDispatcher.g = true;
                cacheDispatcher.interrupt();
            }
            h_2[] dispatchers = queue.h;
            int index = 0;
            for (h_2 dispatcher : dispatchers) {
                if (dispatcher != null) {
                    dispatcher.f_4 = true;
                    dispatcher.interrupt();
                }
            }

            (queue.i = new c(queue.c, queue.d, queue.e, queue.g)).start();
            // Relies on index still being 0, so every slot in h gets a new started dispatcher.
            for (; index < queue.h.length; index++) {
                h_2 dispatcher = new h_2(queue.d, queue.f, queue.e, queue.g);
                queue.h[index] = dispatcher;
                dispatcher.start();
            }
            requestQueue = queue;
        }
        return requestQueue;
    }

    public <T> void addToQueue(j_2<T> req) {
        k_2 queue = getRequestQueue();
        Objects.requireNonNull(queue);
        req.t = queue;
        // Registers the request with the queue before it is dispatched; b is guarded by its own
        // lock.
        synchronized (queue.b) {
            queue.b.add(req);
        }

        // Process requests in the order they are added.
        req.h = queue.a.incrementAndGet();
        req.a("add-to-queue");

        queue.a(req, 0);
        // When u is false the request goes to d and skips c; otherwise it goes to c first.
        if (!req.u) {
            queue.d.add(req);
        } else {
            queue.c.add(req);
        }
    }
}
