// Stand-in for Glide's RequestOptions: the size a load is scaled to; 0 leaves it to the target.
package com.bumptech.glide.request;

public class RequestOptions {
    private int width;
    private int height;

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Takes the size that other sets, keeping this one's where other sets none. */
    public RequestOptions apply(RequestOptions other) {
        RequestOptions merged = new RequestOptions();
        merged.width = other.width > 0 ? other.width : width;
        merged.height = other.height > 0 ? other.height : height;
        return merged;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
