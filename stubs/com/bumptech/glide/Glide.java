// Stand-in for the Glide image loader (Glide 4 can't be had here): one per process, holding the
// threads that decode.
package com.bumptech.glide;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class Glide {
    private static Glide glide;

    final ExecutorService sourceExecutor = java.util.concurrent.Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "glide-source");
        thread.setDaemon(true);
        return thread;
    });

    /** The request manager for a context. */
    public static RequestManager with(Context context) {
        synchronized (Glide.class) {
            if (glide == null) {
                glide = new Glide();
            }
        }
        return new RequestManager(glide, context);
    }
}
