// Stand-in for Glide's executors: the direct executor runs a task at once on the calling thread.
package com.bumptech.glide.util;

import java.util.concurrent.Executor;

public final class Executors {
    private Executors() {
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}
