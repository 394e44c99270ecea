/*
 * Shares one AtomicBoolean with anything else that may finish the same broadcast, so this code
 * finishes the pending result at most once.
 */
package unnamed;

import android.content.BroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finishes a kept-open broadcast, once, whether the work or the timeout comes first.
 */
public final class ResultFinisher implements DoneCallback {
    public final int kind;
    public final AtomicBoolean once;
    public final BroadcastReceiver.PendingResult result;

    public ResultFinisher(int kind, AtomicBoolean once, BroadcastReceiver.PendingResult result) {
        this.kind = kind;
        this.once = once;
        this.result = result;
    }

    @Override
    public void invoke() {
        // compareAndSet lets only the first caller through, since PendingResult.finish must not
        // run twice; any later invoke does nothing.
        if (once.compareAndSet(false, true)) result.finish();
    }
}
