// Stand-in for Glide's RequestManager: default options for new requests, and the clearing of
// targets.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public final class RequestManager {
    /** Options that decode to a Bitmap; they set no size. */
    public static final RequestOptions DECODE_TYPE_BITMAP = new RequestOptions();

    public final Glide glide;
    public final Context context;
    private RequestOptions options = new RequestOptions();

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    /** Sets the default options of the requests made after it. */
    public synchronized void applyDefaultRequestOptions(RequestOptions options) {
        this.options = options;
    }

    synchronized RequestOptions getDefaultRequestOptions() {
        return options;
    }

    /** Clears a target: a load it still waits for is cancelled. */
    public void clear(Target target) {
        target.onLoadCleared();
    }
}
