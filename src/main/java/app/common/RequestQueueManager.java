/*
 * Lazily builds a started Volley RequestQueue behind a synchronized singleton, with a disk cache
 * in a volley subfolder of the cache directory and an HTTP stack whose URL rewriter can redirect
 * backend hosts.
 */
package app.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.util.regex.Matcher;

@Deprecated
public class RequestQueueManager {
    public static RequestQueueManager instance;
    public static Context appContext;
    public RequestQueue requestQueue;

    public RequestQueueManager(Context context) {
        // The context lives in a static field, and getInstance uses only the context from its
        // first call.
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueManager getInstance(Context context) {
        if (null == instance) {
            instance = new RequestQueueManager(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The application context keeps the queue from referencing a short-lived Activity.
            Context ctx = appContext.getApplicationContext();

            // With -Dbackend.url set, requests to the backend hosts https://<host>.example/<path> go to
            // backend.url + /<path>.
            BasicNetwork network = new BasicNetwork(new HurlStack(url -> {
                String backendUrl = System.getProperty("backend.url");
                return backendUrl == null ? url
                        : url.replaceFirst("^https://[^/]+\\.example(?=/)", Matcher.quoteReplacement(backendUrl));
            }));

            Context cacheContext = ctx.getApplicationContext();
            DiskBasedCache.FileSupplier cacheDirSupplier = () -> new File(cacheContext.getCacheDir(), "volley");
            RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDirSupplier), network);
            // Started here, so requests added later are dispatched without another call.
            queue.start();
            requestQueue = queue;
        }
        return requestQueue;
    }

    public <T> void addToQueue(Request<T> req) {
        // Goes through getRequestQueue, so a queue is created if none exists.
        getRequestQueue().add(req);
    }
}
