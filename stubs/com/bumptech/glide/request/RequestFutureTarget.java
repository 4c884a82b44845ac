// Stand-in for Glide's RequestFutureTarget: a target that a caller waits on through Future.get.
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Records the first of a resource, failure or cancellation under its lock and wakes threads
 * blocked in get, which then return or throw accordingly.
 */
public final class RequestFutureTarget implements Target, Future<Object> {
    private final int width;
    private final int height;
    private Object resource;
    private Throwable error;
    private boolean done;
    private boolean cancelled;

    public RequestFutureTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public synchronized void onResourceReady(Object resource) {
        if (!done) {
            this.resource = resource;
            finish();
        }
    }

    public synchronized void onLoadFailed(Throwable error) {
        if (!done) {
            this.error = error;
            finish();
        }
    }

    public void onLoadCleared() {
        // Clearing cancels here, unlike Glide, whose version ignores onLoadCleared.
        cancel(true);
    }

    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (done) {
            return false;
        }
        cancelled = true;
        finish();
        return true;
    }

    private void finish() {
        done = true;
        notifyAll();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isDone() {
        return done;
    }

    public synchronized Object get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        return result();
    }

    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!done) {
            unit.timedWait(this, timeout);
        }
        if (!done) {
            throw new TimeoutException();
        }
        return result();
    }

    private Object result() throws ExecutionException {
        if (cancelled) {
            throw new CancellationException();
        }
        if (error != null) {
            throw new ExecutionException(error);
        }
        return resource;
    }
}
