// Stand-in for Glide's Target: what a load completes.
package com.bumptech.glide.request.target;

public interface Target {
    int getWidth();

    int getHeight();

    void onResourceReady(Object resource);

    void onLoadFailed(Throwable error);

    void onLoadCleared();
}
