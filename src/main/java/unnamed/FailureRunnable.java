/*
 * Answers a pending Dart call with an "image_failed" error, whatever value kind holds.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Replies that the chat image could not be made.
 */
public final class FailureRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    public FailureRunnable(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        // No exception detail is passed on, only the fixed code and message.
        result.error("image_failed", "The image could not be prepared", null);
    }
}
