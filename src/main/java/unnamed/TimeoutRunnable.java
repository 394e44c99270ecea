/*
 * Calls the shared finisher, so this run does nothing if the work already finished the broadcast.
 */
package unnamed;

/**
 * Finishes the broadcast when its time is up.
 */
public final class TimeoutRunnable implements Runnable {
    public final int kind;
    public final ResultFinisher finisher;

    public TimeoutRunnable(int kind, ResultFinisher finisher) {
        this.kind = kind;
        this.finisher = finisher;
    }

    @Override
    public void run() {
        finisher.invoke();
    }
}
