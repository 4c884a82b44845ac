// Stand-in for Glide's RequestManager, under the shrunk build's names: default options for new
// requests, and the clearing of targets.
package com.bumptech.glide;

import android.content.Context;

import b7.RequestOptions;
import c7.Target;

public final class RequestManager {
    /** Options that decode to a Bitmap; they set no size. */
    public static final RequestOptions k = new RequestOptions();

    public final Glide a;
    public final Context b;
    private RequestOptions options = new RequestOptions();

    RequestManager(Glide glide, Context context) {
        this.a = glide;
        this.b = context;
    }

    /** Sets the default options of the requests made after it. */
    public synchronized void a(RequestOptions options) {
        this.options = options;
    }

    synchronized RequestOptions getOptions() {
        return options;
    }

    /** Clears a target: a load it still waits for is cancelled. */
    public void b(Target target) {
        target.onLoadCleared();
    }
}
