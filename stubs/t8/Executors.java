// Stand-in for Glide's executors, under the shrunk build's name: b runs a task at once on the
// calling thread.
package t8;

import java.util.concurrent.Executor;

public final class Executors {
    public static final Executor b = Runnable::run;

    private Executors() {
    }
}
