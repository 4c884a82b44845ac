// Stand-in for Glide's RequestBuilder: decodes the file at a path with BitmapFactory on Glide's
// threads, scales it to the requested size and completes the target through the given executor,
// or fails it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public final class RequestBuilder {
    private final Glide glide;
    private RequestOptions options;
    private String path;

    public RequestBuilder(Glide glide, RequestManager manager, Class<?> resourceClass, Context context) {
        this.glide = glide;
        this.options = manager.getDefaultRequestOptions();
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = this.options.apply(options);
        return this;
    }

    public RequestBuilder load(String path) {
        this.path = path;
        return this;
    }

    /** Starts the load; target and listener are told on the executor. */
    public Target into(Target target, Target listener, Executor executor) {
        int width = options.getWidth() > 0 ? options.getWidth() : target.getWidth();
        int height = options.getHeight() > 0 ? options.getHeight() : target.getHeight();
        glide.sourceExecutor.execute(() -> {
            try {
                Bitmap bitmap = Bitmap.createScaledBitmap(decode(path), width, height, true);
                executor.execute(() -> {
                    listener.onResourceReady(bitmap);
                    target.onResourceReady(bitmap);
                });
            } catch (Exception e) {
                executor.execute(() -> {
                    listener.onLoadFailed(e);
                    target.onLoadFailed(e);
                });
            }
        });
        return target;
    }

    private static Bitmap decode(String path) throws IOException {
        try (InputStream stream = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            return bitmap;
        }
    }
}
