// Stand-in for Glide's Target, under the shrunk build's name: what a load completes.
package c7;

public interface Target {
    int getWidth();

    int getHeight();

    void onResourceReady(Object resource);

    void onLoadFailed(Throwable error);

    void onLoadCleared();
}
