package unnamed;

import io.flutter.plugin.common.a;

/**
 * Replies that the chat image could not be made.
 */
public final class FailureRunnable implements Runnable {
    public final int kind;
    public final a result;

    public FailureRunnable(int kind, a result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void run() {
        result.b("image_failed", "The image could not be prepared", null);
    }
}
