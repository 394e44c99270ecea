/*
 * Sends a notice through MainActivity's static channel: "pushReceived" for kind 1 and
 * "tokenRefreshed" for any other kind.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import local.reconstruction.mrd.MainActivity;

/**
 * Tells the Dart side, on the main thread, of a push received in debug mode (1) or a new token (2),
 * once the activity has opened its channel.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        MethodChannel channel = MainActivity.channel;
        // Before onCreate has run, the channel is null and the notice is dropped, not queued.
        if (channel != null) {
            channel.invokeMethod(kind == 1 ? "pushReceived" : "tokenRefreshed", null);
        }
    }
}
